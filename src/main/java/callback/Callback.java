/*
 * Receives a result as an integer code plus string data.
 */
package callback;

public interface Callback {
    void onCallBack(int code, String data);
}
