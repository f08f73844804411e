/*
 * Supplies the image URL and the target ImageView that the ImagePreviewHeader base uses to show a
 * split test's preview.
 */
package com.melmeren.getresponse.fragments.newsletters.details;

import android.widget.ImageView;

import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.fragments.base.details.ImagePreviewHeader;

public class SplitTestDetailsHeaderFragment extends ImagePreviewHeader {

    protected ImageView previewView;

    protected SplitTest splitTest;

    @Override
    public String getUrl() {
        // The URL is built from the split test using the connection's image domain.
        return splitTest.getImageUrl(connection.getImageDomain(),false);
    }

    @Override
    public ImageView getPreviewImageView() {
        return previewView;
    }
}
