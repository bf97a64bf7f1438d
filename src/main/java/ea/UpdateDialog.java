/*
 * Builds and shows an AlertDialog from settings gathered in the fluent Builder, whose setters each
 * store one field and return the same builder. show adds a cancel button only when forceUpdate is
 * false. After the dialog is shown, it replaces the positive button's click handling, so a confirm
 * click no longer closes the dialog on its own. Confirm runs onComplete and closes the dialog only
 * when autoDismiss is set and the update is not forced. Unset booleans stay false, so by default
 * the dialog cannot be cancelled and stays open after confirm.
 */
package ea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import callback.AdCloseCallback;

/**
 * The app's own update prompt. Confirm calls the callback's onComplete; a forced update offers no
 * cancel button and stays open after confirm.
 */
public class UpdateDialog {
    public static class Builder {
        String title;
        String content;
        Activity activity;
        String confirmText;
        String cancelText;
        boolean forceUpdate;
        boolean cancelable;
        boolean autoDismiss;
        AdCloseCallback callback;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setCallback(AdCloseCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static AlertDialog show(Builder builder) {
        // The null listener still creates the positive button, so getButton can find it after
        // show.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.content)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.confirmText, null);
        if (!builder.forceUpdate) {
            // The platform closes the dialog after this click, whether or not a callback is set.
            dialogBuilder.setNegativeButton(builder.cancelText, (dialog, which) -> {
                if (builder.callback != null) {
                    builder.callback.onCancel();
                }
            });
        }
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        // getButton only returns the button once the dialog is shown, so this must follow show; a
        // listener set here skips the built-in close-on-click.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (builder.callback != null) {
                builder.callback.onComplete();
            }
            if (builder.autoDismiss && !builder.forceUpdate) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
