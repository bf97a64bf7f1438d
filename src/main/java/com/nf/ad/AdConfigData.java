/*
 * JSON model of one ad placement entry, with its type, value and ids, evaluator and condition
 * code, timing and count settings, and status. Each field is bound by the same-named JSON key. The
 * condition list, condition type and the two frequency fields are marked deprecated, and
 * FrequencyType defaults to 0 when absent.
 */
package com.nf.ad;

import com.nf.model.ModelBase;

import java.util.List;

import json.JsonField;

public class AdConfigData extends ModelBase {
    @JsonField(name = "AdType")
    public int AdType;

    @JsonField(name = "Value")
    public String Value;

    @JsonField(name = "CpPlaceId")
    public String CpPlaceId;

    @JsonField(name = "Idx")
    public String Idx;

    @JsonField(name = "AdIdx")
    public String AdIdx;

    @JsonField(name = "Evaluator")
    public String Evaluator;

    @JsonField(name = "ConditionCode")
    public String ConditionCode;

    @Deprecated
    @JsonField(name = "ConditionType")
    public int ConditionType;

    @Deprecated
    @JsonField(name = "Conditions")
    public List<AdCondition> Conditions;

    @Deprecated
    @JsonField(name = "Frequency")
    public int Frequency;

    @Deprecated
    @JsonField(name = "FrequencyType")
    public int FrequencyType = 0;

    @JsonField(name = "CdTime")
    public int CdTime;

    @JsonField(name = "Status")
    public int Status;

    @JsonField(name = "Total")
    public int Total;

    @JsonField(name = "RefreshTime")
    public int RefreshTime;

    @JsonField(name = "ProtectionTime")
    public int ProtectionTime;

}
