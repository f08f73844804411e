/*
 * Abstract base for push payload data, holding a localization key and optional arguments that
 * Jackson writes as loc-key and loc-args.
 */
package com.melmeren.getresponse.gcm.test.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public abstract class GcmData {
    @JsonProperty("loc-key")
    String locKey;
    @JsonProperty("loc-args")
    Object locArgs;

    public GcmData(String locKey) {
        this.locKey = locKey;
    }

    public GcmData(String locKey, Object locArgs) {
        this.locKey = locKey;
        this.locArgs = locArgs;
    }
}
