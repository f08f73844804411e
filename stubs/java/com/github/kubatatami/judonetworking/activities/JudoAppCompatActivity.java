// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an AppCompatActivity whose calls made
// with generateCallback(..) deliver only while it is started; onConnectCallbacks runs at every
// start. Written from the app's callers.
package com.github.kubatatami.judonetworking.activities;

import androidx.appcompat.app.AppCompatActivity;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;

public class JudoAppCompatActivity extends AppCompatActivity {

    private final CallbacksConnector callbacksConnector = new CallbacksConnector();

    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
    }

    public <T> Callback<T> generateCallback(Callback<T> callback) {
        return callbacksConnector.generateCallback(callback);
    }

    @Override
    protected void onStart() {
        super.onStart();
        callbacksConnector.setStarted(true);
        onConnectCallbacks(callbacksConnector);
    }

    @Override
    protected void onStop() {
        callbacksConnector.setStarted(false);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        callbacksConnector.destroy();
        super.onDestroy();
    }
}
