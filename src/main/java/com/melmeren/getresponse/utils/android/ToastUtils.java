/*
 * Shows success, info and error toasts through the Toasty library. The int overloads resolve a
 * string resource with the context, and the overloads without a flag default to short duration.
 * Every call therefore ends in one of the three (String, boolean) methods, which map the flag to
 * LENGTH_LONG or LENGTH_SHORT. Error toasts are built as a red custom toast with a vector icon
 * rather than a preset style. The context field must be set first; ToastUtils_ does that.
 */
package com.melmeren.getresponse.utils.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melmeren.getresponse.R;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    /**
     * Package-private so the subclass in the same package can assign it; it is null until then.
     */
    Context context;

    public void showSuccess(int resId) {
        showSuccess(context.getString(resId));
    }

    public void showSuccess(int resId, boolean isLongDuration) {
        showSuccess(context.getString(resId), isLongDuration);
    }

    public void showSuccess(String message) {
        showSuccess(message, false);
    }

    public void showInfo(int resId) {
        showInfo(resId, false);
    }

    public void showInfo(String message) {
        showInfo(message, false);
    }

    public void showInfo(int resId, boolean isLongDuration) {
        showInfo(context.getString(resId), isLongDuration);
    }

    public void showError(int resId) {
        showError(resId, false);
    }

    public void showError(int resId, boolean isLongDuration) {
        showError(context.getString(resId), isLongDuration);
    }

    public void showError(String message) {
        showError(message, false);
    }

    public void showSuccess(String message, boolean isLongDuration) {
        Toasty.success(context, message, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, true).show();
    }

    public void showInfo(String message, boolean isLongDuration) {
        Toasty.info(context, message, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, true).show();
    }

    public void showError(String message, boolean isLongDuration) {
        // The icon is inflated with VectorDrawableCompat using the context's theme, because it is
        // a vector resource and not a bitmap.
        Drawable icon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_error_outline_white_24dp, context.getTheme());
        Toasty.custom(context, message, icon, Color.RED, isLongDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, true, true).show();
    }
}
