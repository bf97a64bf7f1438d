package runner;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nf.demo.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import app.nf.adjust.AdjustManager;
import json.JsonParser;
import service.ServiceLocator;

/**
 * Plays the game's part: starts the app as Android does, hands it the plain config of
 * -Dconfig=FILE if any, and makes the bridge calls of -Dcalls=FILE, one a line:
 * "CLASS METHOD [JSON array of arguments]", or "pause", "resume", "wait MILLIS" (MILLIS of app
 * time). Every message Unity gets is printed as it is sent; a call that throws prints its exception
 * and the run goes on. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameRunner {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void run() throws Exception {
        String config = System.getProperty("config");
        if (config != null && !config.isEmpty()) {
            ServiceLocator.getRemoteConfig().configJson = JsonParser.parseObject(
                    new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8));
            // The config arrives after the Application started: Adjust starts again with it.
            AdjustManager.initialize(RuntimeEnvironment.getApplication());
        }
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("pause")) {
                controller.pause().stop();
            } else if (parts[0].equals("resume")) {
                controller.restart().resume();
            } else if (parts[0].equals("wait")) {
                // App time passes by exactly MILLIS; the short real sleeps let the stand-ins' background work land.
                for (long left = Long.parseLong(parts[1]); left > 0; left -= 100) {
                    idle(Math.min(100, left));
                    Thread.sleep(2);
                }
            } else {
                try {
                    Object result = call(parts[0], parts[1], parts.length > 2 ? JSON.parseArray(parts[2]) : new JSONArray());
                    if (result != null) {
                        System.out.println("  = " + result);
                    }
                } catch (InvocationTargetException e) {
                    // The game sees the call's exception and goes on.
                    System.out.println("  ! " + e.getCause());
                }
            }
            idle(200);
        }
    }

    private static Object call(String className, String methodName, JSONArray args) throws Exception {
        for (Method method : Class.forName(className).getMethods()) {
            if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = args.getObject(i, method.getParameterTypes()[i]);
                }
                return method.invoke(null, values);
            }
        }
        throw new NoSuchMethodException(className + "." + methodName + " with " + args.size() + " arguments");
    }
}
