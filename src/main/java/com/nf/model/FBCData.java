package com.nf.model;

import json.JsonField;

/**
 * One Remote Config value for the game: key, source (0 static, 1 default, 2 remote), type code of
 * StringUtils.getDataType, and the value as text.
 */
public class FBCData {
    @JsonField(name = "mKey")
    public String mKey;
    @JsonField(name = "mSource")
    public int mSource;
    @JsonField(name = "mDataType")
    public int mDataType;
    @JsonField(name = "mValue")
    public String mValue;
}
