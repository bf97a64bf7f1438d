/*
 * Connects the AppLovin MAX mediation SDK to the app's ad layer. A singleton, created on first
 * use, registers itself with the adapter manager and maps configured ad-unit keys to per-format ad
 * objects. It starts the SDK on a background task and sends SDK callbacks on to the app listener
 * and the revenue trackers. Init has to run before the show, check, load and close calls can find
 * anything, because initAdUnits creates the objects that GetAdObj looks up. Ad events return
 * through notifyAd and dispatchAdEvent, which branch on a status code.
 */
package app.ad.track;

import android.app.Activity;
import android.content.Context;

import base.GlobalParams;

import util.ChannelManager;
import util.DensityUtil;
import util.Logger;
import util.ReflectUtil;
import util.StringUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.nf.ad.AdAdapter;
import com.nf.ad.AdAnalytics;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.AdListener;
import com.nf.ad.AdParam;
import com.nf.ad.data.AdRevenueData;
import com.nf.applovin.core.ad.AdBanner;
import com.nf.applovin.core.ad.AdInterstitial;
import com.nf.applovin.core.ad.AdNative;
import com.nf.applovin.core.ad.AdNativeBanner;
import com.nf.applovin.core.ad.AdReward;
import com.nf.applovin.core.ad.AdSplash;
import com.nf.base.AdAdapter2;

import service.ServiceLocator;

import task.TaskRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ApplovinMaxAdapter extends AdBase {
	public static ApplovinMaxAdapter instance;

	/**
	 * Guards the one-time setup in Init; onDestroy clears it so the next activity repeats that
	 * setup.
	 */
	public boolean initialized = false;
	/**
	 * Stays null unless the reflective getInstance lookup in startSdk returns an adapter.
	 */
	public AdAdapter amazonAdapter;

	/**
	 * Passes initCpSdk as true, so the SDK start runs as well as the unit setup.
	 */
	public static void initialize(Activity activity) {
		ApplovinMaxAdapter.getInstance().Init(activity, true);
	}

	public static void setAdListener(AdListener listener) {
		getInstance().setListener(listener);
	}

	/**
	 * Same as dispatchAdEvent, but always reports the ad as not ready.
	 */
	public static void notifyAd(int status, int adType, String placeId, String netWorkId, boolean isRewarded, MaxAd ad) {
		dispatchAdEvent(status, adType, placeId, netWorkId, isRewarded, ad, false);

	}

	/**
	 * Does nothing at all when no listener is set, and that includes the impression tracker and
	 * the revenue adapters. The AdInfo is taken from Create and given back to Recycle after
	 * dispatch, so receivers should copy any fields they need to keep.
	 */
	public static void dispatchAdEvent(int status,int adType,String placeId,String netWorkId,boolean isRewarded, MaxAd ad,boolean isReady) {
		if (getInstance().getListener() != null) {
			AdInfo adInfo = AdInfo.Create();
			adInfo.mType = adType;
			adInfo.mStatus = status;
			adInfo.mPlaceId = placeId;
			adInfo.mAdPlatform = "AppLovin";
			adInfo.mIsReady = isReady;
			// Only this branch reads the MaxAd, so ad must be non-null for status 17. The network
			// name here comes from the ad, not from the netWorkId argument.
			if(status == 17){
				adInfo.mNetWorkId = ad.getNetworkName();
				adInfo.mRevenue = ad.getRevenue();
				adInfo.mFormat = ad.getFormat().getLabel();
				if(ServiceLocator.getTracker() != null) {
					ServiceLocator.getTracker().logAdImpression(adInfo);
				}
				getInstance().getListener().onAdRevenueListen(adInfo);

				// Looks up two optional adapters by key. Each one is null when nothing is
				// registered under its key.
				GlobalParams singular = (GlobalParams) ServiceLocator.getAdapterManager().getAdapter("nf_singular_lib");
				GlobalParams adjust = (GlobalParams) ServiceLocator.getAdapterManager().getAdapter("nf_adjust_lib");
				// Builds a single revenue record only when at least one adapter is present. Both
				// adapters get the same record, which is recycled after both calls return.
				if (singular != null || adjust != null) {
					AdRevenueData adRevenueData = AdRevenueData.Create();
					adRevenueData.eventType = "AdRevenue";
					adRevenueData.adPlatform = "AppLovin";
					adRevenueData.currency = "USD";
					adRevenueData.revenue = ad.getRevenue();
					adRevenueData.adType = ad.getFormat().getLabel();
					adRevenueData.adUnitId = ad.getAdUnitId();
					adRevenueData.networkName = ad.getNetworkName();
					if (singular != null) {
						singular.onAdRevenue(adRevenueData);
					}
					if (adjust != null) {
						adjust.onAdRevenue(adRevenueData);
					}
					adRevenueData.Recycle();
				}

			}else if(status == 18){
				// Reports the impression only. No network, revenue or format fields are filled in
				// on this path.
				getInstance().getListener().onAdImpressionListen(adInfo);
			}else {
				// For any other status, a non-empty netWorkId string goes into the ecpm field. The
				// ad argument is never read here, so it may be null.
				if(!StringUtils.isEmpty(netWorkId)) {
					adInfo.ecpm = netWorkId;
				}
				// The reward callback fires before the general status callback for the same event.
				if (isRewarded) {
					getInstance().getListener().OnVideoAdReward(adInfo);
				}
				getInstance().getListener().AdStatusListen(adInfo);
			}
			Logger.debug("nf_max_lib","AddListener=",Logger.toJson(adInfo));
			AdInfo.Recycle(adInfo);
		}
	}

	/**
	 * The first call creates the adapter, runs the no-argument Init, sets the tag and registers
	 * the adapter under "nf_ad_lib". Later calls return the same object.
	 */
	public static ApplovinMaxAdapter getInstance() {
		if(instance == null) {
			instance = new ApplovinMaxAdapter();
			instance.Init();
			instance.mTagName = "nf_max_lib";
			ServiceLocator.getAdapterManager().putAdapter("nf_ad_lib",instance);
		}
		return instance;
	}

	public ApplovinMaxAdapter() {
		LogVersionName("nf_max_lib","com.nf.applovin.core.BuildConfig");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void InitSubSdK(){
		super.InitSubSdK();
	}

	@Override
	public void Init(Activity act,boolean initCpSdk) {
		// Setup runs once per activity: initialized is reset by onDestroy. The SDK start below runs
		// on every call with initCpSdk true.
		if(!initialized){
			initialized = true;
			// super.Init and setParaObject run before initAdUnits, whose CreatorAd calls take
			// configuration keys.
			super.Init(act);
			AdAnalytics.SetPlatform("max");
			setParaObject("Max");
			initAdUnits();
		}
		if(initCpSdk) {
			initSdk(act);

			// ChannelManager is set up only in debug builds.
			if (Logger.isDebug()) {
				ChannelManager.init();
			}
		}
	}

	public final void afterInit() {
	}

	/**
	 * Each call pairs a configuration key with an ad class and a type code. Some classes serve two
	 * codes: AdBanner serves 2 and 1, AdNativeBanner serves 8 and 9, and AdInterstitial serves 3
	 * and 14. InitNewObjEnd runs after all of them are created.
	 */
	public final void initAdUnits() {
		Logger.debug("nf_max_lib", "initNewObj");

		CreatorAd("lib_splash_unit_Id", AdSplash.class, 7);
		CreatorAd("lib_b_unit_Id", AdBanner.class, 2);
		CreatorAd("lib_b_top_unit_Id", AdBanner.class, 1);
		CreatorAd("lib_nb_unit_Id", AdNativeBanner.class, 8);
		CreatorAd("lib_nb_top_unit_Id", AdNativeBanner.class, 9);

		CreatorAd("lib_int_unit_Id", AdInterstitial.class, 3);

		CreatorAd("lib_int_graphic_unit_Id", AdInterstitial.class, 14);

		CreatorAd("lib_rv_unit_Id", AdReward.class, 4);

		CreatorAd("lib_native_unit_Id", AdNative.class, 5);

		InitNewObjEnd();

	}

	public final void initSdk(Activity activity) {

		if (Logger.isPropertyEnabled("debug.sdk.logcat.ad")) {
			AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(true);
		}
		// startSdk runs through TaskRunner, and initSdk returns without waiting for it.
		TaskRunner.execute("ApplovinSdkInit", this::startSdk);
		afterInit();
	}

	/**
	 * The SDK callback later fires InitSdkFinish and then InitSubSdK. The Amazon and TaurusX steps
	 * at the end run straight after initializeSdk is called, not after that callback.
	 */
	public final void startSdk() {
		if(getListener() != null) {
			getListener().InitStartSdk();
		}
		AppLovinSdkSettings settings = new AppLovinSdkSettings(mActivity);
		mIsLowEndDevice = DensityUtil.isLowEndDevice(mActivity);
		if(mIsLowEndDevice){
			// on low-end devices only the low-value ad units are initialized up front
			ArrayList<String> unitList = new ArrayList<>();
			// Adds the LowValue unit of slot 1 for each type in this order, skipping empty ones.
			// Native type 5 is not collected. For example, if only type 2 has LowValue "x", the
			// list is ["x"]. An empty list is still passed to the settings.
			collectLowValue(7,unitList);
			collectLowValue(2,unitList);
			collectLowValue(1,unitList);
			collectLowValue(8,unitList);
			collectLowValue(9,unitList);
			collectLowValue(3,unitList);
			collectLowValue(14,unitList);
			collectLowValue(4,unitList);
			settings.setInitializationAdUnitIds(unitList);
		}
		settings.setCreativeDebuggerEnabled(Logger.isDebug());
		AdAdapter2 googleCmp = (AdAdapter2) ServiceLocator.getAdapterManager().getAdapter("nf_google_cmp_lib");
		// Consent is granted only when the consent adapter is registered and reports consent.
		// Otherwise no AppLovin privacy setter is called, and setColumbusConfig gets false.
		if(googleCmp != null && googleCmp.hasConsent()) {
			AppLovinPrivacySettings.setHasUserConsent(true, mActivity);
			AppLovinPrivacySettings.setDoNotSell(false, mActivity);
			setColumbusConfig(true, Logger.isPropertyEnabled("debug.sdk.logcat.ad"));
		} else{
			setColumbusConfig(false, Logger.isPropertyEnabled("debug.sdk.logcat.ad"));
		}
		AdAnalytics.AnaInit();
		AppLovinSdk sdk =  AppLovinSdk.getInstance(settings, mActivity );
		sdk.setMediationProvider( "max" );
		sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
			@Override
			public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
			{

				AdAnalytics.AnaInitSuccess();
				if(getListener() != null) {
					getListener().InitSdkFinish();
				}
				InitSubSdK();
			}
		} );

		// The static getInstance is called by reflection with the activity, and the result is
		// initialised with the "lib_amazon_id" value from the configuration.
		amazonAdapter = (AdAdapter) ReflectUtil.invokeStatic("com.nf.applovin.core.amazon.ApplovinAmazon", "getInstance", mActivity);
		if(amazonAdapter != null) {
			amazonAdapter.Init(mActivity, mParaObject.getString("lib_amazon_id"));
		}

		initTaurusX();
	}

	@Override
	public void ShowAdInspector() {
		// Does nothing when there is no activity. The debugger is opened on the UI thread.
		if(mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLovinSdk.getInstance(mActivity).showMediationDebugger();
				}
			});
		}
	}

	public void logLoadFailure(final MaxError error, final int type){
		// Logs only in debug builds, and only when the error carries waterfall info. Each network
		// response gets one log entry.
		if(!Logger.isDebug()) return;
		final MaxAdWaterfallInfo waterfallInfo = error.getWaterfall();

		if ( waterfallInfo == null ) return;
		Logger.debug("nf_max_lib", Logger.typeName(type), " onAdLoadFailed: Waterfall Name: ",waterfallInfo.getName(), " and Test Name: ",waterfallInfo.getTestName());
		Logger.debug("nf_max_lib", Logger.typeName(type), " onAdLoadFailed: Waterfall latency was: ",Logger.toText(waterfallInfo.getLatencyMillis()) , " milliseconds");

		final List<MaxNetworkResponseInfo> adNetworkInfoList = waterfallInfo.getNetworkResponses();
		for ( final MaxNetworkResponseInfo adNetworkInfo : adNetworkInfoList )
		{
			Logger.debug("nf_max_lib", Logger.typeName(type), " onAdLoadFailed: Network -> ",Logger.stringify(adNetworkInfo.getMediatedNetwork()),
					"\n"
					+ "...latency: " ,Logger.toText(adNetworkInfo.getLatencyMillis()),
					"\n"
					+ "...credentials: " ,Logger.formatBundle(adNetworkInfo.getCredentials()) , " milliseconds",
					"\n"
					+ "...error: " ,Logger.stringify(adNetworkInfo.getError()));
		}
	}


	@Override
	public boolean CheckConfigAd(AdParam param){
		// The slot index comes from the placement id in the AdParam. The result is false when no
		// ad object is found.
		AdInterface obj = GetAdObj(param.mType,GetPlaceIdx(param.mCpPlaceId));
		if(obj!=null){
			return obj.isReady();
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(param.mType), " CheckConfigAd obj is null");
		}
		return false;
	}
	@Override
	public void CloseConfigAd(AdParam param){
		AdInterface obj = GetAdObj(param.mType,GetPlaceIdx(param.mCpPlaceId));
		if(obj!=null){
			obj.closeAd();
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(param.mType), " CloseConfigAd obj is null");
		}
	}
	@Override
	public void OnLoadConfigAd(AdParam param){
	}

	@Override
	public void ShowConfigAd(AdParam param){
		Logger.debug("nf_max_lib", Logger.typeName(param.mType), " ShowConfigAd placeId=",param.mCpPlaceId);
		AdInterface obj = GetAdObj(param.mType,GetPlaceIdx(param.mCpPlaceId));
		if(obj!=null){
			// The object found can have a different type from the one requested. The mismatch is
			// logged and the ad is still shown.
			if(param.mType != obj.mType) {
				Logger.debug("nf_max_lib", Logger.typeName(obj.mType), " ShowConfigAd placeId2=", param.mCpPlaceId);
			}
			obj.showAd(param);
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(param.mType), " ShowConfigAd obj is null");
		}
	}

	public final void collectLowValue(int type,List<String> unitList){
		// Always looks at slot 1. A null list or a missing object adds nothing.
		AdInterface adObj = GetAdObj(type, 1,false);
		if(unitList!= null && adObj != null && !StringUtils.isEmpty(adObj.mParamAd.LowValue)){
			unitList.add(adObj.mParamAd.LowValue);
		}
	}

	public AdAdapter getAdAdapter() {
		return amazonAdapter;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The slots and the activity are gone: the next activity initialises the library again.
		initialized = false;
	}


	public final void initTaurusX(){
		try {
			// Runs only when "lib_taurusx_app_id" is set. Its static init is called by reflection,
			// and reflection failures are logged, not thrown.
			String appId = mParaObject.getString("lib_taurusx_app_id");
			if (!StringUtils.isEmpty(appId)) {
				Class<?> taurusxAds = Class.forName("com.taurusx.tax.api.TaurusXAds");
				Method initMethod = taurusxAds.getMethod("init", Context.class, String.class);
				initMethod.invoke(null, mActivity, appId);
			}
		} catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e ) {
			Logger.error("nf_max_lib", "initTaurusXAds error :", e.getLocalizedMessage());
		}
	}


	public final void setColumbusConfig( boolean gdprConsent ,boolean isDebug) {
		try {
			Class<?> adglobalSdk = Class.forName("com.zeus.gmc.sdk.mobileads.columbus.ad.AdGlobalSdk");
			// getMethod needs exact parameter types: the consent setter takes a boxed Boolean and
			// the debug setter takes a primitive boolean. If the class is missing, or the first
			// call fails, the debug flag is not set.
			Method setGdpr = adglobalSdk.getMethod("setGDPRConsent", Boolean.class);
			Method setIsDebug = adglobalSdk.getMethod("setDebugOn", boolean.class);
			setGdpr.invoke(null,gdprConsent);
			setIsDebug.invoke(null,isDebug);
		} catch (ClassNotFoundException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e ) {
			Logger.error("nf_max_lib", "setColumbus error :", e.getLocalizedMessage());
		}
	}



	@Override
	public boolean checkAD(int type,String placeId) {
		Logger.debug("nf_max_lib", Logger.typeName(type), " checkAD Ad");
		// Always uses slot 1. placeId is only logged.
		AdInterface obj = GetAdObj(type, 1);
		if(obj!=null){
			return obj.isReady();
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(type), " closeAd Ad obj is null");

		}
		return false;
	}


	@Override
	public void onLoadAD(int type,String placeId) {
		Logger.debug("nf_max_lib", Logger.typeName(type), " onLoadAD Ad ",placeId);
		// Loads the slot 1 object of the given type. placeId is only logged.
		AdInterface obj = GetAdObj(type, 1);
		if(obj!=null){
			obj.loadAd();
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(type), " closeAd Ad obj is null");
		}
	}


	@Override
	public void showAd(int type,String placeId) {
		Logger.debug("nf_max_lib", Logger.typeName(type), " showAd Ad ",placeId);
		// Unlike checkAD and closeAd, this passes placeId to the lookup as well as to showAd.
		AdInterface obj = GetAdObj(type, 1,placeId);
		if(obj!=null){
			obj.showAd(placeId);
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(type), " showAd Ad obj is null");

		}
	}
	@Override
	public void closeAd(int type) {
		Logger.debug("nf_max_lib", Logger.typeName(type), " closeAd Ad ");
		// Closes the slot 1 object of the given type.
		AdInterface obj = GetAdObj(type, 1);
		if(obj!=null){
			obj.closeAd();
		}else {
			Logger.debug("nf_max_lib", Logger.typeName(type), " closeAd Ad obj is null");
		}
	}



}
