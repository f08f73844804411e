/*
 * Previews a message in a header. getUrl builds the image address from the connection's image
 * domain. refresh downloads message details only when the user may see them, then shows either the
 * thumbnail or the plain text.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback;
import com.melmeren.getresponse.api.rest.GetResponseRestApi;
import com.melmeren.getresponse.api.rest.models.Message;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.fragments.base.details.ImagePreviewHeader;
import com.melmeren.getresponse.managers.MessageManager;

public class NewsletterDetailsHeaderFragment extends ImagePreviewHeader<GetResponseRestApi> {

    protected Message message;

    protected ImageView previewView;

    protected TextView previewTextView;

    protected MessageManager messageManager;

    protected Settings_ settings;

    protected Connection connection;

    @Override
    public String getUrl() {
        return message.getImageUrl(connection.getImageDomain(), false);
    }

    @Override
    public ImageView getPreviewImageView() {
        return previewView;
    }

    @Override
    public void refresh(GetResponseRestApi api) {
        if (permissionManager.hasPermissionToDetails(message)) {
            messageManager.downloadMessageDetails(message, new FragmentCallback.Builder<Message>(this).onSuccess(this::showThumbOrPlainContent).build());
        }
    }

    /**
     * An empty HTML body hides the image and shows the plain-text content instead; otherwise
     * showThumb loads the image from getUrl.
     */
    private void showThumbOrPlainContent(Message message) {
        if (message.getContent().getHtml().isEmpty()) {
            previewView.setVisibility(View.GONE);
            previewTextView.setVisibility(View.VISIBLE);
            previewTextView.setText(message.getContent().getPlain());
        } else {
            showThumb();
        }
    }
}
