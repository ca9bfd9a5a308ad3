// The start: runs HmlMainActivity under Robolectric (the Android host) and plays the part of the
// game's Unity scripts from standard input. A line "name|arg|arg" calls HmlMainActivity's public
// method of that name; the words back, config W H, result REQ RES [URI], intent, permission REQ and
// restart are Android's events. Every log line, Unity's messages among them, is printed.
package com.lanmera.kp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Runs as one JUnit test so that Robolectric supplies the Android environment; the test lasts
 * until standard input ends.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityConsole {
    /**
     * The single activity for the whole session; every input line acts on it.
     */
    private ActivityController<HmlMainActivity> controller;

    @Test
    public void run() throws Exception {
        // Sending Robolectric's log to standard output is what shows the Unity and channel
        // messages as they happen.
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(HmlMainActivity.class).setup();
        ShadowVibrator vibrator = shadowOf(controller.get().getSystemService(Vibrator.class));
        // Holds the last device state printed, so a status line appears only on change. It starts
        // at the state expected after launch, so nothing prints at first.
        String device = "vibrator off";
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                handle(line.trim());
            } catch (Exception e) {
                // One bad line is reported and the loop goes on. For reflective calls, getCause
                // unwraps InvocationTargetException to show the method's own error.
                System.out.println("error: " + (e.getCause() != null ? e.getCause() : e));
            }
            // Running the main looper after each line delivers anything posted to it, such as
            // runOnUiThread work, before the device state is read.
            shadowOf(Looper.getMainLooper()).idle();
            // For example, after vibrator|30.7 this reads "vibrating 30 ms".
            String now = (vibrator.isVibrating() ? "vibrating " + vibrator.getMilliseconds() + " ms" : "vibrator off")
                    + (controller.get().isFinishing() ? ", activity finishing" : "");
            if (!now.equals(device)) {
                System.out.println("device: " + (device = now));
            }
        }
        // At end of input the activity is paused, stopped and destroyed, so the channel sees the
        // shutdown callbacks.
        controller.pause().stop().destroy();
    }

    private void handle(String line) throws Exception {
        HmlMainActivity activity = controller.get();
        // Splitting on spaces serves only the event words; method lines are split again on |
        // below.
        String[] words = line.split(" ");
        // An event word with missing or non-numeric values throws ArrayIndexOutOfBoundsException
        // or NumberFormatException, which run prints.
        switch (words[0]) {
            case "back":
                activity.onBackPressed();
                return;
            case "config":
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.screenWidthDp = Integer.parseInt(words[1]);
                config.screenHeightDp = Integer.parseInt(words[2]);
                controller.configurationChange(config);
                return;
            case "result":
                Intent data = words.length > 3 ? new Intent().setData(Uri.parse(words[3])) : null;
                activity.onActivityResult(Integer.parseInt(words[1]), Integer.parseInt(words[2]), data);
                return;
            case "intent":
                controller.newIntent(new Intent(Intent.ACTION_VIEW));
                return;
            case "permission":
                // Only the request code comes from the line; the permissions and grant results are
                // empty arrays.
                activity.onRequestPermissionsResult(Integer.parseInt(words[1]), new String[0], new int[0]);
                return;
            case "restart":
                controller.pause().stop().restart().resume();
                return;
        }
        // Limit -1 keeps trailing empty fields, so "loginRsp|tok|u1|" gives four parts, with an
        // empty last argument rather than three parts.
        String[] parts = line.split("\\|", -1);
        for (Method method : HmlMainActivity.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            // The first public method with the same name and argument count is called. Overloads
            // with equal counts are not told apart by type, and getDeclaredMethods returns methods
            // in no fixed order.
            if (method.getName().equals(parts[0]) && Modifier.isPublic(method.getModifiers()) && types.length == parts.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = convert(types[i], parts[i + 1]);
                }
                // Static methods are called with no receiver; instance ones, such as
                // getSDKVersion, are called on the current activity.
                Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
                // Only non-void methods print a result; isSubscribde|101, for example, prints "=>
                // true" or "=> false".
                if (method.getReturnType() != void.class) {
                    System.out.println("=> " + result);
                }
                return;
            }
        }
        System.out.println("error: unknown line: " + line);
    }

    /**
     * Parses by the parameter's primitive type, and any other type, String included, gets the text
     * unchanged. Integer.parseInt throws on 30.7, and parseBoolean reads anything other than true,
     * in any case, as false.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) return Integer.parseInt(value);
        if (type == long.class) return Long.parseLong(value);
        if (type == float.class) return Float.parseFloat(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return value;
    }
}
