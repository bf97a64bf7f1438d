/*
 * Base for Robolectric tests of the app. start can parse a JSON config into the remote config
 * object from ServiceLocator, then builds AppActivity through its launch lifecycle and keeps the
 * controller and activity for the test. Tests advance the main looper with idle or until so that
 * posted work runs. unity and lastUnity filter the messages recorded in UnityPlayer.messages by
 * method name, which is how a test sees what reached the game. After each test resetProcess calls
 * Statics.reset, so every test in the shared process starts from the same static state.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nf.demo.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import json.JsonParser;
import service.ServiceLocator;

/**
 * Starts the app as Android does, with an optional plain local config, and reads what Unity got.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Both are set by start and stay null in a test that never calls it.
     */
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    /** A config with one MAX unit per slot type and a scene table. */
    public static final String ADS_CONFIG = "{\"Max\":{"
            + "\"lib_splash_unit_Id\":{\"Values\":[{\"Value\":\"unit-splash\",\"Delay\":0}],\"AutoInt\":1},"
            + "\"lib_b_unit_Id\":{\"Values\":[{\"Value\":\"unit-banner\",\"Delay\":0}],\"AutoInt\":1},"
            + "\"lib_int_unit_Id\":{\"Values\":[{\"Value\":\"unit-int\",\"Delay\":0}],\"AutoInt\":1},"
            + "\"lib_rv_unit_Id\":{\"Values\":[{\"Value\":\"unit-rv\",\"Delay\":0}],\"AutoInt\":1},"
            + "\"lib_native_unit_Id\":{\"Values\":[{\"Value\":\"unit-native\",\"Delay\":0}],\"AutoInt\":1},"
            + "\"lib_nb_unit_Id\":{\"Values\":[{\"Value\":\"unit-nb\",\"Delay\":0}],\"AutoInt\":1}},"
            + "\"AdScene\":{\"level_end\":{\"Idx\":1,\"Value\":\"level_end\"}},"
            + "\"Pay\":{\"1\":{\"Type\":1,\"Value\":\"coins_100\"},\"2\":{\"Type\":3,\"Value\":\"no_ads\"},\"3\":{\"Type\":2,\"Value\":\"vip_week\"}},"
            + "\"Adjust\":{\"lib_adjust_app_token\":\"adjust-token\"},"
            + "\"Other\":{\"lib_privacy_policy\":\"https://example.org/privacy\",\"lib_subscribe_url\":\"https://example.org/subscribe\","
            + "\"lib_singular_key\":\"singular-key\",\"lib_singular_secret\":\"singular-secret\"}}";

    /**
     * JUnit runs this after every test, passed or failed. It throws if Statics cannot load one of
     * its listed classes, which fails that test.
     */
    @After
    public void resetProcess() throws Exception {
        Statics.reset();
    }

    protected AppActivity start(String config) {
        // Setting the system property log, to any value, sends Robolectric's log and the app's
        // Logger output to standard output.
        if (System.getProperty("log") != null) { org.robolectric.shadows.ShadowLog.stream = System.out; util.Logger.setLogEnabled(true); }
        // The config is set before the activity is built so that start-up code can read it. With
        // null nothing is set here.
        if (config != null) {
            ServiceLocator.getRemoteConfig().configJson = JsonParser.parseObject(config);
        }
        // setup runs create, start, postCreate, resume and visible in turn, so the activity is
        // resumed and shown when start returns.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task due by then,
        // including delayed posts that fall inside that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, also for work posted from other threads, until the condition holds. */
    protected static void until(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time. Each pass advances the looper 100 ms
        // and then sleeps 5 ms so other threads can post. A condition that becomes true at 350 ms
        // of looper time is seen at the check after the fourth idle, when the looper has reached
        // 400 ms.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            idle(100);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The messages Unity got for a method, in order. */
    protected static List<String> unity(String method) {
        List<String> found = new ArrayList<>();
        // message[1] holds the method name and message[2] what was sent, and the result keeps the
        // recorded order. Index 0 is not read.
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) {
                found.add(message[2]);
            }
        }
        return found;
    }

    protected static String lastUnity(String method) {
        List<String> found = unity(method);
        // A null result means Unity got nothing for that method, which a test can tell apart from
        // an empty message.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
