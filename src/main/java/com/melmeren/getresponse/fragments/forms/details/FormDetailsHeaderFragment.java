/*
 * Supplies the image preview header with the form's preview image URL, built from the connection's
 * image domain, and with the ImageView to show it in.
 */
package com.melmeren.getresponse.fragments.forms.details;

import android.widget.ImageView;

import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.fragments.base.details.ImagePreviewHeader;

public class FormDetailsHeaderFragment extends ImagePreviewHeader {

    protected Form form;

    protected ImageView previewView;

    @Override
    public String getUrl() {
        return form.getImageUrl(connection.getImageDomain(), false);
    }

    @Override
    public ImageView getPreviewImageView() {
        return previewView;
    }
}
