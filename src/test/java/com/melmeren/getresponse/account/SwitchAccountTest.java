/*
 * Logs in as a sub-user with access to two parent accounts. The loading screen's choose_parent
 * dialog picks the first parent, whose dashboard must show that account's newest subject.
 * Settings' switch-user entry then opens the parents dialog, and picking the second parent must
 * lead to a dashboard showing the other account's newest subject. pick and showsAccount both poll
 * with await because dialogs and the dashboard card appear after asynchronous work.
 */
package com.melmeren.getresponse.account;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.login.LoadingActivity_;
import com.melmeren.getresponse.activities.login.LoginByPasswordActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * A sub-user picks one parent account at login and switches to the other from Settings;
 * each dashboard shows the picked account's messages (the server answers as the X-PARENT-LOGIN account).
 */
public class SwitchAccountTest extends AppTestBase {

    @Test
    public void subUserSwitchesBetweenParents() {
        LoginByPasswordActivity_ login = Robolectric.buildActivity(LoginByPasswordActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("team@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("team1234");
        login.findViewById(R.id.login).performClick();
        LoadingActivity_ loading = started(LoadingActivity_.class);
        pick(loading, "choose_parent", "demo@example.com");
        // The pick lets the login go on, so the test waits for the next started intent before
        // taking the main screen.
        await("the main screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        MainActivity_ main = started(MainActivity_.class);
        showsAccount(main, "Weekly tips #13");

        openSettings(main);
        main.findViewById(R.id.settings_switch_user).performClick();
        pick(main, "parents", "shop@example.com");
        main = dashboardAfterLoading();
        showsAccount(main, "Product digest April");
    }

    /** The dashboard's last-message card shows the picked account's newest message. */
    private static void showsAccount(MainActivity_ main, String lastSubject) {
        TextView subject = main.findViewById(R.id.dashboard_last_message_subject);
        // Waiting for the exact subject, not just any text, keeps a card still showing the
        // previous account from passing.
        await("the last message " + lastSubject, () -> lastSubject.equals(subject.getText().toString()));
    }

    /** Waits for the picker dialog and taps the entry with the given text. */
    private static void pick(FragmentActivity activity, String tag, String value) {
        await("the account picker", () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // The tag finds the DialogFragment, whose dialog is cast to android.app.AlertDialog so its
        // entries can be read from the ListView adapter.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ListView list = dialog.getListView();
        // Every entry whose string form equals value is clicked; if none matches, nothing is
        // clicked and the failure surfaces later as a timed-out await. getView builds a row only
        // to pass to performItemClick, with the position also used as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (value.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }
}
