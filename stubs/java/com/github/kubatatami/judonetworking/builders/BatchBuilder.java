// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): what Endpoint.callInBatch takes;
// builds the batch. Written from the app's callers.
package com.github.kubatatami.judonetworking.builders;

import com.github.kubatatami.judonetworking.batches.Batch;

public interface BatchBuilder<API> {

    Batch<API> build();
}
