/*
 * Previews a newsletter or autoresponder message. open closes the screen when no message was
 * supplied. onConnectCallbacks reattaches the pending download or asks the message manager for the
 * message details. On success the toolbar takes the message name, the container size is recorded,
 * the mobile layout is applied unless desktop mode is set, and the body is loaded into the web
 * view, with plain text turned into HTML line breaks.
 */
package com.melmeren.getresponse.activities.preview;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.managers.MessageManager;

public class MessagePreviewActivity extends PreviewActivity {
    protected Message message;

    protected MessageManager messageManager;

    @Override
    protected String getScreenName() {
        // Autoresponder is tested first. A Newsletter gives "Draft" when isDraft is true and
        // "Newsletter" otherwise, while any other type, or a null message, gives "Unknown
        // message".
        if (message instanceof Autoresponder) {
            return "Autoresponder";
        } else if (message instanceof Newsletter) {
            return ((Newsletter) message).isDraft() ? "Draft" : "Newsletter";
        } else  {
            return "Unknown message";
        }
    }

    @Override
    void open() {
        if (message == null) {
            finish();
        }
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // Details are requested only when no pending callback could be reattached and a message is
        // present.
        if (!callbacksConnector.connectCallback(downloadMessageCallback)) {
            if (message != null) {
                messageManager.downloadMessageDetails(message, generateCallback(downloadMessageCallback));
            }
        }
    }

    Callback<Message> downloadMessageCallback = new Callback.Builder<Message>()
            .onSuccess((message) -> {
                toolbar.setTitle(message.getName());
                fullWidth = webviewContainer.getMeasuredWidth();
                fullHeight = webviewContainer.getMeasuredHeight();

                if (!currentPreviewOnDesktop) {
                    showMobilePreview();
                }

                if (message.isHtml()) {
                    webView.loadDataWithBaseURL(null, message.getContent().getHtml(), "text/html", "UTF-8", null);
                } else {
                    // For a plain message with null content or a null plain body, nothing is
                    // loaded.
                    if (message.getContent() != null && message.getContent().getPlain()!= null) {
                        // Line breaks become tags in two passes: "a\n\rb\nc" becomes "a<br/>b<br
                        // />c". The "\n\r" pair is replaced first so it yields one tag rather than
                        // a tag plus a leftover "\r".
                        String html = message.getContent().getPlain().replaceAll("\n\r", "<br/>").replaceAll("\n", "<br />");
                        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                    }
                }
            })
            .build();
}
