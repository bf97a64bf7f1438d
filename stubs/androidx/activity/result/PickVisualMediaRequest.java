/*
 * Stand-in for androidx.activity's result API (an AAR): a photo-picker request (images and videos).
 */
package androidx.activity.result;

public class PickVisualMediaRequest {
}
