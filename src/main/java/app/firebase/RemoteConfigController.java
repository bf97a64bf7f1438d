/*
 * Drives Firebase Remote Config for the analytics wrapper. initRemoteConfig applies fetch settings
 * and defaults, registers ad configs from the defaults XML, and then starts a fetch. Each fetch
 * result goes to handleFetchResult, which retries up to three times and then calls
 * dispatchConfigs. dispatchConfigs routes keys by name to the ad manager, settings, the more-games
 * refresh or notification channels, and passes the rest as FBCData to the static callback. A
 * real-time update listener, added once, activates and dispatches again with appBackOnForeground
 * true, which skips the one-time ad, event, more-games and app-update steps.
 */
package app.firebase;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.firebase.installations.InstallationTokenResult;

import callbacks.ConfigLoadedCallback;

import util.ChannelManager;
import util.Logger;
import util.StringUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.nf.model.FBCData;
import com.nf.model.NFList;
import com.nf.notification.NFNotification;

import config.LocalConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import service.ServiceLocator;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class RemoteConfigController extends LocalConfig
{
  /**
   * Static and shared across instances; while it is null, dispatchConfigs does nothing at all.
   */
  public static ConfigLoadedCallback callback;
  /**
   * Counts failed fetches for the life of the object and is never reset on success.
   */
  public int fetchRetries = 0;
  /**
   * Applied as the fetch timeout when initRemoteConfig builds the settings; start() overwrites it
   * before that call.
   */
  public int fetchTimeoutSeconds = 60;
  public FirebaseRemoteConfig remoteConfig = null;
  /**
   * Ensures the real-time update listener is registered only once, even across retried fetches.
   */
  public boolean updateListenerAdded = false;
  
  /**
   * The 1st, 2nd and 3rd failures each start a new fetch; the 4th logs an error and dispatches
   * whatever values are already active, so the callback is reached in every case.
   */
  private void	handleFetchResult(Task<Boolean> task) 
  {
    if (task.isSuccessful()) {
      Logger.debug("nf_firebase_lib", "FBRemoteConfig Config params updated: ", Logger.booleanText(task.getResult()));
      dispatchConfigs(false);
    }
    else if (++fetchRetries <= 3)
    {
      fetchRemoteConfig();
      Logger.debug("nf_firebase_lib", "FBRemoteConfig Config params updated: Fetch failed reconnect times ", Logger.toText(fetchRetries));
    }
    else
    {
      Logger.error("nf_firebase_lib","FBRemoteConfig Config params updated: Fetch failed");
      dispatchConfigs(false);
    }
  }
  
  /**
   * When the channel flag for configXmlResId is false, the callback still runs but receives null
   * instead of a list.
   */
  public final void dispatchConfigs(boolean appBackOnForeground) {
	  if (callback != null) {
		  	NFList<FBCData> arrayList = null;
	          if (ChannelManager.getBoolean(ConfigResIds.configXmlResId))
	          {  
				arrayList = new NFList<>();
				// Needs remoteConfig to be set already; initRemoteConfig assigns it before any
				// fetch can complete.
				Map<String, FirebaseRemoteConfigValue> map = remoteConfig.getAll();
	            for (String key : map.keySet()) {
					String value = null;
					int source = 0;
					FirebaseRemoteConfigValue remoteConfigValue = map.get(key);
					if (remoteConfigValue != null) {
						 value = remoteConfigValue.asString();
						 source = remoteConfigValue.getSource();
						Logger.verbose("nf_firebase_lib", "RemoteConfig key:", key,", value:", value,", source:", Logger.sourceToString(source));
					} else {
						Logger.debug("nf_firebase_lib", "RemoteConfig key:", key);
						value = "";
					}
					// Suffix and exact-name keys are consumed here and never reach the callback
					// list. For example, "x_ad_json" goes to the ad manager on the first dispatch
					// and is skipped on real-time updates.
					if (key.endsWith("_ad_json")) {										
						if (!appBackOnForeground) {
							ServiceLocator.getAdManager().AddAdObject(value);
						}
					} else if (key.endsWith("_event_json")) {
						if (!appBackOnForeground) {
							ServiceLocator.getSettings().processRemoteConfig(value);
						}
					} else if (key.equals("MoreGameList")) {
						if (!appBackOnForeground) {
							ServiceLocator.getAdapterManager().refreshMoreGames();
						}
					} else if (key.equals("star_favor_splash")) {
						// These two keys are pushed on every dispatch, including real-time
						// updates.
						NFNotification.PushData("StarFavorSplash", "customize", value);
					} else if (key.equals("appluck_placement")){
						NFNotification.PushData("AppLuckLib", "customize", value);
					} else {
						FBCData data = new FBCData();
						data.mKey = key;
						// A key with no FirebaseRemoteConfigValue is still passed on, with only mKey set.
						if (remoteConfigValue != null) {
							data.mSource = source;
							data.mDataType = StringUtils.getDataType(key);
							data.mValue = value;
						}
						arrayList.addData(data);
					}																									
				}			
	          }
			// The callback runs before the app-update check below.
			callback.onConfigLoaded(arrayList);
			
			if (!appBackOnForeground) {
				// A local app_update_long of 3 uses the activity controller's update check; any
				// other value asks the GooglePlayCore channel instead.
				if (LocalConfig.getLocalLong("app_update_long") == 3L) {
					ServiceLocator.getActivityController().checkAppUpdate();
				}  else {
					NFNotification.PushData("GooglePlayCore_customMethod", "appUpdate", null);
				}						
			}
		}							
  
    }
  
    // Reads the key/value pairs of the defaults XML and registers the ad configs found there
    public final void loadAdJsonFromXml(int resId) {
    	
    	// Skipped when local ad configs are disabled or no activity is set yet, because the
    	// resources come from the activity.
    	if (!ServiceLocator.getActivityController().loadLocalAdConfig) { return; }
    	if (this.mActivity == null) { return; }
    	
    	try (XmlResourceParser xmlPullParser = this.mActivity.getResources().getXml(resId)) {
            StringBuilder stringBuilder = new StringBuilder();
            // In XmlPullParser, event type 1 is END_DOCUMENT and 2 is START_TAG.
            while (xmlPullParser.getEventType() != 1) {
                if (xmlPullParser.getEventType() == 2) {
                    String name = xmlPullParser.getName();
                    if (name.equals("key")) {
                        // Pairs are flattened as key=split=value&split& and split apart again
                        // below, e.g. "a_ad_json=split={...}&split&".
                        stringBuilder.append(xmlPullParser.nextText());
                        stringBuilder.append("=split=");
                    }
                    if (name.equals("value")) {
                        stringBuilder.append(xmlPullParser.nextText());
                        stringBuilder.append("&split&");
                    }
                }
                xmlPullParser.next();
            }
            
            String[] split = stringBuilder.toString().split("&split&");
            for (int i = 0; i < split.length; i++) {
    	    	
    	    	String[] keyValue = split[i].split("=split=");				
    	        // Entries with no value are ignored; keys only need to contain "_ad_json", whereas
    	        // dispatchConfigs matches it as a suffix.
    	        if (keyValue.length >= 2 && keyValue[0].contains("_ad_json") && !TextUtils.isEmpty(keyValue[1])) {
    	        	ServiceLocator.getAdManager().AddAdObject(keyValue[1]);
    	        }
            }
            
         } catch (XmlPullParserException e) {
            e.printStackTrace();
         } catch (IOException e2) {
            e2.printStackTrace();
         }  	
    }
    
    @Override
    public double getDouble(String key) {
    	if (remoteConfig != null) {
    		return remoteConfig.getDouble(key);
    	} else {
    		return 0;
    	}
    }
    
	/**
	 * Before initRemoteConfig, InterstitialCd returns 300, BackToMainAd returns 1 and other keys
	 * return defaultValue; once remoteConfig exists, defaultValue is ignored.
	 */
	@Override
	public long getLong(String key, long defaultValue) {
		if (remoteConfig != null) {
			return remoteConfig.getLong(key);
		} else {
			if (key.equals("InterstitialCd")) {
				return 300;
			}
			if (key.equals("BackToMainAd")) {
				return 1;
			}
			return defaultValue;
		}
	}

    
    /**
     * Returns an empty string until initRemoteConfig has run.
     */
    @Override
    public String getString(String key) 
    {
	      if (remoteConfig != null) {
	    	  return remoteConfig.getString(key);
	      } else {
	    	  return "";
	      }
	    
    }

    /**
     * getToken(true) forces a refresh; the result is only logged.
     */
    public void fetchInstallationToken()
    {
      FirebaseInstallations.getInstance().getToken(true).addOnCompleteListener( task -> RemoteConfigController.onInstallationTokenResult(task) );
    }

    public static void onInstallationTokenResult(Task task) {
		if ((task.isSuccessful()) && (task.getResult() != null)) {
			Logger.debug("nf_firebase_lib", "FBRemoteConfig Installation auth token: ", ((InstallationTokenResult) task.getResult()).getToken());
		} else {
			Logger.error("nf_firebase_lib","FBRemoteConfig Unable to get Installation auth token");
		}
    }
	
    /**
     * Does nothing until both remoteConfig and an activity exist; the completion listener is
     * scoped to the activity's lifecycle.
     */
    public void fetchRemoteConfig() 
    {
      if ((remoteConfig != null) && (mActivity != null)) {
        remoteConfig.fetchAndActivate().addOnCompleteListener(mActivity, task ->  handleFetchResult(task) );
        // A retried fetch comes back here; the real-time listener is added once.
        if (updateListenerAdded) {
          return;
        }
        updateListenerAdded = true;
      
      	  remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener()
          {

            @Override
            public void onError(@NonNull FirebaseRemoteConfigException error)
            {
              Logger.debug("nf_firebase_lib", "Updated onError: ", error.toString() );
            }

            @Override
            public void onUpdate(@NonNull ConfigUpdate updatedKeys)
            {
              Logger.debug("nf_firebase_lib", "Updated keys: ", Logger.keysToString(updatedKeys.getUpdatedKeys()) );
              // Activates first so dispatchConfigs reads the updated values; dispatch runs whether
              // or not activation succeeded.
              remoteConfig.activate().addOnCompleteListener(new OnCompleteListener() {

                @Override
                public void onComplete(@NonNull Task task)
                {
                  dispatchConfigs(true);
                }
              } );
            }

          } );
        
      }
    }

    /**
     * Settings and defaults are applied before the first fetch, and ads from the defaults are
     * registered at once, without waiting for the network. Any exception is logged and the
     * remaining steps are skipped.
     */
    public void initRemoteConfig(int resId)
    {  	
      try {
        // The channel flag for defaultConfigXmlResId decides whether an installation token is
        // fetched and logged.
        boolean initInstallationToken = ChannelManager.getBoolean(ConfigResIds.defaultConfigXmlResId);
          remoteConfig = FirebaseRemoteConfig.getInstance();
          FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
          // Debug builds shorten the minimum fetch interval to 10 seconds; otherwise the library
          // default applies.
          if (Logger.isDebug()) {
        	  builder.setMinimumFetchIntervalInSeconds(10L);
          }
          FirebaseRemoteConfigSettings configSettings = builder.setFetchTimeoutInSeconds(this.fetchTimeoutSeconds).build();
          this.remoteConfig.setConfigSettingsAsync(configSettings);
          this.remoteConfig.setDefaultsAsync(resId);
          
          loadAdJsonFromXml(resId);
          fetchRemoteConfig();
        
        if (initInstallationToken) {
        	fetchInstallationToken();
        }
      } catch (Exception e) {
        Logger.error("nf_firebase_lib", e);
      }
    }
    
}
