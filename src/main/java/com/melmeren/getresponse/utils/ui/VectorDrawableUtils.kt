/*
 * Creates drawables from resources: a password-visibility selector, and round status backgrounds
 * with a white icon layered on top. The autofunnel, automation and webinar methods each pick the
 * active or upcoming background when their flag is true and the finished background otherwise,
 * then delegate to getLayerDrawable. Every method reads context, so it must be assigned first.
 * Otherwise Kotlin throws UninitializedPropertyAccessException.
 */
package com.melmeren.getresponse.utils.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.melmeren.getresponse.R

open class VectorDrawableUtils {
    /**
     * Set by the caller after construction. Every method here depends on it.
     */
    lateinit var context: Context

    fun getPasswordToggleSelector() : Drawable? {
        return AppCompatResources.getDrawable(context, R.drawable.asl_password_visibility)
    }

    fun getAutofunnelDrawable(active: Boolean, @DrawableRes drawableRes: Int) : Drawable? {
        val backgroundDrawable = if (active) R.drawable.future_webinar_background else
            R.drawable.finished_webinar_background
        return getLayerDrawable(backgroundDrawable, drawableRes)
    }

    fun getAutomationDrawable(active: Boolean) : Drawable? {
        val backgroundDrawable =
            if (active) R.drawable.future_webinar_background
            else R.drawable.finished_webinar_background
        return getLayerDrawable(backgroundDrawable, R.drawable.ic_menu_automation)
    }

    fun getWebinarDrawable(isUpcoming: Boolean) : Drawable? {
        val backgroundDrawable = if (isUpcoming) R.drawable.future_webinar_background else
            R.drawable.finished_webinar_background
        return getLayerDrawable(backgroundDrawable, R.drawable.ic_menu_webinars)
    }

    /**
     * The background is layer 0 and the icon is layer 1. The icon is inset by default_margin on
     * each side. For example, with a 100px background and a 16px margin, the icon gets a 68px
     * square. The method returns null when the vector icon cannot be created. The !! throws if the
     * background cannot be loaded.
     */
    private fun getLayerDrawable(roundDrawableRes: Int, iconDrawableRes: Int) : Drawable? {
        val roundDrawable = ContextCompat.getDrawable(context, roundDrawableRes)!!
        val iconDrawable = VectorDrawableCompat.create(context.resources, iconDrawableRes, context.theme)
        if (iconDrawable != null) {
            // The icon is tinted white so it stands out against either background.
            iconDrawable.setTint(Color.WHITE)
            val layer = LayerDrawable(arrayOf(roundDrawable, iconDrawable))
            val insetSize = context.resources.getDimensionPixelSize(R.dimen.default_margin)
            layer.setLayerInset(1, insetSize, insetSize, insetSize, insetSize)
            return layer
        }

        return null
    }
}
