// Stand-in for RxPaparazzo 2: takes a photo with the camera app or picks an image through the system
// picker, asking for the permissions first, and emits the resulting file; written from the app's
// callers. Built on the RxPermissions and RxActivityResult stand-ins.
package com.miguelbcr.ui.rx_paparazzo2;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Options;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import rx_activity_result2.RxActivityResult;

public final class RxPaparazzo {

    /** The result code of a capture whose permissions were denied. */
    static final int PERMISSION_DENIED = 3;

    private static Application application;
    private static String fileProviderPath = "";

    public static RegisterBuilder register(Application app) {
        application = app;
        return new RegisterBuilder();
    }

    public static SingleSelectionBuilder single(Fragment fragment) {
        return new SingleSelectionBuilder(fragment);
    }

    public static class RegisterBuilder {

        /**
         * The folder, under the shared Pictures folder for photos and under the cache for picked
         * images, that the files go to; the app's FileProvider must serve it.
         */
        public RegisterBuilder withFileProviderPath(String path) {
            fileProviderPath = path;
            return this;
        }
    }

    public static class SingleSelectionBuilder {

        private final Fragment fragment;
        private Options cropOptions;
        private boolean sendToMediaScanner;

        SingleSelectionBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Offers the photo to the system crop screen when one is installed; that screen takes no
         * colours, so the options only mark that a crop is wanted.
         */
        public SingleSelectionBuilder crop(Options options) {
            cropOptions = options;
            return this;
        }

        public SingleSelectionBuilder sendToMediaScanner() {
            sendToMediaScanner = true;
            return this;
        }

        public Observable<Response<Fragment, FileData>> usingCamera() {
            return new RxPermissions(fragment.requireActivity())
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .flatMap(granted -> {
                        if (!granted) {
                            return Observable.just(new Response<Fragment, FileData>(PERMISSION_DENIED, null));
                        }
                        File dir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), fileProviderPath);
                        dir.mkdirs();
                        File file = new File(dir, "IMG-" + System.currentTimeMillis() + ".jpg");
                        Uri uri = FileProvider.getUriForFile(application, application.getPackageName() + ".file_provider", file);
                        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        return RxActivityResult.on(fragment).startIntent(capture)
                                .flatMap(result -> result.resultCode() == Activity.RESULT_OK ? crop(uri) : Observable.just(result.resultCode()))
                                .map(resultCode -> {
                                    if (resultCode != Activity.RESULT_OK) {
                                        return new Response<Fragment, FileData>(resultCode, null);
                                    }
                                    if (sendToMediaScanner) {
                                        MediaScannerConnection.scanFile(application, new String[]{file.getPath()}, new String[]{"image/jpeg"}, null);
                                    }
                                    return new Response<Fragment, FileData>(resultCode, new FileData(file));
                                });
                    });
        }

        public Observable<Response<Fragment, FileData>> usingGallery() {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE);
            return RxActivityResult.on(fragment).startIntent(pick)
                    .observeOn(Schedulers.io())
                    .map(result -> {
                        if (result.resultCode() != Activity.RESULT_OK || result.data() == null || result.data().getData() == null) {
                            int resultCode = result.resultCode() == Activity.RESULT_OK ? Activity.RESULT_CANCELED : result.resultCode();
                            return new Response<Fragment, FileData>(resultCode, null);
                        }
                        return new Response<Fragment, FileData>(Activity.RESULT_OK, new FileData(copyToCache(result.data().getData())));
                    });
        }

        /**
         * Emits the crop screen's result code, or RESULT_OK at once when no crop is wanted or no
         * crop screen is installed. The crop screen writes over the photo.
         */
        private Observable<Integer> crop(Uri uri) {
            Intent crop = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(uri, "image/*")
                    .putExtra("crop", "true")
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // RxPaparazzo itself crops with the crop screen it bundles, so there a wanted crop
            // never depends on what the device has installed.
            if (cropOptions == null || crop.resolveActivity(application.getPackageManager()) == null) {
                return Observable.just(Activity.RESULT_OK);
            }
            return RxActivityResult.on(fragment).startIntent(crop).map(result -> result.resultCode());
        }

        private File copyToCache(Uri uri) throws Exception {
            File dir = new File(application.getCacheDir(), fileProviderPath);
            dir.mkdirs();
            String name = "IMG-" + System.currentTimeMillis() + ".jpg";
            try (Cursor cursor = application.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = new File(cursor.getString(0)).getName();
                }
            }
            File file = new File(dir, name);
            try (InputStream in = application.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        }
    }
}
