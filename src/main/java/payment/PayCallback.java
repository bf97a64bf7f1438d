/*
 * Receives the pay library's product list, purchase results and verified purchases.
 */
package payment;

import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

public interface PayCallback {
    void onPayListUpdated(NFPayList list);

    void onPayResult(NFPayData data);

    void onPurchaseVerified(NFPayData data);
}
