package com.melmeren.getresponse.files;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The file library shows the quota, folders and files; a folder opens; a file opens with a view intent. */
public class BrowseFilesTest extends AppTestBase {

    /** Scrolls the drawer menu to its end, where the file library entry is, and opens it. */
    static void openFiles(MainActivity_ main) {
        scrollMenuDown(main);
        openFromMenu(main, R.string.files_and_images);
    }

    @Test
    public void browseFoldersAndOpenAFile() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As on a device, the public Downloads folder lies in the shared storage the FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        MainActivity_ main = signedIn();
        openFiles(main);

        awaitText(main, "quota", text -> text.contains("% used ("));
        awaitText(main, "Documents");
        rowOf(awaitText(main, "Product photos")).performClick();
        awaitText(main, "course-cover");

        main.onBackPressed();
        RecyclerView list = main.findViewById(R.id.filesList);
        await("the files below the folders", () -> list.getAdapter().getItemCount() == 5);
        list.scrollToPosition(4);
        rowOf(awaitText(main, "terms")).performClick();
        await("the view intent", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.melmeren.getresponse.file_provider", view.getData().getAuthority());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("/external/Download/terms.txt", view.getData().getPath());
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "terms.txt");
        assertEquals("Terms of the spring sale.\n", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));

        // The row's overflow menu deletes a file after a confirmation.
        rowOf(awaitText(main, "logo")).findViewById(R.id.overflowButton).performClick();
        tapMenuItem(R.id.delete);
        shadowOf(Looper.getMainLooper()).idle();
        confirmDialog();
        awaitServer("the deleted file", "file-library/files", files -> !files.toString().contains("\"logo\""));
        await("the list without it", () -> list.getAdapter().getItemCount() == 4);
    }
}
