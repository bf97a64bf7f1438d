package com.nf.model;

/**
 * One entry of an ad unit's "Values" in the config: unit id, unit id for low-end devices, and the
 * init delay in seconds.
 */
public class NFParamAd {
    public String Value;
    public String LowValue;
    public int Delay;
}
