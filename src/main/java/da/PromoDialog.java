package da;

import android.app.Activity;
import android.app.AlertDialog;

import callback.AdCloseCallback;

/**
 * Promotes another app by name; the image at its url is not fetched.
 */
public class PromoDialog {
    public void show(Activity activity, String appName, String imageUrl, AdCloseCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onComplete())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .show();
    }
}
