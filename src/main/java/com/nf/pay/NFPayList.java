/*
 * Wraps a list of NFPayData plus an int type for JSON transport; the list starts empty, and Get,
 * addData and size forward straight to it.
 */
package com.nf.pay;

import java.util.ArrayList;
import java.util.List;

import json.JsonField;

public class NFPayList {
    @JsonField(name = "mValue")
    public List<NFPayData> mValue = new ArrayList<>();
    @JsonField(name = "mType")
    public int mType;

    public NFPayData Get(int index){
        return mValue.get(index);
    }

    public void addData(NFPayData data){
        mValue.add(data);
    }

    public int size(){
        return mValue.size();
    }

}
