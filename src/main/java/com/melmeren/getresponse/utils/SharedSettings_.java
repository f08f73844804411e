/*
 * Reads and writes five string settings in a private SharedPreferences file named
 * "SharedSettings". Each getter returns a field that defaults to "". edit() returns a chained
 * editor for the same keys.
 */
package com.melmeren.getresponse.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class SharedSettings_
extends SharedPreferencesHelper {

	private static final String NAME = "SharedSettings";

	public SharedSettings_(Context context) {
		super(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
	}

	/**
	 * Returns a new editor on each call. Its setters return the editor, so several keys can be
	 * chained.
	 */
	public SharedSettings_.SharedSettingsEditor_ edit() {
		return new SharedSettings_.SharedSettingsEditor_(getSharedPreferences());
	}

	public StringPrefField currentCampaignId() {
		// Key names here must match the editor's key strings exactly, or writes and reads use
		// different entries.
		return stringField("currentCampaignId", "");
	}

	public StringPrefField apiUrl() {
		return stringField("apiUrl", "");
	}

	public StringPrefField blogUrl() {
		return stringField("blogUrl", "");
	}

	public StringPrefField beamUrl() {
		return stringField("beamUrl", "");
	}

	public StringPrefField fcmUrl() {
		return stringField("fcmUrl", "");
	}

	public static final class SharedSettingsEditor_
	extends EditorHelper<SharedSettingsEditor_> {

		SharedSettingsEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		/**
		 * Same key as currentCampaignId() in the reader above.
		 */
		public StringPrefEditorField<SharedSettingsEditor_> currentCampaignId() {
			return stringField("currentCampaignId");
		}

		public StringPrefEditorField<SharedSettingsEditor_> apiUrl() {
			return stringField("apiUrl");
		}

		public StringPrefEditorField<SharedSettingsEditor_> blogUrl() {
			return stringField("blogUrl");
		}

		public StringPrefEditorField<SharedSettingsEditor_> beamUrl() {
			return stringField("beamUrl");
		}

		public StringPrefEditorField<SharedSettingsEditor_> fcmUrl() {
			return stringField("fcmUrl");
		}

	}

}
