/*
 * Holds every ad slot object in a map keyed "type_idx". CreatorAd fills this map by reflection
 * from the remote config entry set through setParaObject. Work on a slot is never done directly:
 * it is posted as a delayed message whose bundle names the action and the slot key, and
 * myHandleMessage later looks the slot up again and runs the action. Scene ids resolve to a place
 * index and a scene name through a cache over the "AdScene" config. Until InitNewObjEnd runs, the
 * first scene requested for each missing slot is recorded, so an ad can be shown for it once the
 * slot exists.
 */
package com.nf.ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import util.BundleHandler;
import util.ChannelManager;
import util.Logger;
import util.StringUtils;

import com.nf.ad.base.AdSimpleBase;
import com.nf.model.NFParamAd;
import com.nf.model.NFParamIdx;

import service.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.JsonArray;
import json.JsonObject;

public class AdBase extends AdSimpleBase {
    protected boolean mIsDebug = false;

    /**
     * Slot objects keyed by GetAdKey, for example "2_1". The map is created in Init() and emptied
     * in onDestroy; the lifecycle forwards and InitSubSdK iterate it without a null check, so
     * Init() must run before them.
     */
    protected Map<String, AdInterface> mAdMap;
    protected String mTagName = "nf_ad_lib";

    protected JsonObject mAdSceneObject;
    /**
     * Cache of scene lookups that also keeps null results, so an id missing from mAdSceneObject is
     * read from the JSON only once.
     */
    protected Map<String, NFParamIdx> mSceneMap;
    protected AdListener mListener;

    protected boolean mIsLowEndDevice = false;
    protected boolean mIsAmazon = false;

    /**
     * First requested scene per slot key. It is null before Init() and set to null again by
     * InitNewObjEnd, which stops further recording.
     */
    protected Map<String, String> mFirstShowScene;
    private boolean isNewObjEnd = false;

    /**
     * Wraps the slot key and action name in a pooled bundle. myHandleMessage reads both back and
     * recycles the bundle.
     */
    public void SendMessageDelayed(String key, String actionName, int messageType, long delay) {
        Bundle bundle = BundleHandler.obtain();
        bundle.putString("ActionKey", key);
        bundle.putString("ActionName", actionName);
        SendMessageDelayed(bundle, messageType, delay);
    }

    public void SendMessageDelayed(Bundle bundle, int messageType, long delay) {
        if (bundle != null) {
            Message message = Message.obtain();
            String actionName = bundle.getString("ActionName");
            if (actionName != null) {
                // The message id combines the action base and the ad type, for example "Init" with
                // type 3 gives 191003. RemoveMessages rebuilds the same id to cancel the message.
                message.what = GetWhatValue(actionName) + messageType;
                message.setData(bundle);
                ServiceLocator.getActivityController().postDelayedMessage(message, delay);
            } else {
                Logger.error("nf_ad_lib", new Exception("SendMessageDelayed actionName is null"));
            }
        }
    }

    public void SendMessageDelayed(int what, long delay) {
        ServiceLocator.getActivityController().scheduleEmptyMessage(what, delay);
    }

    public void RemoveMessages(String actionName, int messageType) {
        ServiceLocator.getActivityController().removeMessage(GetWhatValue(actionName) + messageType);
    }

    /**
     * Unknown action names fall back to the base 190000.
     */
    public int GetWhatValue(String actionName) {
        int what = 190000;
        switch (actionName) {
            case "Init":
                what = 191000;
                break;
            case "Load":
                what = 192000;
                break;
            case "Status":
                what = 193000;
                break;
            case "CheckStatus":
                what = 194000;
                break;
            case "CloseTip":
                what = 195000;
                break;
        }
        return what;
    }

    public String GetAdKey(int type, int idx) {
        return type + "_" + idx;
    }

    public AdInterface GetAdObj(int type, int idx) {
        return GetAdObj(type, idx, true);
    }

    /**
     * When disabledToDefault is set and the slot is missing, some types fall back to the first
     * slot of another type: 16 and 8 use 2_1, 17 uses 1_1, and 14 uses 3_1. No fallback target is
     * itself in that set, so the lookup stops after one step.
     */
    public AdInterface GetAdObj(int type, int idx, boolean disabledToDefault) {
        String mapKey = GetAdKey(type, idx);
        AdInterface adObj = GetAdObj(mapKey);
        if (adObj == null && disabledToDefault) {
            if (type == 16) {
                Logger.info(mTagName, "GetAdObj()=>", Logger.typeName(type), " to Banner_Bottom");
                adObj = GetAdObj(2, 1);
            } else if (type == 17) {
                Logger.info(mTagName, "GetAdObj()=>", Logger.typeName(type), " to Banner_Bottom");
                adObj = GetAdObj(1, 1);
            } else if (type == 8) {
                Logger.info(mTagName, "GetAdObj()=>", Logger.typeName(type), " to Banner_Bottom");
                adObj = GetAdObj(2, 1);
            } else if (type == 14) {
                Logger.info(mTagName, "GetAdObj()=>", Logger.typeName(type), " to Interstitial");
                adObj = GetAdObj(3, 1);
            }
        }
        return adObj;
    }

    /**
     * 获取广告对象
     *
     * @param type          :广告类型
     * @param placeIndex    :广告位索引  1,2,3
     * @param first_in_type : 首次使用在此类型中触发
     * @return 广告对象
     */
    public AdInterface GetAdObj(int type, int placeIndex, String first_in_type) {
        String key = GetAdKey(type, placeIndex);
        AdInterface adObj = this.GetAdObj(key);
        // Records the scene under the requested key before any fallback. When the fallback target
        // is also missing, the recursive call records the scene under that key as well; for
        // example, type 8 then records both "8_1" and "2_1".
        if (adObj == null) {
            this.AddFirstShowScene(key, first_in_type);
        }
        // todo: 广告类型未找到，开启默认的对应广告（如：Inter_Dev 引流弹窗，未设置的情况）
        if (adObj == null) {
            if (type == 8) {
                adObj = GetAdObj(2, 1, first_in_type);
            } else if (type == 14) {
                adObj = GetAdObj(3, 1, first_in_type);
            }
        }
        return adObj;
    }

    /**
     * 加入首次入场显示的 类型
     *
     * @param key            : 广告 Key
     * @param first_in_scene : 入场场景
     */
    public void AddFirstShowScene(String key, String first_in_scene) {
        // Records only until InitNewObjEnd runs. Only the first scene per key is kept, and later
        // duplicates are ignored.
        if (!this.isNewObjEnd && mFirstShowScene != null) {
            if (!mFirstShowScene.containsKey(key)) {
                Logger.info(mTagName, "AddFirstShowScene()=> ", key, first_in_scene);
                mFirstShowScene.put(key, first_in_scene);
            }
        }
    }

    public AdInterface GetAdObj(String mapKey) {
        AdInterface adObj = null;
        if (mAdMap != null && mAdMap.containsKey(mapKey)) {
            adObj = mAdMap.get(mapKey);
        }
        return adObj;
    }

    /**
     * Runs once, guarded by isInit. Init(Activity) calls it, and CreatorAd, InitSubSdK and the
     * lifecycle forwards depend on the maps it creates.
     */
    @Override
    public void Init() {
        if (isInit) return;
        isInit = true;
        mAdMap = new HashMap<>();
        mSceneMap = new HashMap<>();
        mFirstShowScene = new HashMap<>();
    }

    public <T extends AdInterface> void CreatorAd(String creatorId, Class<T> adClass, int type) {
        CreatorAd(creatorId, adClass, type, false);
    }

    /**
     * 创建广告位
     *
     * @param creatorId : 创建ID
     * @param adClass   : 广告类（class)
     * @param type      : 广告类型
     * @param isTwo     : 是否2个值
     * @param <T>       : 广告类型 Interface
     */
    public <T extends AdInterface> void CreatorAd(String creatorId, Class<T> adClass, int type, boolean isTwo) {
        try {
            // Amazon builds always use the paired form.
            if (!isTwo && mIsAmazon) {
                isTwo = true;
            }
            // mParaObject is filled by setParaObject, which must run before this. Any reflection
            // or JSON failure below is caught and only logged, so a bad entry leaves its slot
            // uncreated.
            if (mParaObject != null) {
                JsonObject conf = mParaObject.getJsonObject(creatorId);
                if (conf != null) {
                    JsonArray arrayList = conf.getJsonArray("Values");
                    // The paired form builds one object at index 1, with entry 0 as its main
                    // parameters and entry 1 kept in mParamAd2. With fewer than two entries, it
                    // falls through to one object per entry.
                    if (isTwo && arrayList.size() >= 2) {
                        NFParamAd info = arrayList.getObject(0, NFParamAd.class);
                        NFParamAd secondInfo = arrayList.getObject(1, NFParamAd.class);
                        AdInterface adObj = adClass.getConstructor(Activity.class, NFParamAd.class, Integer.TYPE).newInstance(mActivity, info, type);
                        adObj.mParamAd2 = secondInfo;
                        adObj.SetIdx(1);
                        // The config key is read as "AutoInt". A value of 1 makes InitSubSdK
                        // schedule the slot's init.
                        adObj.AutoInit = conf.getInt("AutoInt");
                        String mapKey = GetAdKey(type, adObj.mIdx);
                        adObj.SetMapKey(mapKey);
                        mAdMap.put(mapKey, adObj);
                        Logger.info(mTagName, "CreatorAd()=> ", Logger.typeName(adObj.mType), ": value1:", info.Value, mIsAmazon? " , amazon:" : " , value2:", secondInfo.Value);
                    } else {
                        for (int i = 0; i < arrayList.size(); i++) {
                            NFParamAd info = arrayList.getObject(i, NFParamAd.class);
                            AdInterface create = adClass.getConstructor(Activity.class, NFParamAd.class, Integer.TYPE).newInstance(mActivity, info, type);
                            // Indices start at 1, so three entries of type 2 give keys "2_1",
                            // "2_2" and "2_3".
                            create.SetIdx(i + 1);
                            create.AutoInit = conf.getInt("AutoInt");
                            String mapKey = GetAdKey(type, create.mIdx);
                            create.SetMapKey(mapKey);
                            this.mAdMap.put(mapKey, create);
                            if (!StringUtils.isEmpty(info.LowValue)){
                                Logger.info(mTagName, "CreatorAd()=> ", Logger.typeName(create.mType), ": value:", info.Value ," , low value:", info.LowValue );
                            } else {
                                Logger.debug(mTagName, "CreatorAd()=> ", Logger.typeName(create.mType), ": value:", info.Value );
                            }
                        }
                    }
                } else {
                    //ad_no_config
                    Logger.debug(mTagName, "CreatorAd()=> ", Logger.typeName(type), " is not creator, param id is null");
                }
            } else {
                Logger.error(mTagName, new Exception("CreatorAd  mParaObject id is null"));
            }
        } catch (Exception e) {
            Logger.error(mTagName, e);
        }
    }

    public void InitMain() {
    }

    /**
     * Ends scene recording. It shows 8_1 for its recorded scene if that slot exists with status 0,
     * and otherwise tries 2_1. It then drops the map, so later CheckFirstAdInterface calls return
     * false.
     */
    public void InitNewObjEnd() {
        // todo: 首次入场判断
        isNewObjEnd = true;
        if(!CheckFirstAdInterface("8_1")) {
            CheckFirstAdInterface("2_1");
        }
        if(mFirstShowScene != null){
            mFirstShowScene.clear();
            mFirstShowScene = null;
        }
    }

    private boolean CheckFirstAdInterface(String adKey) {
        if (mFirstShowScene == null) {
            return false;
        }
        AdInterface adObj = GetAdObj(adKey);
        // Shows the ad only for a slot that exists, has status 0 and has a recorded scene.
        if (adObj != null && adObj.mAdStatus == 0) {
            if (mFirstShowScene.containsKey(adKey)) {
                String scene = mFirstShowScene.get(adKey);
                adObj.showAd(scene);
                return true;
            }
        }
        return false;
    }

    /**
     * 切换场景展示 BannerBottom
     *
     * @param adObj
     */
    public void ChangeScene(AdInterface adObj) {
        // Only an unloaded type-8 slot is swapped. It is marked with status 3 and the loaded 2_1
        // slot is shown for its place id.
        if (adObj != null && adObj.mType == 8 && !adObj.mIsLoaded) {
            AdInterface bottomAd = GetAdObj(2, 1);
            if (bottomAd != null && bottomAd.mIsLoaded) {
                adObj.mAdStatus = 3;
                Logger.debug(mTagName, "ChangeScene()=> Banner_Native change Banner_Bottom");
                bottomAd.showAd(adObj.mPlaceId);
            }
        }
    }

    /**
     * A null id, or an id with no config, maps to index 1.
     */
    public int GetPlaceIdx(String place_id) {
        if (place_id == null) {
            return 1;
        }
        NFParamIdx info = GetParamIdx(place_id);
        if (info == null) {
            Logger.debug(mTagName, "GetPlaceIdx()=> AdBase GetPlaceIdx scene id ", place_id, " is null , return default 1");
            return 1;
        }
        return info.Idx;
    }

    public String GetPlaceScene(String play_id) {
        NFParamIdx conf = GetParamIdx(play_id);
        if (conf == null) {
            Logger.warn(mTagName, "GetPlaceScene()=> scene id " + play_id + " is null");
            return "";
        } else {
            return conf.Value;
        }
    }

    /**
     * Returns null when Init(Activity) found no remote config, since mAdSceneObject is then null.
     * A missing id is cached as null by the put below.
     */
    public NFParamIdx GetParamIdx(String scene_id) {
        NFParamIdx conf = null;
        if (mSceneMap != null && mAdSceneObject != null) {
            if (mSceneMap.containsKey(scene_id)) {
                conf = mSceneMap.get(scene_id);
            } else {
                conf = mAdSceneObject.getObject(scene_id, NFParamIdx.class);
                mSceneMap.put(scene_id, conf);
            }
        } else {
            Logger.debug(mTagName, "GetParamIdx()=> AdBase GetParamIdx mSceneMap or mAdSceneObject is null");
        }
        return conf;
    }

    public AdListener getListener() {
        return mListener;
    }

    public void setListener(AdListener listener) {
        this.mListener = listener;
    }

    public void Init(Activity mainActivity, boolean isDebug) {
    }

    public void initAd(Activity mainActivity) {
    }

    /**
     * A Delay of 3 schedules the "Init" message after 3000 ms. Slots without AutoInit 1 are left
     * for other callers to initialise.
     */
    public void InitSubSdK() {
        Logger.verbose(mTagName, "InitSubSdK()=> Start the initial scene SDK.");
        for(Map.Entry<String, AdInterface> item : mAdMap.entrySet()) {
            String key = item.getKey();
            AdInterface adObj = item.getValue();
            if (adObj.AutoInit == 1) {
                SendMessageDelayed(key, "Init", adObj.mType, (long) adObj.mParamAd.Delay * 1000L);
            }
        }
        // Marks the activity controller as init-finished as soon as the messages are scheduled,
        // not when the slots have finished initialising.
        ServiceLocator.getActivityController().setInitFinished(true);
    }

    /**
     * Reports the failure through the listener of the manager registered as "nf_ad_lib", which may
     * be another instance, as a reward callback with status 2.
     */
    public void OnFailed(int type, String placeId) {
        AdBase adManager = ServiceLocator.getAdapterManager().getAd("nf_ad_lib");
        if (adManager != null && adManager.getListener() != null) {
            AdInfo adInfo = AdInfo.Create();
            adInfo.mType = type;
            adInfo.mStatus = 2;
            adInfo.mPlaceId = placeId;
            adManager.getListener().OnVideoAdReward(adInfo);
            // The AdInfo returns to the pool right after the callback, so the listener must not
            // keep it.
            AdInfo.Recycle(adInfo);
        }
    }

    @Override
    public void Init(Activity mainActivity) {
        mActivity = mainActivity;
        Init();
        if (ServiceLocator.getRemoteConfig().getConfig() != null) {
            mAdSceneObject = ServiceLocator.getRemoteConfig().getConfig().getJsonObject("AdScene");
        } else {
            Logger.warn(mTagName, "Init()=> mAdSceneObject is null");
        }
        if(Logger.isDebug()){
            Logger.debug(mTagName, "Init()=> admob id:", ChannelManager.getMetaData("com.google.android.gms.ads.APPLICATION_ID"));
            Logger.debug(mTagName, "Init()=> applovin sdk key here:", ChannelManager.getMetaData("applovin.sdk.key"));
        }

    }

    public boolean isShowAds() {
        return false;
    }

    public boolean isInterstitial() {
        return false;
    }

    @Override
    public void myHandleMessage(Message message) {
        Bundle bundle = message.getData();
        AdInterface adObj;
        String adKey;
        if (bundle != null) {
            // 8003 starts the main initialization
            if (message.what == 8003) {
                InitMain();
            } else {
                // Every other message is dispatched by action name to the slot looked up again by
                // key. A key removed in the meantime makes the message a no-op.
                String actionName = bundle.getString("ActionName");
                adKey = bundle.getString("ActionKey");
                adObj = GetAdObj(adKey);
                if (adObj != null && actionName != null) {
                    switch (actionName) {
                        case "Load":
                            // A load requested before the slot has initialised is logged as an
                            // error and dropped, not retried.
                            if (adObj.mIsInit) {
                                adObj.loadAd();
                                break;
                            } else {
                                Logger.error("nf_ad_lib", new Exception(adObj.mMapKey + " Not initialized yet"));
                                break;
                            }
                        case "CloseTip":
                            adObj.OnAdShowFailed();
                            break;
                        case "Init":
                            adObj.initAd();
                            break;
                        case "Status":
                            // "Status" resets the slot's status to 0.
                            adObj.setAdStatus(0);
                            break;
                        case "CheckStatus":
                            adObj.CheckStatus();
                            break;
                    }
                }
            }
            // Returns the pooled bundle from SendMessageDelayed after dispatch.
            BundleHandler.recycle(bundle);
        }
    }

    @Override
    public void onResume() {
        Iterator<Map.Entry<String, AdInterface>> iterator = mAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdInterface> item = iterator.next();
            AdInterface adObj = item.getValue();
            if (adObj != null) {
                adObj.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        Iterator<Map.Entry<String, AdInterface>> iterator = mAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdInterface> item = iterator.next();
            AdInterface adObj = item.getValue();
            if (adObj != null) {
                adObj.onPause();
            }
        }
    }

    @Override
    public void onStop() {
        Iterator<Map.Entry<String, AdInterface>> iterator = mAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdInterface> item = iterator.next();
            AdInterface adObj = item.getValue();
            if (adObj != null) {
                adObj.onStop();
            }
        }
    }

    @Override
    public void onDestroy() {
        Iterator<Map.Entry<String, AdInterface>> iterator = mAdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, AdInterface> item = iterator.next();
            AdInterface adObj = item.getValue();
            if (adObj != null) {
                adObj.onDestroy();
            }
        }
        // Slots are destroyed first and then the map is emptied, so later lookups return null.
        mAdMap.clear();
        super.onDestroy();
    }

    public void enterForeground(){
    }

    public String getAppId() {
        return mParaObject.getString("lib_app_id");
    }

    public String getAppKey() {
        return mParaObject.getString("lib_app_key_id");
    }

    public String getApplovinSdkKeyHere() {
        if (mParaObject != null) {
            return mParaObject.getString("lib_applovin_sdk_key_here");
        }
        return "";
    }

    public boolean GetIsLowEndDevice() {
        return mIsLowEndDevice;
    }

    public String getTagName() {
        return mTagName;
    }

    public void ShowAdInspector(){/*debug 工具*/}


    public boolean isAmazon() {
        return mIsAmazon;
    }

    /**
     * Reads this library's entry, such as its "Values" lists and app ids, from remote config.
     * getAppId and getAppKey read it without a null check.
     */
    public void setParaObject(String lib_id) {
        if (ServiceLocator.getRemoteConfig().getConfig() != null) {
            mParaObject = ServiceLocator.getRemoteConfig().getConfig().getJsonObject(lib_id);
        } else {
            Logger.warn(mTagName, "Init()=> mParaObject is null");
        }
        if (mParaObject == null) {
            Logger.error(mTagName, new Exception("set mParaObject in null "));
        }
    }
}
