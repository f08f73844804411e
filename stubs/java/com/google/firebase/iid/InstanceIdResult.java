// Stand-in for Firebase Instance ID: the result of FirebaseInstanceId.getInstanceId(); written from
// the app's callers.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
