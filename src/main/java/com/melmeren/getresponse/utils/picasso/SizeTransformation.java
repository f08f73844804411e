/*
 * Scales a bitmap loaded by Picasso so its width fills the ImageView's width minus horizontal
 * padding, keeping the aspect ratio. The view is held through a weak reference, and the cache key
 * includes the computed width, so loads for different widths get separate cache entries.
 */
package com.melmeren.getresponse.utils.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

import java.lang.ref.WeakReference;

public class SizeTransformation implements Transformation
{
    WeakReference<ImageView> imageViewRef;

    public SizeTransformation (ImageView imageView) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public Bitmap transform (Bitmap bitmap) {
        ImageView imageView = imageViewRef.get();

        // A collected or unmeasured view leaves the bitmap as is. Example: width 500 with 10
        // padding on each side gives 480, so a 960x640 bitmap scales by 0.5 to 480x320.
        if(imageView != null && imageView.getMeasuredWidth() > 0 && bitmap.getWidth() > 0) {
            int desiredWidth = imageView.getMeasuredWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float scale = ((float)desiredWidth)/(float)bitmap.getWidth();
            int desiredHeight = (int)(bitmap.getHeight()*scale);

            if(desiredWidth > 0 && desiredHeight > 0) {
                Bitmap result = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                // createScaledBitmap may hand back the same object, which must not be recycled.
                if (bitmap != result) {
                    bitmap.recycle();
                }
                return result;
            }
        }

        return bitmap;
    }

    @Override
    public String key () {
        ImageView imageView = imageViewRef.get();
        int desiredWidth = imageView == null ? 0 : imageView.getMeasuredWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        return "transformation desiredWidth" + desiredWidth;
    }
}
