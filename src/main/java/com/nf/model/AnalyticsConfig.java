package com.nf.model;

/**
 * One event config ("RemoteConfigs" or a remote "*_event_json"): on for Status 1, it counts the
 * event EventName toward Value and logs the event Key when the total gets there. TimeType 101
 * counts per natural day.
 */
public class AnalyticsConfig {
    public int Status;
    public String EventName;
    public String Key;
    public double Value;
    public int TimeType;

    public String EventKey;
    public String EventKeyIdx;
    public String EventSingularKey;
    public String EventSingularKeyIdx;

    /**
     * The preference keys of the config's counters: the logged event's name is also the key of
     * its running total.
     */
    public void SetKeyValue() {
        EventKey = Key;
        EventKeyIdx = Key + "_idx";
        EventSingularKey = Key + "_singular";
        EventSingularKeyIdx = Key + "_singular_idx";
    }
}
