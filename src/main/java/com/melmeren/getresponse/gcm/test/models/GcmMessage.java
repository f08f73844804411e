/*
 * Pairs a destination string with the GcmData payload that GoogleGcmApi posts.
 */
package com.melmeren.getresponse.gcm.test.models;

public class GcmMessage {
    GcmData data;
    String to;
    public GcmMessage(String to, GcmData data){
        this.data = data;
        this.to = to;
    }
}
