/*
 * Wraps Android intents for dialing, composing an email and reading back a picked contact. The
 * dial and email actions first ask the package manager whether any activity resolves the intent.
 * They start it only when one does, and return true or false so the caller can react. The contact
 * path takes the id from the returned data URI and runs three separate content-resolver queries
 * for name, email and phone, filling one LocalContact. Every method reads the context field, which
 * must be set first; IntentUtils_ assigns it.
 */
package com.melmeren.getresponse.utils.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.melmeren.getresponse.models.contacts.LocalContact;

import java.util.List;

public class IntentUtils {
    /**
     * Left null by this class; every method dereferences it, so it must be assigned before the
     * first call.
     */
    protected Context context;

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the ones an
     * implicit startActivity can reach, so an empty result means starting the intent would fail.
     */
    public boolean isIntentHandlerAvailable(Intent intent) {
        PackageManager packageManager = this.context.getPackageManager();
        List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    public boolean call(String number) {
        Intent intent = new Intent();
        // ACTION_DIAL only opens the dialer with the number filled in and never places the call
        // itself.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+number));
        if(isIntentHandlerAvailable(intent)) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public boolean email(String email, String text) {
        // Uri.fromParts encodes the address as the mailto part, and ACTION_SENDTO with that scheme
        // limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if(isIntentHandlerAvailable(intent)) {
            context.startActivity(Intent.createChooser(intent, "Send mail..."));
            return true;
        }
        return false;
    }

    public LocalContact parseContactFromIntent(Intent data) {
        LocalContact localContact = new LocalContact();
        Uri contactUri = data.getData();
        // The last path segment is taken as the contact row id, so a URI ending in /42 yields "42"
        // for all three queries.
        String contactId = contactUri.getLastPathSegment();
        setContactName(localContact, contactId);
        setContactEmail(localContact, contactId);
        setContactPhone(localContact, contactId);
        return localContact;
    }

    private void setContactPhone(LocalContact localContact, String contactId) {
        // Only the first matching row is read, so a contact with several numbers gets just one,
        // and a contact with none leaves the phone unset.
        Cursor cursorPhone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", new String[] { contactId },null);

        if(cursorPhone != null) {
            int phoneIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (cursorPhone.moveToFirst()) {
                String contactNumber = cursorPhone.getString(phoneIndex);
                localContact.setPhone(contactNumber);
            }
            cursorPhone.close();
        }
    }

    private void setContactEmail(LocalContact localContact, String contactId) {
        Cursor cursorEmail = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[] { contactId }, null);

        if(cursorEmail != null) {
            int emailIndex = cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
            if (cursorEmail.moveToFirst()) {
                String contactEmail = cursorEmail.getString(emailIndex);
                localContact.setEmail(contactEmail);
            }
            cursorEmail.close();
        }
    }

    private void setContactName(LocalContact localContact, String contactId) {
        Cursor cursorName = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, ContactsContract.Contacts._ID + "=?", new String[] { contactId }, null);
        if(cursorName != null) {
            int nameIndex = cursorName.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            if (cursorName.moveToFirst()) {
                String contactName = cursorName.getString(nameIndex);
                localContact.setName(contactName);
            }
            cursorName.close();
        }
    }
}
