package com.melmeren.getresponse;

import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.PopupWindow;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import java.util.function.Predicate;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fasterxml.jackson.databind.JsonNode;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.data.settings.Settings_;

import android.widget.EditText;

import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;
import com.melmeren.getresponse.utils.SharedSettings_;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stand-in API server, reached through the API URL setting that the debug
 * server picker writes. Each test class gets a fresh JVM (surefire), so the app's singletons start
 * empty.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
    }

    @Before
    public void pointAppAtServer() {
        String base = server.baseUrl();
        new SharedSettings_(app()).edit().apiUrl().put(base + "v3/").blogUrl().put(base + "blog/api/v2/")
                .beamUrl().put(base + "beam/v1/").fcmUrl().put(base + "fcm/").apply();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper while the background requests go on, until the condition holds. */
    protected static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs in through the password screen and returns the dashboard the loading screen opens. */
    protected static MainActivity_ loginToDashboard(String email, String password) {
        LoginByPasswordActivity_ login = Robolectric.buildActivity(LoginByPasswordActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return dashboardAfterLoading();
    }

    /** Builds the loading screen the app started and waits for the dashboard it opens. */
    protected static MainActivity_ dashboardAfterLoading() {
        started(LoadingActivity_.class);
        await("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(MainActivity_.class);
    }

    /** Taps the gear in the drawer header and lets the menu's closing delay pass. */
    protected static void openSettings(MainActivity_ main) {
        main.findViewById(R.id.settingsButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The server's answer to a GET made with an account's API key: the status, then the body if any. */
    protected static String serverGet(String path, String apiKey) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "v3/" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + apiKey);
        int status = connection.getResponseCode();
        if (status >= 400) {
            return String.valueOf(status);
        }
        try (InputStream in = connection.getInputStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Builds the activity that the app started last, checking it is the expected one. */
    protected static <T extends Activity> T started(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the drawer entry with this text and lets the drawer's closing delay pass. */
    protected static void openFromDrawer(MainActivity_ main, String entry) {
        ((DrawerLayout) firstOf(main.getWindow().getDecorView(), DrawerLayout.class)).openDrawer(GravityCompat.START, false);
        await("the drawer entry " + entry, () -> find(main.findViewById(R.id.navigation_drawer), entry) != null);
        find(main.findViewById(R.id.navigation_drawer), entry).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens the toolbar title's dropdown under root and picks the entry with this text. */
    protected static void pickFromDropdown(View root, String title, String entry) {
        await("the toolbar title " + title, () -> find(root, title) != null);
        find(root, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) firstOf(shadowOf(app()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no dropdown entry " + entry);
    }

    /** The shown TextView under root whose text is exactly this, or null. */
    protected static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root (root included) of this type, or null. */
    protected static View firstOf(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = firstOf(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Asks the server, as the demo user, what it holds (e.g. "contacts?query[email]=a@b.c"). */
    protected static JsonNode serverGet(String path) throws Exception {
        return request("GET", "v3/" + path, "Bearer " + passwordGrant().get("access_token").asText(), null);
    }

    /** The demo user's tokens from the server's password grant. */
    protected static JsonNode passwordGrant() throws Exception {
        return request("POST", "v3/token", null, "{\"grant_type\":\"password\",\"username\":\"demo@example.com\",\"password\":\"demo1234\"}");
    }

    /** The demo user's access token, once {@link #signedIn()} has run. */
    protected static String token;

    /** A remembered demo user goes from the launcher through the loading screen to the main screen. */
    protected static MainActivity_ signedIn() throws Exception {
        JsonNode tokens = passwordGrant();
        token = tokens.get("access_token").asText();
        new Settings_(app()).edit().rememberMe().put(true)
                .login().put("demo@example.com")
                .token().put(token)
                .refreshToken().put(tokens.get("refresh_token").asText())
                .tokenLifeTime().put(System.currentTimeMillis() + 3600_000L)
                .apply();
        Robolectric.buildActivity(RouteActivity_.class).setup();
        started(LoadingActivity_.class);
        await("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        return started(MainActivity_.class);
    }

    /** Calls the stand-in server's API as the signed-in user (or without a token before that). */
    protected static JsonNode call(String method, String path, String body) throws Exception {
        return request(method, "v3/" + path, token != null ? "Bearer " + token : null, body);
    }

    /** Sends a request to the stand-in server (path below its base URL) and reads the JSON answer. */
    protected static JsonNode request(String method, String path, String authorization, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new ObjectMapper().readTree(connection.getInputStream());
    }

    /** Waits until the server's answer to a GET of this path passes the test. */
    protected static void awaitServer(String what, String path, Predicate<JsonNode> test) {
        await(what + " on the server", () -> {
            try {
                return test.test(call("GET", path, null));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Waits until a shown view in the activity has exactly this text, and returns it. */
    protected static TextView awaitText(Activity activity, String text) {
        return awaitText(activity, "\"" + text + "\"", text::equals);
    }

    /** Waits until a shown view in the activity has a text that passes the test, and returns it. */
    protected static TextView awaitText(Activity activity, String what, Predicate<String> test) {
        TextView[] found = new TextView[1];
        await(what + " on screen", () -> (found[0] = findText(activity.getWindow().getDecorView(), test)) != null);
        return found[0];
    }

    private static TextView findText(View view, Predicate<String> test) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && test.test(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row around a view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the entry of the popup shown last (a popup menu or a dropdown) that passes the test. */
    protected static void tapPopupItem(Predicate<Object> test) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertNotNull("no popup shown", popup);
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (test.test(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        fail("no such popup entry");
    }

    protected static void tapPopupItem(String title) {
        tapPopupItem(item -> title.equals(String.valueOf(item)));
    }

    protected static void tapMenuItem(int id) {
        tapPopupItem(item -> item instanceof MenuItem && ((MenuItem) item).getItemId() == id);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses "Yes" in the dialog shown last. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the drawer menu's entry with this text (the drawer's slide-in does not run here). */
    protected static void openFromMenu(MainActivity_ main, int textRes) {
        View menu = main.findViewById(R.id.navigation_drawer);
        menu.setVisibility(View.VISIBLE);
        awaitText(main, main.getString(textRes)).performClick();
        // The menu opens the screen after a delay on the main looper, whose clock stands still here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the drawer menu to its last entry, so that the lower entries are laid out, and keeps it shown. */
    protected static void scrollMenuDown(MainActivity_ main) {
        RecyclerView menu = main.findViewById(R.id.navigation_drawer);
        menu.setVisibility(View.VISIBLE);
        await("the drawer menu", () -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1);
        // The new layout is drawn on the next frame, which the paused main looper runs once its clock moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps a wizard's "next" arrow in the toolbar once it is enabled. */
    protected static void tapNext(Activity activity) {
        View[] arrow = new View[1];
        await("the enabled next arrow", () -> (arrow[0] = nextArrow(activity.getWindow().getDecorView(),
                activity.getString(R.string.next_messages))) != null && arrow[0].isEnabled());
        arrow[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A wizard's "next" arrow in the toolbar, once it is shown. */
    protected static View nextArrow(Activity activity) {
        View[] arrow = new View[1];
        await("the next arrow", () -> (arrow[0] = nextArrow(activity.getWindow().getDecorView(),
                activity.getString(R.string.next_messages))) != null);
        return arrow[0];
    }

    private static View nextArrow(View view, String description) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ImageView && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = nextArrow(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
