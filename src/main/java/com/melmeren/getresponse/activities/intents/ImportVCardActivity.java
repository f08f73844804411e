/*
 * Takes a vCard file that was shared with or opened in the app, asks for read-storage permission,
 * parses the stream with ez-vcard and hands the first card's name, email and phone to the
 * add-contact screen through RouteActivity. onCreate and onNewIntent both feed handleNewIntent, so
 * a reused instance treats a fresh intent the same way. The permission answer picks the path:
 * granted leads to loadData, which opens the stream through getData and findUri, while denial or
 * an error in the request shows a toast. Each branch below ends with finish.
 */
package com.melmeren.getresponse.activities.intents;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.fragments.contacts.add.AddContactFragment_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.models.contacts.LocalContact;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.property.FormattedName;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ImportVCardActivity extends Activity {

	/**
	 * Not assigned in this class; the ImportVCardActivity_ subclass sets it in init_ before
	 * super.onCreate, so it is ready when the permission callbacks run.
	 */
	protected ToastUtils toastUtils;

	@Override
	protected void onNewIntent(Intent intent) {
		handleNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleNewIntent(getIntent());
	}

	private void handleNewIntent(Intent intent) {
		// The denied branch and the error branch end the same way, with an error toast and finish,
		// so nothing is imported.
		new RxPermissions(this)
				.request(Manifest.permission.READ_EXTERNAL_STORAGE)
				.subscribe(isGranted -> {
					if (isGranted) {
						loadData(intent);
					} else {
						toastUtils.showError(R.string.no_android_permission);
						finish();
					}
				}, throwable -> {
					toastUtils.showError(R.string.no_android_permission);
					finish();
				});
	}

	private void loadData(Intent intent) {
		// try-with-resources closes the stream after parsing. A missing URI comes out of getData
		// as FileNotFoundException, a kind of IOException, so it takes the same error path as a
		// failed read.
		try (InputStream in = getData(intent)) {
			// all() returns every card in the stream, but only the first is used: in a file with
			// three cards, the second and third are ignored.
			List<VCard> vCards = Ezvcard.parse(in).all();
			// A stream with no cards gives an empty list, and the activity closes with no toast.
			if (vCards.size() > 0) {
				HashMap<String, Serializable> params = createContactParam(vCards.get(0));
				startActivity(StartScreenInfo.newBuilder()
						.fragment(AddContactFragment_.class)
						.params(params)
						.build());
			} else {
				finish();
			}
		} catch (IOException e) {
			toastUtils.showError(R.string.unknown_error);
			FirebaseCrashlytics.getInstance().recordException(e);
			finish();
		}
	}

	private InputStream getData(Intent intent) throws FileNotFoundException {
		ContentResolver cr = getContentResolver();
		Uri uri = findUri(intent);
		// Neither EXTRA_STREAM nor data is set; throwing FileNotFoundException lets loadData
		// report it as an unknown error and record it.
		if (uri == null)
			throw new FileNotFoundException();
		return cr.openInputStream(uri);
	}

	// A shared file arrives as EXTRA_STREAM, an opened one as the intent data.
	private Uri findUri(Intent intent) {
		if (intent.getExtras() != null) {
			// When both are present, EXTRA_STREAM wins over getData.
			Uri stream = (Uri) intent.getExtras().get(Intent.EXTRA_STREAM);
			if (stream != null) {
				return stream;
			}
		}
		return intent.getData();
	}

	private HashMap<String, Serializable> createContactParam(VCard card) {
		HashMap<String, Serializable> contactParam = new HashMap<>();
		FormattedName name = card.getFormattedName();
		LocalContact localContact = new LocalContact();

		// A missing name or email becomes an empty string, but the phone is left unset when the
		// card has none.
		if (name != null) {
			localContact.setName(name.getValue());
		} else {
			localContact.setName("");
		}

		if (card.getEmails().size() > 0) {
			// Only the first email and the first telephone number are taken; on a card with two
			// emails, the second is dropped.
			localContact.setEmail(card.getEmails().get(0).getValue());
		} else {
			localContact.setEmail("");
		}

		if (card.getTelephoneNumbers().size() > 0) {
			localContact.setPhone(card.getTelephoneNumbers().get(0).getText());
		}

		// The map becomes the params of the StartScreenInfo, with the contact under the key
		// localContact.
		contactParam.put("localContact", localContact);
		return contactParam;
	}

	private void startActivity(StartScreenInfo startScreenInfo) {
		// NEW_TASK together with CLEAR_TASK clears any existing task for RouteActivity before it
		// starts, so it becomes the root of its task; widgetName marks this start as coming from
		// the vCard import.
		RouteActivity_.intent(this)
				.startScreenInfo(startScreenInfo)
				.widgetName("importVCard")
				.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
				.start();
		// Finishing right after the start keeps this screen out of the back stack.
		finish();
	}
}
