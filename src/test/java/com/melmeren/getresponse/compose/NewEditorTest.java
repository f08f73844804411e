package com.melmeren.getresponse.compose;

import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.ui.editor.EditorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With remote config's new_editor_enabled on, step 1's "next" opens the new editor, which
 * loads the configured URL; an element the page selects gets the property panels built from
 * EditorMock, and a panel's change is dispatched to the page. The editor page can't be had, so
 * the test plays its part: it finishes loading and selects an element through the "Android"
 * bridge.
 */
public class NewEditorTest extends AppTestBase {

    @Test
    public void stepOneOpensTheEditorWhosePanelsDispatchToThePage() throws Exception {
        MainActivity_ main = signedIn();
        String url = "https://editor.example/message";
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("new_editor_enabled", true, "new_editor_url", url));
        openFromMenu(main, R.string.email_marketing);
        awaitText(main, "weekly_tips_13");
        main.findViewById(R.id.fabAdd).performClick();
        await("step 1", () -> main.findViewById(R.id.compose_email_subject) != null);
        ((EditText) main.findViewById(R.id.compose_email_subject)).setText("Autumn offer");
        tapNext(main);

        EditorActivity editor = started(EditorActivity.class);
        WebView web = editor.findViewById(R.id.webView);
        ShadowWebView page = shadowOf(web);
        assertEquals(url, page.getLastLoadedUrl());

        page.getWebViewClient().onPageFinished(web, url);
        Object bridge = page.getJavascriptInterface("Android");
        Method selected = bridge.getClass().getDeclaredMethod("onElementSelected", String.class);
        selected.setAccessible(true);
        selected.invoke(bridge, "{\"id\":\"text-1\",\"properties\":{\"lineHeight\":1.4,\"paddingLeft\":10,"
                + "\"paddingTop\":10,\"paddingRight\":10,\"paddingBottom\":10,\"backgroundColor\":\"#ffffff\"}}");

        awaitText(editor, "Line spacing");
        awaitText(editor, "Padding");
        editor.findViewById(R.id.lineSpacing2View).performClick();
        String dispatched = page.getLastEvaluatedJavascript();
        assertTrue(dispatched, dispatched.startsWith("window.store.dispatch(")
                && dispatched.contains("\"lineHeight\":1.2") && dispatched.contains("text-1"));
    }
}
