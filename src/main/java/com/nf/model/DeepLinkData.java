/*
 * Holds a deep link, its passthrough text, and whether it was deferred.
 */
package com.nf.model;

public class DeepLinkData {
    public String mDeeplink;
    public String mPassthrough;
    public boolean mIsDeferred;
}
