/*
 * Stand-in for androidx.activity's result API (an AAR): starts the request of a contract.
 */
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
