package com.nf.ad.base;

import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;

/**
 * Base of an ad library: what AdManager asks of it. A library that shows nothing of a kind leaves
 * that member as it is here.
 */
public class AdSimpleBase extends BaseAdapter {
    public boolean CheckConfigAd(AdParam param) {
        return false;
    }

    public void ShowConfigAd(AdParam param) {
    }

    public void CloseConfigAd(AdParam param) {
    }

    public void OnLoadConfigAd(AdParam param) {
    }

    public void showAd(AdParam param) {
        ShowConfigAd(param);
    }

    public boolean checkAD(int type, String placeId) {
        return false;
    }

    public void onLoadAD(int type, String placeId) {
    }

    public void showAd(int type, String placeId) {
    }

    public void closeAd(int type) {
    }
}
