package callback;

import android.os.Message;

/**
 * Receives the activity handler's messages that the controller does not handle itself.
 */
public interface ActivityCallback {
    void onMessage(Message msg);
}
