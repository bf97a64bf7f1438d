/*
 * Wraps an OkHttp Callback so that each asynchronous call records performance metrics before the
 * wrapped callback runs. Each wrapper creates its own metrics object from the transport, and
 * requestTime is fixed when the wrapper is built. On failure, the request's URL and method are
 * copied into the metrics together with the start time and the timer value, and the metrics are
 * logged as an error. On a response, the response, metrics and both times go to
 * FirebasePerfOkHttpClient.a.
 */
package network.perf;

import a8.MetricsTransport;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.util.Timer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

import v7.PerfMetrics;

public class TimedCallback implements Callback {
    public final Callback delegate;
    public final PerfMetrics metrics;
    public final long requestTime;
    public final Timer timer;

    public TimedCallback(Callback delegate, MetricsTransport transportManager, Timer timer, long requestTime) {
        this.delegate = delegate;
        this.metrics = PerfMetrics.create(transportManager);
        this.requestTime = requestTime;
        this.timer = timer;
    }

    @Override
    public void onFailure(Call call, IOException exception) {
        // The request, its URL and its method are each checked for null; any that are missing are
        // left unset in the metrics.
        Request request = call.request();
        if (request != null) {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null) {
                this.metrics.setUrl(httpUrl.s().toString());
            }
            if (request.method() != null) {
                this.metrics.setHttpMethod(request.method());
            }
        }
        this.metrics.setRequestStartTime(this.requestTime);
        this.metrics.setResponseCompletedTime(this.timer.e());
        NetworkMetrics.logError(this.metrics);
        // The delegate gets the original call and exception only after the metrics have been
        // logged.
        this.delegate.onFailure(call, exception);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        long completedTime = this.timer.e();
        FirebasePerfOkHttpClient.a(response, this.metrics, this.requestTime, completedTime);
        this.delegate.onResponse(call, response);
    }
}
