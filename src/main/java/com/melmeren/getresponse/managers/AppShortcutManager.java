/*
 * Publishes three launcher shortcuts, for search, adding a contact and writing a new message, and
 * removes them again by the same ids. Each shortcut opens RouteActivity with a PersistableBundle
 * built from a StartScreenInfoPersistable that names the fragment to show. On Android versions
 * below 7.1 (N_MR1) both adding and removing do nothing, since the shortcut API is not available
 * there.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_;
import com.melmeren.getresponse.fragments.dashboards.GlobalSearchFragment_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment_;
import com.melmeren.getresponse.models.StartScreenInfoPersistable;

import org.androidannotations.annotations.RootContext;

import java.util.Arrays;
import java.util.Collections;

public class AppShortcutManager {
    /**
     * These ids are shared by addLoggedUserShortcuts and removeLoggedUserShortcuts; a new shortcut
     * must also go into the removal list or it will survive removal.
     */
    private static final String ID_SEARCH = "search";
    private static final String ID_ADD_CONTACT = "add_contact";
    private static final String ID_NEW_MESSAGE = "new_message";

    /**
     * Injected by AndroidAnnotations from the root context; AppShortcutManager_ sets it in init_.
     */
    @RootContext
    Context context;

    public void addLoggedUserShortcuts(){
        addShortcut(
                ID_SEARCH,
                R.string.search,
                R.drawable.ic_shortcut_search,
                StartScreenInfoPersistable.newBuilder().fragment(GlobalSearchFragment_.class).runDashboard().build()
        );
        addShortcut(
                ID_ADD_CONTACT,
                R.string.add_contact,
                R.drawable.ic_shortcut_add_contact,
                StartScreenInfoPersistable.newBuilder().fragment(AddContactFragment_.class).runDashboard().build()
        );
        addShortcut(
                ID_NEW_MESSAGE,
                R.string.new_message,
                R.drawable.ic_shortcut_new_newsletter,
                StartScreenInfoPersistable.newBuilder().fragment(Step1NewsletterHeaderFragment_.class).runDashboard().build()
        );
    }

    public void removeLoggedUserShortcuts(){
        // Removes only these three dynamic shortcuts; any other dynamic shortcuts the app
        // published stay in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            shortcutManager.removeDynamicShortcuts(Arrays.asList(ID_SEARCH, ID_ADD_CONTACT, ID_NEW_MESSAGE));
        }
    }

    /**
     * Uses the same string resource for both the short and the long label.
     */
    private void addShortcut(String id, int labelRes, int iconRes, StartScreenInfoPersistable info){
        addShortcut(
                id, labelRes, labelRes, iconRes, info);
    }

    private void addShortcut(String id, int shortLabelRes, int longLabelRes, int iconRes, StartScreenInfoPersistable info){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutInfo addContact = new ShortcutInfo.Builder(context, id)
                    .setShortLabel(context.getString(shortLabelRes))
                    .setLongLabel(context.getString(longLabelRes))
                    .setIcon(Icon.createWithResource(context, iconRes))
                    .setIntent(createIntent(info))
                    .build();
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // Adds one shortcut per call, so the three shortcuts are registered separately.
            shortcutManager.addDynamicShortcuts(Collections.singletonList(addContact));
        }
    }

    private Intent createIntent(StartScreenInfoPersistable info){
        // ShortcutInfo rejects an intent with no action, so ACTION_VIEW is set; the start screen
        // info travels as a PersistableBundle extra.
        return RouteActivity_.intent(context).persistableStartScreenInfo(info.toPersistableBundle()).action(Intent.ACTION_VIEW).get();
    }
}
