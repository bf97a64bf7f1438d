package com.nf.model;

import java.util.ArrayList;
import java.util.List;

import json.JsonField;
import json.JsonParser;

/**
 * A list sent to the game as {"mValue":[...]}, the shape of NFPayList.
 */
public class NFList<T> {
    @JsonField(name = "mValue")
    public List<T> mValue = new ArrayList<>();

    public void addData(T data) {
        mValue.add(data);
    }

    @Override
    public String toString() {
        return JsonParser.toJson(this);
    }
}
