/*
 * Receives one of two outcomes, cancel or complete, about an ad close.
 */
package callback;

public interface AdCloseCallback {
    void onCancel();

    void onComplete();
}
