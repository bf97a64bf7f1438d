package com.nf.model;

/**
 * One scene of the config's "AdScene": the slot index it shows in, and its scene name.
 */
public class NFParamIdx {
    public int Idx;
    public String Value;
}
