package com.melmeren.getresponse.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the bitmap to a centered circle whose diameter is its shorter
 * side; the corners outside the circle are transparent.
 */
public class PicassoCircleTransformation implements Transformation
{
    @Override
    public Bitmap transform (Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap square = Bitmap.createBitmap(source, x, y, size, size);
        // createBitmap can return the source itself when nothing is cropped.
        if (square != source) {
            source.recycle();
        }

        // ARGB_8888 whatever the source was, so the corners can be transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);

        square.recycle();
        return result;
    }

    @Override
    public String key () {
        return "circle";
    }
}
