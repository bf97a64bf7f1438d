package pool;

/**
 * An object that can be reused through {@link ObjectPool}; Clear resets it when it goes back.
 */
public class Poolable {
    public void Clear() {
    }
}
