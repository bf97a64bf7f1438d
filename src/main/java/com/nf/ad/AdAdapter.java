/*
 * Supplies an adapter whose init, interstitial, reward-video and banner load entry points all have
 * empty bodies, so none of them calls the listener it is given.
 */
package com.nf.ad;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.nf.adapter.BaseAdapter;

import listener.InterstitialListener;

public class AdAdapter extends BaseAdapter {

	public void Init(Activity activity, String param) {
	}

	public void LoadInterstitial(String idx, @NonNull InterstitialListener interstitialListener) {
	}

	public void LoadRewardVideo(String idx, @NonNull InterstitialListener interstitialListener) {
	}

	public void LoadBanner(String idx, @NonNull InterstitialListener interstitialListener) {
	}

}
