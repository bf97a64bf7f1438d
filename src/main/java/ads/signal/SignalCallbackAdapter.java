/*
 * Turns the query generation callback into SignalListener calls, attaching the ad unit id given at
 * construction to each successful result.
 */
package ads.signal;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalListener;

public class SignalCallbackAdapter extends QueryInfoGenerationCallback {
    public String adUnitId;
    public SignalListener callback;

    public SignalCallbackAdapter(String adUnitId, SignalListener callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo qi) {
        // Both the query string and the whole QueryInfo are passed on, together with the id
        // captured when the request was made.
        callback.onSignalCollected(adUnitId, qi.getQuery(), qi);
    }
}
