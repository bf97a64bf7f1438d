/*
 * Stand-in for play-services-base's ImageManager (an AAR). Nothing is fetched: a player's icon is
 * a plain placeholder, one solid square, handed to the listener on the main thread.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class ImageManager {
    public interface OnImageLoadedListener {
        void onImageLoaded(Uri uri, Drawable drawable, boolean isRequestedDrawable);
    }

    private final Context context;

    private ImageManager(Context context) {
        this.context = context;
    }

    public static ImageManager create(Context context) {
        return new ImageManager(context);
    }

    public void loadImage(OnImageLoadedListener listener, Uri uri) {
        Bitmap icon = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.rgb(0x3f, 0x51, 0xb5));
        Drawable drawable = new BitmapDrawable(context.getResources(), icon);
        new Handler(Looper.getMainLooper()).post(() -> listener.onImageLoaded(uri, drawable, true));
    }
}
