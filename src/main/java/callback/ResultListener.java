/*
 * Receives a single result of any type as an Object.
 */
package callback;

public interface ResultListener {
    void onResult(Object result);
}
