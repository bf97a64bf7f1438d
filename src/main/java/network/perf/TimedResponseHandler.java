/*
 * Wraps an Apache HttpClient ResponseHandler. Before the wrapped handler sees the response, it
 * writes the timer value, the status code and, when known, the payload size and content type into
 * the metrics and builds them. A null content length or content type from NetworkMetrics leaves
 * that field unset.
 */
package network.perf;

import com.google.firebase.perf.util.Timer;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

import v7.PerfMetrics;

public class TimedResponseHandler<T> implements ResponseHandler<T> {
    public final ResponseHandler<? extends T> delegate;
    public final Timer timer;
    public final PerfMetrics metrics;

    public TimedResponseHandler(ResponseHandler<? extends T> delegate, Timer timer, PerfMetrics metrics) {
        this.delegate = delegate;
        this.timer = timer;
        this.metrics = metrics;
    }

    @Override
    public T handleResponse(HttpResponse response) throws IOException {
        metrics.setResponseCompletedTime(timer.e());
        metrics.setResponseCode(response.getStatusLine().getStatusCode());
        Long contentLength = NetworkMetrics.getContentLength(response);
        if (contentLength != null) {
            metrics.setResponsePayloadSize(contentLength);
        }

        String contentType = NetworkMetrics.getContentType(response);
        if (contentType != null) {
            metrics.setResponseContentType(contentType);
        }

        // The metrics are built before the delegate runs, so an exception thrown by the delegate
        // does not stop them from being built.
        metrics.build();
        return delegate.handleResponse(response);
    }
}
