/*
 * Builds and sends ad tracking events. Each event is a pooled bundle tagged with a platform name
 * that is shared statically. SetPlatform should run first; otherwise every event logs a warning
 * and carries the unset platform. AnaInit stores a start time that AnaInitSuccess later uses to
 * report elapsed time. Analytics adds each optional field only when it has a value, sends the
 * bundle only if a tracker is registered, and always recycles the bundle afterwards.
 */
package com.nf.ad;

import util.Logger;
import util.StringUtils;
import util.TimeUtil;

import com.nf.util.NFBundle;

import service.ServiceLocator;

public class AdAnalytics {

	private static String _platform = null;
	/**
	 * Start time captured by AnaInit; AnaInitSuccess reports an elapsed time measured from this
	 * value, so that elapsed time is only meaningful after AnaInit has run.
	 */
	private static long mInitTime;

	public static void SetPlatform(String platform){
		_platform = platform;
	}

	public static void AnaInit(){
		mInitTime = TimeUtil.now();
		Analytics("init", "", "", "", "", -1, -1);
	}
	public static void AnaInitSuccess(){
		Analytics("init_success", "", "", "", "", -1, TimeUtil.now() - mInitTime);
	}

	public static void Analytics(String type, String name, String value, String source, String error, double ecpm, long time){
		if (StringUtils.isEmpty(_platform)){Logger.warn("nf_ad_lib", "_platform is null");}
		if (type == null){Logger.warn("nf_ad_lib", "adType is null");}
		NFBundle nfBundle = NFBundle.create("ad_platform", _platform);
		nfBundle.type = "nf_ad_event";
		nfBundle.putString("nf_type", type);
		if (!StringUtils.isEmpty(name))
			nfBundle.putString("nf_name", name);
		if (!StringUtils.isEmpty(value))
			nfBundle.putString("nf_value", value);
		if (!StringUtils.isEmpty(source))
			nfBundle.putString("nf_source", source);
		if (!StringUtils.isEmpty(error))
			nfBundle.putString("nf_error", error);
		// A negative time, such as the -1 passed by AnaInit, omits the field. Otherwise the value
		// is divided by 1000.0, so 2500 is sent as 2.5.
		if (time >= 0)
			nfBundle.putDouble("nf_time", time / 1000.0);
		// The ecpm goes under the key "value", and only when it is positive; zero and -1 both
		// leave it out.
		if(ecpm > 0)
			nfBundle.putDouble("value", ecpm);

		if(ServiceLocator.getTracker() != null){
			ServiceLocator.getTracker().logBundleEvent("nf_ad_event", nfBundle);
		}
		// The bundle is recycled even when no tracker exists, so callers must not hold on to it.
		nfBundle.recycle();
	}

}
