/*
 * Gets an ad query signal for one placement by asking the mobile ads query API to generate a
 * QueryInfo. The result comes back through a SignalCallbackAdapter that feeds a
 * SignalStoreListener built over the shared storage. A request made without a placement is
 * rejected at once through onSignalError and starts no generation.
 */
package ads.signal;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import adformat.AdType;

import signals.SignalCollector;
import signals.SignalStorage;
import signals.SignalStoreListener;
import signals.SignalsResult;

public class ScarSignalRetriever extends SignalCollector {
    /**
     * Each SignalStoreListener this collector creates wraps this same storage, so results for
     * every placement end up in one SignalStorage.
     */
    public SignalStorage<QueryInfo> callback;

    public ScarSignalRetriever(SignalStorage<QueryInfo> callback) {
        this.callback = callback;
    }

    @Override
    public void getSignal(Context context, AdType format, com.unity3d.scar.adapter.common.a_2 wrapper, SignalsResult scarSignalAdapterError) {
        onSignalError("GMA v2000 - SCAR signal retrieval without a placementId not relevant", wrapper, scarSignalAdapterError);
    }

    @Override
    public void getSignalForPlacement(Context context, String placementId, AdType format, com.unity3d.scar.adapter.common.a_2 wrapper, SignalsResult scarSignalAdapterError) {
        // A plain AdRequest with no custom settings is built on each call.
        AdRequest request = new AdRequest.Builder().build();
        SignalCallbackAdapter signalCallbackAdapter =
                new SignalCallbackAdapter(
                        placementId, new SignalStoreListener<>(wrapper, callback, scarSignalAdapterError));
        // Generation is asynchronous: the query or the error arrives later on the adapter, which
        // tags a successful result with placementId.
        QueryInfo.generate(context, toAdFormat(format), request, signalCallbackAdapter);
    }

    /**
     * The three listed types map one to one, and any other AdType value falls into default and is
     * treated as BANNER; a null format throws NullPointerException from the enum switch.
     */
    public AdFormat toAdFormat(AdType format) {
        AdFormat adFormat;
        switch (format) {
            case BANNER: {
                adFormat = AdFormat.BANNER;
                break;
            }
            case INTERSTITIAL: {
                adFormat = AdFormat.INTERSTITIAL;
                break;
            }
            case REWARDED: {
                adFormat = AdFormat.REWARDED;
                break;
            }
            default: {
                adFormat = AdFormat.BANNER;
                break;
            }
        }

        return adFormat;
    }
}
