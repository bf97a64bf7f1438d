package com.nf.ad;

/**
 * One placement of the remote config, with its shows counted toward Total and its last timed
 * show for the cooldown.
 */
public class AdObject {
    public AdConfigData mAdConfigData;
    public int mCount;
    public long mLastTime;
}
