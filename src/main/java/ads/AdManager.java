package ads;

import android.app.Activity;

import com.nf.base.AdAdapter2;

import callback.Callback;

import service.ServiceLocator;

import util.Logger;
import util.PrefsUtil;

/**
 * The consent adapter ("nf_google_cmp_lib"). It reads the IAB TCF answer that a consent platform
 * stores in the default preferences and answers init2 with 1 (consent not required), 2 (consent
 * given) or 3 (required but not given: no form can be shown here).
 */
public class AdManager extends AdAdapter2 {
    private static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
            ServiceLocator.getAdapterManager().putAdapter("nf_google_cmp_lib", instance);
        }
        return instance;
    }

    /**
     * Whether the consent flow is required (the GDPR applies to this user).
     */
    public boolean isEnabled() {
        return PrefsUtil.getDefaultInt("IABTCF_gdprApplies") == 1;
    }

    @Override
    public boolean hasConsent() {
        return !isEnabled() || PrefsUtil.getDefaultString("IABTCF_PurposeConsents").startsWith("1");
    }

    @Override
    public void init2(Activity activity, int providerId, Callback callback) {
        mActivity = activity;
        loaded = true;
        int code;
        if (!isEnabled()) {
            code = 1;
        } else if (!PrefsUtil.getDefaultString("IABTCF_PurposeConsents").isEmpty()) {
            code = 2;
            ServiceLocator.getTracker().setConsentMode();
        } else {
            code = 3;
        }
        ready = code != 3;
        Logger.info("nf_google_cmp_lib", "consent answer ", code, " for provider ", providerId);
        if (callback != null) {
            callback.onCallBack(code, "");
        }
    }

    @Override
    public void release() {
        loaded = false;
        ready = false;
        shown = false;
    }
}
