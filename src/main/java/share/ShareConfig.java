/*
 * Holds the share kinds that ShareUtil.shareImage takes as its type.
 */
package share;

public class ShareConfig {
    public enum ShareType {
        ImageOnly
    }
}
