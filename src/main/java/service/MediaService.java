package service;

import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;

/**
 * Holds the activity's photo-picker launcher, and the callback that gets the picked item.
 */
public class MediaService {
    public interface PickerCallback {
        void onPicked(Uri uri);
    }

    public ActivityResultLauncher<PickVisualMediaRequest> pickerLauncher;
    public PickerCallback pickerCallback;

    public void setPickerLauncher(ActivityResultLauncher<PickVisualMediaRequest> launcher) {
        this.pickerLauncher = launcher;
    }

    public PickerCallback getPickerCallback() {
        return pickerCallback;
    }
}
