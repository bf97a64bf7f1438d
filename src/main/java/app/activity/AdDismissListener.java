/*
 * Clears the manager's cached promo dialog when the dialog completes, so the next openPromoDialog
 * fetches a new one; cancel changes nothing.
 */
package app.activity;

import callback.AdCloseCallback;

public class AdDismissListener implements AdCloseCallback {
    public final ActivityAdManager manager;

    public AdDismissListener(ActivityAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {}

    @Override
    public void onComplete() {
        manager.promoDialog = null;
    }
}
