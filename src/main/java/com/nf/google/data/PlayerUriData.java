/*
 * Holds the Uri of a score holder's icon image.
 */
package com.nf.google.data;

import android.net.Uri;

public class PlayerUriData {
    public Uri scoreHolderIconImageUri;
}
