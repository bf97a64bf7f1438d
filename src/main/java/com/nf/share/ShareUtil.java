package com.nf.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import share.ShareConfig;
import util.Logger;

/**
 * Shares the game's files. The game writes them under the app's external files folder
 * (GetShareFilePath), which is also where it looks for them.
 */
public class ShareUtil {
    public static String GetShareFilePath(Activity activity) {
        File dir = activity.getExternalFilesDir(null);
        return (dir != null ? dir : activity.getFilesDir()).getAbsolutePath();
    }

    public void shareImage(Activity activity, ShareConfig.ShareType type, String relativePath) {
        File image = new File(GetShareFilePath(activity), relativePath);
        if (!image.exists()) {
            Logger.warn("nf_share_lib", "no image to share: ", image);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        try {
            activity.startActivity(Intent.createChooser(intent, "Share To"));
        } catch (RuntimeException e) {
            Logger.error("nf_share_lib", e);
        }
    }
}
