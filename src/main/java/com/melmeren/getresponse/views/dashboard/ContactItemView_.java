/*
 * Creates and binds ContactItemView rows. build() constructs the view and calls onFinishInflate,
 * which inflates the dashboard contact-item layout into the view once and notifies the view's own
 * notifier; onViewChanged then fills the image and text fields by id. init_ fetches the
 * ImageManager instance and registers the view on its private notifier while that notifier is
 * temporarily installed, restoring the previous notifier afterward.
 */
package com.melmeren.getresponse.views.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.managers.ImageManager_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactItemView_ extends ContactItemView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContactItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ContactItemView build(Context context, AttributeSet attrs) {
        ContactItemView_ view_ = new ContactItemView_(context, attrs);
        view_.onFinishInflate();
        return view_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            // Setting the flag before inflating keeps a repeated onFinishInflate call from
            // inflating the layout twice or rebinding the fields.
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dashboard_last_subscribers_contact_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        imageManager = ImageManager_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked cast")
    public <T extends View> T internalFindViewById(int id) {
        return (T) this.findViewById(id);
    }

    public void onViewChanged(HasViews hasViews) {
        // The image field reads the contact_item_tick view, which is the view setup later loads
        // the Gravatar into.
        contactItemImage = (ImageView) hasViews.internalFindViewById(R.id.contact_item_tick);
        contactItemName = (TextView) hasViews.internalFindViewById(R.id.contact_item_name);
        contactItemEmail = (TextView) hasViews.internalFindViewById(R.id.contact_item_email);
        contactSigned = (TextView) hasViews.internalFindViewById(R.id.contact_item_signed);
    }
}
