/*
 * Loads images into ImageViews with Picasso: plain URLs, Gravatar avatars, file thumbnails or type
 * icons, and resource previews. Picasso ties each request to its target view. A later load or
 * cancelPicasso therefore stops a pending image from landing in a reused view.
 */
package com.melmeren.getresponse.extensions

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.github.kubatatami.judonetworking.utils.SecurityUtils
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Resource
import com.melmeren.getresponse.api.rest.models.files.GRFileOrFolder
import com.melmeren.getresponse.connection.Connection_
import com.melmeren.getresponse.utils.UiUtils
import com.melmeren.getresponse.utils.picasso.PicassoCircleTransformation
import com.melmeren.getresponse.utils.picasso.SizeTransformation
import com.squareup.picasso.Picasso

/**
 * A null URL clears the view instead of leaving an old image visible.
 */
fun ImageView.loadImageOrClear(imageUrl: String?) {
    if (imageUrl == null) {
        setImageDrawable(null)
    } else {
        Picasso.with(context)
            .load(imageUrl)
            .into(this)
    }
}

fun ImageView.loadImage(imageUrl: String) {
    Picasso.with(context)
        .load(imageUrl)
        .into(this)
}

/**
 * The avatar is addressed by the MD5 of the trimmed, lowercased email. The size is 36 passed
 * through UiUtils.getPixels. The circle transform runs only when inCircle is set, and it runs
 * before sizing.
 */
fun ImageView.showGravatar(email: String, @DrawableRes placeholderResId: Int, inCircle: Boolean = false) {
    val url = "http://www.gravatar.com/avatar/${SecurityUtils.md5(email.trim().lowercase())}?d=404&s=" +
            UiUtils.getPixels(context, 36)
    Picasso.with(context).load(url)
        .placeholder(placeholderResId)
        .run { if(inCircle) transform(PicassoCircleTransformation()) else this }
        .transform(SizeTransformation(this))
        .into(this)
}

fun ImageView.showFile(file: GRFileOrFolder.GRFile) {
    // Cancelling first stops an earlier thumbnail load from replacing the icon set below.
    Picasso.with(context).cancelRequest(this)
    if (file.thumbnail == null) {
        // Groups match case-insensitively, and any unlisted group gets the document icon.
        val resID = when (file.group!!.toLowerCase()) {
            "video" -> R.drawable.ic_video_icon
            "pdf" -> R.drawable.ic_pdf_icon
            "audio" -> R.drawable.ic_audio_icon
            "image" -> R.drawable.ic_image_icon
            else -> R.drawable.ic_document_icon
        }
        setImageResource(resID)
    } else {
        Picasso.with(context)
            .load(file.thumbnail)
            .placeholder(R.drawable.ic_image_icon)
            .into(this)
    }
}

fun ImageView.cancelPicasso() {
    Picasso.with(context).cancelRequest(this)
}

fun ImageView.showThumb(
    resource: Resource,
    small: Boolean = true,
    @DrawableRes placeholderResId: Int = R.drawable.newsletter_placeholder
) {
    // The shared connection supplies the image domain, and the resource builds the small or full
    // URL.
    val connection = Connection_.getInstance_(context)
    Picasso.with(context).load(resource.getImageUrl(connection.imageDomain, small))
        .placeholder(placeholderResId)
        .transform(SizeTransformation(this))
        .into(this)
}
