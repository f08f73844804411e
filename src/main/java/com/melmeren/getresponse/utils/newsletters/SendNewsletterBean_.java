/*
 * Creates and caches one application-wide SendNewsletterBean, wiring in the shared connection and
 * data container. Because the instance is static, its composing state persists across screens
 * until createNewNewsletter replaces it. Only the first caller's application context is used.
 */
package com.melmeren.getresponse.utils.newsletters;

import android.content.Context;

import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendNewsletterBean_
        extends SendNewsletterBean {

    private Context context_;
    private Object rootFragment_;
    private static SendNewsletterBean_ instance_;

    private SendNewsletterBean_(Context context) {
        context_ = context;
    }

    private SendNewsletterBean_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SendNewsletterBean_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared while the instance is built and restored afterwards, leaving
            // the caller's view-change notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SendNewsletterBean_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        connection = Connection_.getInstance_(context_);
        data = DataContainer_.getInstance_(context_);
    }

}
