/*
 * Helpers shared by the Robolectric journeys: reaching the SchoolServer, making unique phone
 * numbers and accounts, pumping the main looper until a condition holds, starting the screen an
 * activity asked for, and reading or driving a screen's views. Background work delivers its
 * results on the main looper, so waitFor has to keep idling it for those results to arrive.
 */
package com.mellenix.assistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellenix.assistant.stub.SchoolServer;
import com.quavilio.network.HttpClient;
import com.quavilio.util.SharedPrefs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the journeys share: the school stand-in (started once), waiting, screens and their texts. */
public final class Journeys {
    private Journeys() {
    }

    public static final String ACCOUNTS = "https://api.tutoring.example/apiUser/";
    /**
     * A shared counter, so every newPhone call in the JVM gives a different number.
     */
    private static final AtomicInteger phones = new AtomicInteger(10000000);

    /** A phone number no account uses yet. */
    public static String newPhone() {
        // The first call yields "139" followed by 10000001.
        return "139" + phones.incrementAndGet();
    }

    /** Registers an account on the stand-in (SMS code, then register) and saves its token as the app does. */
    public static String signUp(String phone, String password) throws Exception {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("", phone);
        params.put("type", "1");
        HttpClient.getInstance().post(ACCOUNTS + "getSmsCode", params);
        params = new LinkedHashMap<>();
        params.put("", phone);
        // Reads the code the server recorded for this phone instead of receiving an SMS.
        params.put("vcode", server().smsCode(phone));
        params.put("passWord", password);
        String token = new JSONObject(HttpClient.getInstance().post(ACCOUNTS + "register", params)).getString("token");
        // Stored under the key the app reads for its session, so screens started afterwards are
        // signed in.
        SharedPrefs.putString2("access_token", token);
        return token;
    }

    public static SchoolServer server() {
        try {
            return SchoolServer.startAndPointJvm();
        } catch (Exception e) {
            // Wrapped in AssertionError so that callers, @Before methods included, need not
            // declare checked exceptions.
            throw new AssertionError(e);
        }
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling runs every main-thread post that is due, including WeakTargetAsyncTask
                // deliveries from finished background threads.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                // The real sleep lets background threads make progress between checks.
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            // Rethrown as it is so the timeout message is not wrapped; other exceptions from the
            // condition become AssertionErrors.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void waitForToast(final String text) {
        // Only the latest toast counts, and its text must match exactly.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Starts the screen that `from` asked for last, as the system would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test when the activity started nothing.
        if (intent == null) throw new AssertionError("no screen started from " + from);
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component class explicitly.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the new screen posted during setup.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Every visible text on the screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden or gone view drops its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and edit fields are TextViews too, so their texts are included; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Sets the text directly, without any key events.
     */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        // performClick runs the click listener at once on this thread.
        activity.findViewById(id).performClick();
    }
}
