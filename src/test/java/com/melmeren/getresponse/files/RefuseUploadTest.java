/*
 * Drives the file library's send-file option twice through the picker helpers shared with
 * AddFileTest. The first pick is a file reported at 25,000,000 bytes and the second is a one-byte
 * .exe, and each refusal is read from the message view of the latest MaterialDialog. The first
 * alert is dismissed before the option is tapped again, because alertMessage only looks at the
 * latest dialog. A final query over all folders on the server checks that no file named setup was
 * stored.
 */
package com.melmeren.getresponse.files;

import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.melmeren.getresponse.files.AddFileTest.addOption;
import static com.melmeren.getresponse.files.AddFileTest.answer;
import static com.melmeren.getresponse.files.AddFileTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Refusals: a picked file over the size limit, or of a type the server does not accept, is not uploaded. */
public class RefuseUploadTest extends AppTestBase {

    @Test
    public void refusesTooBigAndUnsupportedFiles() throws Exception {
        MainActivity_ main = signedIn();
        BrowseFilesTest.openFiles(main);
        awaitText(main, "Documents");

        addOption(main, R.string.send_file);
        // The third argument, 25_000_000, is the size the alert reports as 25 MB, which is above
        // the 20 MB limit the message names.
        answer(main, new Intent().setData(PickedFiles.pick("video.mp4", new byte[]{1}, 25_000_000L)));
        assertEquals("The file is too large (25 MB). The largest allowed size is 20 MB.", alertMessage());

        ShadowDialog.getLatestDialog().dismiss();
        tapOption(main, R.string.send_file);
        answer(main, new Intent().setData(PickedFiles.pick("setup.exe", new byte[]{1}, 1)));
        assertEquals("Files of type .exe are not supported.", alertMessage());
        // The refusal is also checked on the server: the file list across every folder must not
        // mention the refused name.
        assertFalse(call("GET", "file-library/files?query[allFolders]=true", null).toString().contains("setup"));
    }

    /** The message of the error alert, once it shows. */
    private static String alertMessage() {
        // Polls until the latest dialog is a MaterialDialog that is showing and already has its
        // message view. The instanceof test comes first, so a plain dialog or no dialog at all is
        // never cast.
        await("the error alert", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message) != null);
        return String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
    }

}
