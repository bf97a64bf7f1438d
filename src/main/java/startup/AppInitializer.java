package startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;

/**
 * One-time start-up of the SDKs the others build on. Every entry point may run more than once;
 * the work is done once.
 */
public final class AppInitializer {
    private static boolean initialized;

    private AppInitializer() {
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            FirebaseApp.initializeApp(context.getApplicationContext());
        }
    }

}
