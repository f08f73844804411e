/*
 * Writes a vCard file to the cache and opens it through the import activity with a view intent. It
 * then follows the activities that start to the main screen's add-contact form, whose email and
 * name must come from the card. An empty file is then opened the same way, and the import activity
 * must finish by itself.
 */
package com.melmeren.getresponse.contacts;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.activities.intents.ImportVCardActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An opened .vcf file leads to the add-contact screen filled from its first card. */
public class VCardImportTest extends AppTestBase {

    @Test
    public void openedVCardPrefillsAddContact() throws Exception {
        signedIn();
        File card = new File(app().getCacheDir(), "nina.vcf");
        // A vCard 3.0 card with lines ending in CRLF; FN gives the full name and EMAIL the address
        // the form should show.
        Files.write(card.toPath(), ("BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Nina Vcard\r\nEMAIL:nina.vcard@example.org\r\n"
                + "TEL:+48 600 100 200\r\nEND:VCARD\r\n").getBytes(StandardCharsets.UTF_8));
        // Grants the storage permission so a permission check on reading the file passes.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Intent open = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(card), "text/x-vcard");
        Robolectric.buildActivity(ImportVCardActivity_.class, open).setup();
        // The expected chain: the import starts the route activity, which then starts the main
        // one.
        started(RouteActivity_.class);
        MainActivity_ main = started(MainActivity_.class);

        await("the add-contact screen", () -> main.findViewById(R.id.add_contact_email) != null);
        assertEquals("nina.vcard@example.org", ((TextView) main.findViewById(R.id.add_contact_email)).getText().toString());
        assertEquals("Nina Vcard", ((TextView) main.findViewById(R.id.add_contact_name)).getText().toString());

        // A file that holds no card closes the import screen rather than leaving it open blank.
        File none = new File(app().getCacheDir(), "none.vcf");
        Files.write(none.toPath(), new byte[0]);
        ImportVCardActivity_ blank = Robolectric.buildActivity(ImportVCardActivity_.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(none), "text/x-vcard")).setup().get();
        // isFinishing turns true once the activity calls finish, so the wait passes without the
        // screen having to be destroyed.
        await("the import screen closed", blank::isFinishing);
    }
}
