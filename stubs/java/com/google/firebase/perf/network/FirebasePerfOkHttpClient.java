// Stand-in for Firebase Performance Monitoring: runs the OkHttp call and logs its timing instead of
// sending it to a server; written from the app's callers.
package com.google.firebase.perf.network;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class FirebasePerfOkHttpClient {

    public static Response execute(Call call) throws IOException {
        long start = System.nanoTime();
        Response response = call.execute();
        Log.d("FirebasePerf", call.request().method() + " " + call.request().url() + " -> "
                + response.code() + " in " + (System.nanoTime() - start) / 1000000 + " ms");
        return response;
    }
}
