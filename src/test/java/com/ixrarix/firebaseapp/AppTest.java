package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import backend.BackendServer;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: runs AsyncTasks on a paused executor that the tests drain, and starts
 * the backend replacement once, on a free port, with the app's backend.url pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static BackendServer backend;
    PausedExecutorService background;

    @Before
    public void setUpApp() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("backend.url", "http://localhost:" + backend.port() + "/");
        }
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    /** Runs the main looper and every queued AsyncTask until nothing is left. */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        while (background.runAll() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Idles until the condition holds, for work that finishes on other threads (Retrofit, Room). */
    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Points the app at a server that answers each endpoint named here with the JSON after it, and
     * every other call with HTTP 500 and no JSON; close() points the app back at the replacement.
     */
    static AutoCloseable fakeBackend(String... endpointsAndReplies) throws IOException {
        Map<String, String> replies = new HashMap<String, String>();
        for (int i = 0; i < endpointsAndReplies.length; i += 2) replies.put("/" + endpointsAndReplies[i], endpointsAndReplies[i + 1]);
        HttpServer fake = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        fake.createContext("/", ex -> {
            String reply = replies.get(ex.getRequestURI().getPath());
            byte[] body = (reply == null ? "Internal Server Error" : reply).getBytes("UTF-8");
            ex.sendResponseHeaders(reply == null ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fake.start();
        System.setProperty("backend.url", "http://localhost:" + fake.getAddress().getPort() + "/");
        return () -> {
            System.setProperty("backend.url", "http://localhost:" + backend.port() + "/");
            fake.stop(0);
        };
    }

    /** Waits until the latest dialog, a screen's loader during a server call, is gone. */
    void waitForLoaderGone() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static Menu menuOf(Activity activity) {
        View bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        return ((Toolbar) bar).getMenu();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
