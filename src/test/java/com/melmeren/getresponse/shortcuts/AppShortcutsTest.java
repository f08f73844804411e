/*
 * Signs in and waits for three dynamic shortcuts. It launches the Search and Add contact shortcuts
 * through RouteActivity_ and checks that each opens its fragment over one back-stack entry. It
 * reads where New message points without opening it, then logs out through settings and checks
 * that the dynamic shortcuts are gone. shortcut finds one by its short label, and launch replays
 * its intent the way the launcher would.
 */
package com.melmeren.getresponse.shortcuts;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.PersistableBundle;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.login.IntroActivity_;
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_;
import com.melmeren.getresponse.fragments.dashboards.GlobalSearchFragment_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * After login the launcher offers the shortcuts "Search", "Add contact" and "New message",
 * each opening its screen over the dashboard; logging out takes them away.
 */
public class AppShortcutsTest extends AppTestBase {

    @Test
    public void shortcutsOpenTheirScreensAndGoAtLogout() throws Exception {
        MainActivity_ main = signedIn();
        ShortcutManager shortcuts = app().getSystemService(ShortcutManager.class);
        // Only the count is awaited here; a missing label shows up later when shortcut throws.
        await("the shortcuts", () -> shortcuts.getDynamicShortcuts().size() == 3);

        MainActivity_ search = launch(shortcut(shortcuts, "Search"));
        await("the search", () -> search.findFragmentByTag(GlobalSearchFragment_.class) != null);
        // One back-stack entry means the searched screen went on top of the dashboard instead of
        // replacing it.
        assertEquals("over the dashboard", 1, search.getSupportFragmentManager().getBackStackEntryCount());

        MainActivity_ addContact = launch(shortcut(shortcuts, "Add contact"));
        await("the new contact form", () -> addContact.findFragmentByTag(AddContactFragment_.class) != null);
        assertEquals("over the dashboard", 1, addContact.getSupportFragmentManager().getBackStackEntryCount());

        // The composer itself belongs to the newsletter jobs; here only where the shortcut leads is checked.
        PersistableBundle newMessage = shortcut(shortcuts, "New message").getIntent().getParcelableExtra(RouteActivity_.PERSISTABLE_START_SCREEN_INFO_EXTRA);
        // The extra is read under the route activity's key, and its fragment entry is compared
        // with the class name of the composer's first step.
        assertEquals(Step1NewsletterHeaderFragment_.class.getName(), newMessage.getString("fragment"));

        openSettings(main);
        main.findViewById(R.id.settings_logout).performClick();
        // The route screen must start before the intro screen.
        started(RouteActivity_.class);
        started(IntroActivity_.class);
        // Checked only after the intro has started, so the shortcuts must be cleared by the end of
        // the logout routing.
        assertEquals(0, shortcuts.getDynamicShortcuts().size());
    }

    private static ShortcutInfo shortcut(ShortcutManager shortcuts, String label) {
        // contentEquals compares the label with the CharSequence short label by content.
        // findFirst().get() throws NoSuchElementException when no shortcut has that label.
        return shortcuts.getDynamicShortcuts().stream().filter(s -> label.contentEquals(s.getShortLabel())).findFirst().get();
    }

    /** The launcher starts the shortcut's intent; the route screen opens the main screen with it. */
    private static MainActivity_ launch(ShortcutInfo shortcut) {
        Intent intent = shortcut.getIntent();
        // Shortcut intents must use ACTION_VIEW; any other action fails before anything launches.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // setup takes the route activity through create, start and resume, during which it must
        // start the main screen that started then returns.
        Robolectric.buildActivity(RouteActivity_.class, intent).setup();
        return started(MainActivity_.class);
    }
}
