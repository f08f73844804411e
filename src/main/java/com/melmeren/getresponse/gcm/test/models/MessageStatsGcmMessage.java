/*
 * Builds a message-statistics payload whose key is GcmType.MESSAGE_STATS and whose loc-args is an
 * Args object with the id, subject and open and click percentages.
 */
package com.melmeren.getresponse.gcm.test.models;

public class MessageStatsGcmMessage extends GcmData {
    /**
     * The open and click arguments are stored in open_percentage and click_percentage, in that
     * order.
     */
    public MessageStatsGcmMessage(String id, String subject, String open, String click) {
        super(GcmType.MESSAGE_STATS, new Args(id, subject, open, click));
    }

    public static class Args {
        String id;
        String subject;
        String open_percentage;
        String click_percentage;

        public Args(String id, String subject, String open_percentage, String click_percentage) {
            this.id = id;
            this.subject = subject;
            this.open_percentage = open_percentage;
            this.click_percentage = click_percentage;
        }
    }
}
