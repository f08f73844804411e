/*
 * Row view that shows one contact's name, email, sign-up origin with relative time, and a Gravatar
 * avatar; its view and ImageManager fields are filled by ContactItemView_, so setup must run after
 * that binding.
 */
package com.melmeren.getresponse.views.dashboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.managers.ImageManager;

import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class ContactItemView extends FrameLayout {

    ImageManager imageManager;

    ImageView contactItemImage;

    TextView contactItemName;

    TextView contactItemEmail;

    TextView contactSigned;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Contact contact, PrettyTime prettyTime) {
        contactItemName.setText(contact.getName());
        contactItemEmail.setText(contact.getEmail());
        // createdOn is turned into epoch milliseconds and a java.util.Date so PrettyTime can
        // render relative text such as 3 minutes ago.
        String timeText = prettyTime.format(new Date(contact.getCreatedOn().toDateTime().getMillis()));
        contactSigned.setText(getResources().getString(R.string.signed_via__date, contact.getOrigin(), timeText));
        imageManager.showGravatar(contact.getEmail(), contactItemImage, 36, R.drawable.ic_account_circle);
    }
}
