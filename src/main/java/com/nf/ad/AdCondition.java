/*
 * JSON model of one ad condition, made of an expression, extra text, a key and an integer value.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import json.JsonField;

public class AdCondition extends ModelBase {
    @JsonField(name = "expression")
    public String expression;
    @JsonField(name = "extra")
    public String extra;
    @JsonField(name = "key")
    public String key;
    @JsonField(name = "value")
    public int value;
}
