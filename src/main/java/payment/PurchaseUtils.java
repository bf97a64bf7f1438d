/*
 * Gives a Play Billing purchase's first product id, or an empty string when the purchase lists no
 * products.
 */
package payment;

import com.android.billingclient.api.Purchase;

import java.util.List;

public final class PurchaseUtils {
    private PurchaseUtils() {
    }

    public static String getProductId(Purchase purchase) {
        List<String> products = purchase.getProducts();
        return products.isEmpty() ? "" : products.get(0);
    }
}
