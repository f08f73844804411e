/*
 * Loads images into views and widgets through Picasso. createImageLoader builds two loaders once
 * after injection. The first is a plain loader with a bare OkHttpClient, used only for Gravatar
 * avatars. The second is the process-wide Picasso singleton, backed by the Connection's
 * OkHttpClient, and every other method reaches it through Picasso.with(context). Resource
 * thumbnails are addressed by the URL that Resource builds from the connection's image domain and
 * a mobile flag, and clearImageCache drops both variants of that URL.
 */
package com.melmeren.getresponse.managers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.github.kubatatami.judonetworking.utils.SecurityUtils;
import com.melmeren.getresponse.api.rest.models.Resource;
import com.melmeren.getresponse.connection.Connection;
import com.melmeren.getresponse.utils.UiUtils;
import com.melmeren.getresponse.utils.picasso.PicassoCircleTransformation;
import com.melmeren.getresponse.utils.picasso.SizeTransformation;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import java.util.Locale;

import okhttp3.OkHttpClient;

@EBean(scope = EBean.Scope.Singleton)
public class ImageManager {

    @RootContext
    Context context;
    /**
     * Separate loader with its own OkHttpClient, so Gravatar requests never go through the
     * Connection's client.
     */
    private Picasso unauthorizedPicasso;
    @Bean
    Connection connection;

    /**
     * Placeholder used only by showThumb; the subclass's init_ assigns it before createImageLoader
     * runs.
     */
    Drawable placeholderDrawable;

    /**
     * Runs once after injection. It must run before anything calls Picasso.with, because Picasso
     * will not replace a singleton that already exists.
     */
    @AfterInject
    void createImageLoader() {
        unauthorizedPicasso = new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(new OkHttpClient.Builder().build()))
                .build();
        Picasso.setSingletonInstance(new Picasso.Builder(context)
                .downloader(new OkHttp3Downloader(connection.getOkHttpClient())).build());
    }

    public void showThumb(Resource resource, ImageView imageView) {
        showThumb(resource, imageView, true);
    }

    /**
     * mobile selects which variant of the resource URL is loaded. SizeTransformation receives the
     * target view, so the bitmap is sized for that view.
     */
    public void showThumb(Resource resource, ImageView imageView, boolean mobile) {
        Picasso.with(context).load(resource.getImageUrl(connection.getImageDomain(), mobile)).placeholder(placeholderDrawable).transform(new SizeTransformation(imageView)).into(imageView);
    }

    /**
     * The avatar is cropped to a circle first and then sized for the view. placeholder is a
     * drawable resource id resolved through context.getDrawable.
     */
    public void showGravatar(String email, ImageView imageView, int sizePx, int placeholder) {
        unauthorizedPicasso.load(getGravatarUrl(email, sizePx)).transform(new PicassoCircleTransformation()).transform(new SizeTransformation(imageView)).placeholder(context.getDrawable(placeholder)).into(imageView);
    }

    public void showRoundImage(String url, ImageView imageView, Drawable placeholder) {
        // A null or empty URL starts no request, so the view keeps its current content and no
        // placeholder is applied.
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).transform(new PicassoCircleTransformation()).transform(new SizeTransformation(imageView)).placeholder(placeholder).into(imageView);
        }
    }


    private String getGravatarUrl(String email, int sizePx) {
        // The hash is the MD5 of the trimmed, lowercased email. "d=404" makes Gravatar answer 404 when no
        // avatar exists, so the placeholder stays. sizePx is passed through UiUtils.getPixels
        // before it becomes "s".
        return "http://www.gravatar.com/avatar/" + SecurityUtils.md5(email.trim().toLowerCase(Locale.ROOT))
                + "?d=404&s=" + UiUtils.getPixels(context, sizePx);
    }

    public void showSimpleImage(String url, ImageView dialogIcon) {
        Picasso.with(context).load(url).into(dialogIcon);
    }

    public void showImageWithPlaceholder(String url, ImageView dialogIcon, int placeholder) {
        Picasso.with(context).load(url).placeholder(placeholder).into(dialogIcon);
    }

    public void showThumbNoCache(Resource resource, ImageView imageView, boolean isMobile) {
        RequestCreator requestCreator = Picasso.with(context).load(resource.getImageUrl(connection.getImageDomain(), isMobile));

        // Only the non-mobile path turns off the placeholder and the fade. The mobile path sets no
        // placeholder and keeps Picasso's default fade.
        if (!isMobile) {
            requestCreator.noPlaceholder().noFade();
        }

        requestCreator.transform(new SizeTransformation(imageView)).into(imageView);
    }

    public void showImageWithCallback(String url, ImageView imageView, Callback callback) {
        // With no placeholder and no fade, the old image stays until the new one replaces it at
        // once. callback is told of success or error.
        Picasso.with(context).load(url).noPlaceholder().noFade().into(imageView, callback);
    }

    public void showImageOnRemoteViews(String url, RemoteViews remoteViews, int layoutId, int imageId) {
        // Picasso's into(RemoteViews, int, int[]) takes a view id and then app widget ids. Here
        // layoutId fills the view-id argument and imageId becomes the single widget id that is
        // updated.
        Picasso.with(context).load(url).into(remoteViews, layoutId, new int[]{imageId});
    }

    public void cancelImage(ImageView imageView) {
        // Cancels any pending load aimed at this view, for example before the view is reused for
        // another image.
        Picasso.with(context).cancelRequest(imageView);
    }


    public void clearImageCache(Resource resource) {
        Picasso picasso = Picasso.with(context);
        // Both the mobile and the non-mobile URL are invalidated, so the next load of either
        // variant fetches it again.
        picasso.invalidate(resource.getImageUrl(connection.getImageDomain(), true));
        picasso.invalidate(resource.getImageUrl(connection.getImageDomain(), false));
    }
}
