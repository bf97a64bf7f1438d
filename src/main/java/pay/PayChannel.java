package pay;

import com.nf.adapter.BaseAdapter;

/**
 * A store's pay library. payType tells the store: 1 Google Play, 2 Google Pay, 3 Amazon.
 */
public abstract class PayChannel extends BaseAdapter {
    public int payType;

    public abstract void buyItem(int payId);

    public abstract void buyItemById(int payId);

    public abstract void buyItemAgain(int payId);

    public abstract void refreshSubscriptions();
}
