/*
 * Supplies ImageManager's single shared instance. getInstance_ creates it lazily on the
 * application context, fills its fields in init_ and returns the same object on every later call.
 * The current view-change notifier is cleared while the instance is built and restored afterwards.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageManager_
        extends ImageManager {

    private Context context_;
    private Object rootFragment_;

    private ImageManager_(Context context) {
        context_ = context;
    }

    private ImageManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static ImageManager_ getInstance_(Context context) {
        // Only the first caller's context, reduced to its application context, is kept for the
        // rest of the process.
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new ImageManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private static ImageManager_ instance_ = null;

    private void init_() {
        // Order matters here. createImageLoader reads context and connection, and showThumb reads
        // placeholderDrawable, so all three are set before createImageLoader is called.
        placeholderDrawable = ContextCompat.getDrawable(context_, R.drawable.newsletter_placeholder);
        connection = Connection_.getInstance_(context_);
        context = context_;
        createImageLoader();
    }

}
