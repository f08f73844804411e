// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): a DialogFragment (the app's fragments
// also show as dialogs) whose calls made with generateCallback(..) deliver only while it is
// started; onConnectCallbacks runs at every start, and calls that are over are forgotten when its
// view is destroyed. Written from the app's callers.
package com.github.kubatatami.judonetworking.fragments;

import androidx.fragment.app.DialogFragment;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;

public class ObserverSupportFragment extends DialogFragment {

    private final CallbacksConnector callbacksConnector = new CallbacksConnector();

    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
    }

    public <T> Callback<T> generateCallback(Callback<T> callback) {
        return callbacksConnector.generateCallback(callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        callbacksConnector.setStarted(true);
        onConnectCallbacks(callbacksConnector);
    }

    @Override
    public void onStop() {
        callbacksConnector.setStarted(false);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        callbacksConnector.forgetFinished();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        callbacksConnector.destroy();
        super.onDestroy();
    }
}
