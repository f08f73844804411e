/*
 * Drives the app from its launcher to whatever screen it settles on, against a local HTTP server,
 * and records that screen. start brings the server up on port 8787, points every endpoint setting
 * and the remote-config editor URL at it, and builds the launcher activity. It then keeps building
 * each activity the previous one started until none is pending. printTexts walks the final decor
 * view recursively, and the same view is drawn into a PNG.
 */
package com.melmeren.getresponse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.BindException;
import java.nio.file.Paths;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the stand-in API server on 127.0.0.1:8787 (kept running if it
 * already is), remote config's new_editor_url published as the server's editor page, then the
 * app's launcher under Robolectric, following each screen it starts. Prints the last screen's
 * texts and writes target/start.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            ApiServer.start(8787, Paths.get("target/stub-state.json"));
        } catch (RuntimeException e) {
            // A RuntimeException caused by BindException means port 8787 is already taken, and the
            // run goes on against whatever listens there; any other cause is rethrown.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
        String base = "http://127.0.0.1:8787/";
        // All four base URLs share one host so every client the app builds reaches the same
        // server, and they are written before any activity is built.
        new SharedSettings_(RuntimeEnvironment.getApplication()).edit().apiUrl().put(base + "v3/")
                .blogUrl().put(base + "blog/api/v2/").beamUrl().put(base + "beam/v1/").fcmUrl().put(base + "fcm/").apply();
        // The service's editor page can't be had: the new editor opens the server's stand-in page.
        FirebaseRemoteConfig.publish("new_editor_url", base + "editor/");

        Activity activity = Robolectric.buildActivity(RouteActivity_.class).setup().get();
        Intent next;
        // getNextStartedActivity removes the queued intent, so each pass builds one new screen,
        // and the loop ends when a screen's setup starts nothing further. The intent is handed to
        // buildActivity so its extras reach the new screen.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Idling the main looper runs posted work, which may queue the next started intent for
            // the following check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // Math.max keeps a zero-size decor view from reaching createBitmap, which rejects a width
        // or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree. Only non-empty TextView
        // texts are printed, in depth-first order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
