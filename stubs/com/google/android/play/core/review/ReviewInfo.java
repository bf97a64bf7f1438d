/*
 * Stand-in for Play in-app review (an AAR). The review flow needs the Play Store app: without it
 * the request fails; with it the flow completes (the dialog may or may not show, as the real API
 * never tells).
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
