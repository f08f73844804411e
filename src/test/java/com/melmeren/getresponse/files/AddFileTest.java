/*
 * Drives the Files screen's add sheet through four flows, each tapping the add button and an
 * option and then answering the activity the app starts for a result. Uploads are checked twice:
 * on the test server through awaitServer, and in the Files fragment's adapter. Picked content
 * comes from PickedFiles URIs; the camera flow instead writes bytes to the output file the app
 * asked for before answering. The folder flow goes through a text dialog and ends with the new,
 * empty folder open.
 */
package com.melmeren.getresponse.files;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melmeren.getresponse.AppTestBase;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity_;
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder;
import com.melmeren.getresponse.ui.files.FilesFragment;
import com.miszmaniac.rvadapter.BindingRVAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.InputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The add sheet uploads a picked file, a gallery image and a camera photo, and creates a folder. */
public class AddFileTest extends AppTestBase {

    /** Taps the Files screen's add button and the sheet's option with this text. */
    static void addOption(MainActivity_ main, int option) {
        main.findViewById(R.id.fabAdd).performClick();
        // Idling lets the bottom sheet show before tapOption looks through the shown dialogs.
        shadowOf(Looper.getMainLooper()).idle();
        tapOption(main, option);
    }

    /** Taps the option with this text in the add sheet that is showing. */
    static void tapOption(MainActivity_ main, int option) {
        View sheet = null;
        // Only a sheet that is still showing counts, so one dismissed by an earlier flow is passed
        // over; if several show, the last in the list wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof BottomSheetDialog && dialog.isShowing()) {
                sheet = dialog.getWindow().getDecorView();
            }
        }
        // A final copy of the sheet is needed for the lambda below.
        View shown = sheet;
        await("the add option", () -> find(shown, main.getString(option)) != null);
        // The tap goes to the row holding the label rather than to the label itself.
        rowOf(find(shown, main.getString(option))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the activity the app started for a result (picker, gallery or camera) with RESULT_OK and this data. */
    static Intent answer(MainActivity_ main, Intent data) {
        ShadowActivity shadow = shadowOf(main);
        await("the started picker", () -> requested(shadow) != null);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // Delivers RESULT_OK with the given data as if the picker, gallery or camera had answered
        // the request just taken from the queue.
        shadow.receiveResult(request, Activity.RESULT_OK, data);
        return request;
    }

    /** The next activity started for a result, passing over plain starts (such as the main screen's own). */
    static ShadowActivity.IntentForResult requested(ShadowActivity shadow) {
        // A plain startActivity reaches this queue with a request code of -1, so entries below
        // zero are dropped until a real request, or nothing, is at the head.
        while (shadow.peekNextStartedActivityForResult() != null && shadow.peekNextStartedActivityForResult().requestCode < 0) {
            shadow.getNextStartedActivityForResult();
        }
        return shadow.peekNextStartedActivityForResult();
    }

    /** The stored file with this name and extension, once the server has it. */
    static JsonNode stored(String name, String extension) throws Exception {
        // A one-element array lets the lambda hand the matching node back out; if several files
        // match, the last one wins.
        JsonNode[] found = new JsonNode[1];
        // The listing covers all folders, so a file lands wherever the app put it; the predicate
        // turns true once name and extension both match.
        awaitServer("the uploaded " + name, "file-library/files?query[allFolders]=true", files -> {
            for (JsonNode f : files) {
                if (f.path("name").asText().equals(name) && f.path("extension").asText().equals(extension)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void uploadsFromPickerGalleryAndCameraAndCreatesAFolder() throws Exception {
        // Granting both up front lets the camera and storage flows run without a permission
        // prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity_ main = signedIn();
        BrowseFilesTest.openFiles(main);
        awaitText(main, "Documents");

        byte[] notes = "Meeting notes\n".getBytes(StandardCharsets.UTF_8);
        addOption(main, R.string.send_file);
        // The reported size equals the real length here, so the upload sees a consistent file.
        answer(main, new Intent().setData(PickedFiles.pick("notes.txt", notes, notes.length)));
        JsonNode file = stored("notes.txt", "txt");
        await("the list showing it", () -> listed(main, "notes.txt"));
        // Downloading from the stored file's URL shows the bytes reached the server unchanged.
        assertEquals("Meeting notes\n", download(file));

        addOption(main, R.string.send_image_or_movie);
        answer(main, new Intent().setData(PickedFiles.pick("beach.png", new byte[]{1, 2, 3}, 3)));
        stored("beach.png", "png");
        await("the list showing it", () -> listed(main, "beach.png"));

        addOption(main, R.string.take_a_photo);
        ShadowActivity shadow = shadowOf(main);
        await("the camera", () -> requested(shadow) != null);
        Uri output = requested(shadow).intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path starts with "/external"; cutting it off and resolving the rest
        // under external storage puts the bytes where the app reads the photo, e.g.
        // "/external/a/b.jpg" becomes a/b.jpg inside that directory.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external".length())).toPath(), new byte[]{4, 5, 6});
        // The photo is already in the output file, so the camera answers with an empty intent.
        answer(main, new Intent());
        // The upload's name is the output file's name, and it is expected with the "jpg"
        // extension.
        String photo = new File(output.getPath()).getName();
        stored(photo, "jpg");
        await("the list showing it", () -> listed(main, photo));

        addOption(main, R.string.create_a_folder);
        // The folder-name prompt is the most recently shown dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) firstOf(dialog.getWindow().getDecorView(), EditText.class)).setText("Invoices");
        confirmDialog();
        awaitServer("the new folder", "file-library/folders", folders -> folders.toString().contains("\"Invoices\""));
        // The new folder opens.
        awaitText(main, "no files", text -> text.equals(main.getString(R.string.no_files)));
    }

    /** Whether the Files list holds a file with this name. */
    static boolean listed(MainActivity_ main, String name) {
        // Reading the adapter rather than views means rows scrolled off screen still count.
        BindingRVAdapter adapter = ((FilesFragment) main.getSupportFragmentManager().findFragmentById(R.id.container)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Folders fail the type check, so only files with this exact name match.
            if (adapter.getItem(i) instanceof GRFileOrFolder.GRFile && ((GRFileOrFolder.GRFile) adapter.getItem(i)).getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String download(JsonNode file) throws Exception {
        // Try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(file.path("url").asText()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
