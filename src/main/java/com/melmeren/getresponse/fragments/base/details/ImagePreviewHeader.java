/*
 * Header fragment that loads a preview image from getUrl and scales it to the width of its image
 * view. A refresh starts the load. On success, the callback computes a scale matrix as soon as the
 * view has a width, waiting for one layout pass if it has none yet. The parent fragment is then
 * told that the preview is ready, so it must implement PreviewListener.
 */
package com.melmeren.getresponse.fragments.base.details;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.utils.listeners.PreviewListener;
import com.squareup.picasso.Callback;

public abstract class ImagePreviewHeader<T> extends BaseAAFragment implements RefreshableFragment<T> {

    protected void calculateScaleMatrix() {
        Drawable f = getPreviewImageView().getDrawable();
        // Assumes that the loaded drawable is a BitmapDrawable.
        Bitmap b = ((BitmapDrawable) f).getBitmap();

        getPreviewImageView().setScaleType(ImageView.ScaleType.MATRIX);

        Matrix matrix = new Matrix();

        // Fits the image to the width. Example: a 1080 px view and a 540 px bitmap give a scale of
        // 2.0, so a 400 px tall bitmap leads to a view 800 px tall.
        float scale = (float) getPreviewImageView().getWidth() / (float) b.getWidth();
        matrix.setScale(scale, scale, 0, 0);

        getPreviewImageView().setImageMatrix(matrix);
        getPreviewImageView().setImageBitmap(b);
        // The view's height is set to the scaled bitmap height, so the whole image shows without
        // cropping.
        getPreviewImageView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (b.getHeight() * scale)));
        ((PreviewListener) getParentFragment()).previewReady();
    }

    protected void showThumb() {
        String url = getUrl();
        // With a null or empty URL nothing is loaded, so neither the callback nor previewReady
        // runs.
        if (url != null && !url.equals("")) {
            imageManager.showImageWithCallback(url, getPreviewImageView(), callback);
        }
    }

    Callback callback = new Callback() {
        @Override
        public void onSuccess() {
            if (getPreviewImageView() != null) {
                if (getPreviewImageView().getWidth() > 0) {
                    calculateScaleMatrix();
                } else {
                    // Wait for the first layout pass so the view width is known
                    getPreviewImageView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                            // Removed first so the scaling runs only once, on the first layout
                            // change.
                            getPreviewImageView().removeOnLayoutChangeListener(this);
                            calculateScaleMatrix();
                        }
                    });
                }
            }
        }

        @Override
        public void onError() {

        }
    };

    public abstract ImageView getPreviewImageView();

    public abstract String getUrl();

    @Override
    public void refresh(T data) {
        showThumb();
    }
}
