/*
 * Posts runnables to a handler on the main looper, either at once or after a delay in
 * milliseconds. Its handleMessage ignores messages, so it only runs what is posted.
 */
package app.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class MainThreadHandler {
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {}
    };

    public void post(Runnable runnable) {
        if (this.mainHandler != null) {
            this.mainHandler.post(runnable);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(runnable, delayMillis);
        }
    }
}
