/*
 * Stand-in for androidx.activity's result API (an AAR): the result callback.
 */
package androidx.activity.result;

public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
