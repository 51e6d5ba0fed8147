package com.belvonia.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.about_login.welcome.Act_Welcome;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.text.SharedUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.MallServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A job's test runs the app from its launcher against the server stand-in, which each test starts
 * afresh from its seed. The app reaches it through its own server-address setting (Act_SetBaseurl's
 * saved host/path, and plain http chosen there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The shop account of stubs/server-seed.json. */
    protected static final String USER = "shop001";
    protected static final String PASS = "123456";

    protected MallServer server;
    /**
     * Every screen a test built, in build order; static so the static helpers can add to it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void pointAppAtServer() throws Exception {
        // Statics go back to their first state before anything else in this test runs.
        StaticState.reset();
        server = MallServer.start(0);
        // The app takes its server address from this saved setting, so it must be saved before any
        // screen starts.
        SharedUtil.instance().saveString("baseUrl", server.baseUrlSetting());
        AppSetting.isChangeHttp = true;
        AppSetting.setHttpData("http://");
        // the user allows what the app asks for
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The app is closed as the test ends: each screen it showed is destroyed, as a phone does. */
    @After
    public void closeAppAndServer() {
        // Newest first, so each screen is destroyed before the one below it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A reply (code, msg, data) of the server to a call made as the signed-in shop makes it: its
     * login fields and the given ones, form-encoded.
     */
    protected static JsonObject post(String path, String... keyValues) {
        Map<String, String> form = RequestsURL.getBaseMap();
        // keyValues come in key, value pairs; a given key replaces a login field of the same name.
        // For example, post(path, "page", "2") adds page=2.
        for (int i = 0; i < keyValues.length; i += 2) form.put(keyValues[i], keyValues[i + 1]);
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : form.entrySet()) {
                // Values are URL-encoded as UTF-8, and & is put only between fields.
                body.append(body.length() > 0 ? "&" : "").append(field.getKey()).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(RequestsURL.getBaseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // HttpURLConnection throws IOException here for an error status, so such a reply fails
            // the test.
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds: replies come on Rx's io threads and are handed to it. */
    protected static void waitFor(String what, BooleanSupplier done) {
        // Fifteen seconds in all before the wait fails.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives the io threads time to post their results.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more run, so work posted together with the awaited result is done before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a date in the date dialog shown last (month 1-12) and confirms it; a loading dialog may have come after it. */
    protected static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = null;
        // A date dialog must have been shown; dialogs of other kinds shown after it are passed
        // over.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof DatePickerDialog) picker = (DatePickerDialog) d;
        // DatePicker months start at 0, so month 3 is set as 2.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirm posted.
        pass(0);
    }

    /** Lets the app's own timers (splash delays, debounces) run, as that much time passing would. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The intent of the next of the app's own screens that it starts, waiting for it. System pages
     * it opens on the way (such as the one that allows installing updates) are passed over.
     */
    protected static Intent nextIntent() {
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> {
            next[0] = shadowOf(app()).getNextStartedActivity();
            // Started intents with no component are taken off the queue and skipped.
            return next[0] != null && next[0].getComponent() != null;
        });
        return next[0];
    }

    /**
     * Shows the next screen the app starts, which must be of the given class, as Android would: a
     * singleTask screen that runs already gets the intent, and the screens above it are closed.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent intent = nextIntent();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Only a singleTask screen is reused; any other is shown anew.
        if (launchMode(intent) == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = screens.size() - 1; i >= 0; i--) {
                Activity running = screens.get(i).get();
                if (expected.isInstance(running) && !running.isFinishing() && !running.isDestroyed()) {
                    for (int above = screens.size() - 1; above > i; above--) {
                        screens.get(above).get().finish();
                        screens.get(above).close();
                    }
                    // The running screen gets the intent through onNewIntent instead of a new
                    // instance being made.
                    screens.get(i).newIntent(intent);
                    return (T) running;
                }
            }
        }
        return show(expected, intent);
    }

    private static int launchMode(Intent intent) {
        try {
            return app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T show(Class<T> cls, Intent intent) {
        // setup drives the screen through create, start and resume until it is visible.
        return build(cls, intent).setup().get();
    }

    /** A screen to drive through its life by hand; it is closed with the others as the test ends. */
    protected static <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent);
        screens.add(screen);
        return screen;
    }

    /** Opens the launcher and lets its two splash seconds pass. */
    protected static Act_Welcome launch() {
        Act_Welcome welcome = show(Act_Welcome.class, null);
        // 2100 ms is the two splash seconds plus a margin, so the next screen has started.
        pass(2100);
        return welcome;
    }

    /** Signs in as the app does at start with a saved account (J1), and shows MainAct. */
    protected static MainAct signIn() {
        SharedUtil.instance().saveString("username", USER);
        SharedUtil.instance().saveString("pass", PASS);
        // With a saved account and automatic login, the launcher signs in by itself instead of
        // opening LoginAct.
        SharedUtil.instance().saveBoolean("automaticLogin", true);
        launch();
        return next(MainAct.class);
    }
}
