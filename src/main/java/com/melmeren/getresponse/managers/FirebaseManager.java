/*
 * Holds the Firebase Remote Config instance and reads app flags from it. init runs once after
 * injection and sets a three-hour minimum fetch interval plus in-app defaults from an XML
 * resource. fetchAndStoreConfig later pulls server values and activates them only when the fetch
 * succeeds. The getters read whatever config is currently active, which is the defaults before any
 * activation.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melmeren.getresponse.R;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class FirebaseManager {

    /**
     * 3 × 60 × 60 = 10800 seconds.
     */
    private static final long CACHE_LIFE_TIME = 3 /*h*/ * 60 /*min*/ * 60 /*s*/; // every 3h

    private FirebaseRemoteConfig firebaseRemoteConfig;

    public FirebaseRemoteConfig getRemoteConfig() {
        return firebaseRemoteConfig;
    }

    @RootContext
    Context context;

    public String getNewEditorUrl() {
        return getRemoteConfig().getString("new_editor_url");
    }

    public boolean isNewEditorEnabled(){
        return getRemoteConfig().getBoolean("new_editor_enabled");
    }

    @AfterInject
    void init() {
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(getCacheLifeTime())
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
    }

    /**
     * Passes the same 10800-second cache expiration. A failed fetch never reaches activate, so the
     * active config stays unchanged.
     */
    public void fetchAndStoreConfig() {
        firebaseRemoteConfig.fetch(getCacheLifeTime())
                .addOnSuccessListener(v -> firebaseRemoteConfig.activate());
    }

    private long getCacheLifeTime(){
        return CACHE_LIFE_TIME;
    }

    public static String getCreateAccountLink() {
        return "create_account_link";
    }
}
