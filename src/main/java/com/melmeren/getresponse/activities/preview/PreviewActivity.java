/*
 * Shows a web page inside a frame that can be toggled between a full-size "desktop" view and a
 * phone-sized "mobile" view. Subclasses provide the views, the full size, the screen name and
 * open(); start() configures the toolbar, the phone dimensions and the WebView before calling
 * open(). The preview methods resize webviewContainer by rewriting its shared MarginLayoutParams,
 * animated over 300 ms. They also swap padding and the phone background, then flip
 * currentPreviewOnDesktop. The toolbar menu always shows only the option for the other mode.
 */
package com.melmeren.getresponse.activities.preview;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.base.BaseActivity;
import com.melmeren.getresponse.utils.UiUtils;
import com.melmeren.getresponse.utils.ui.ViewCompatUtils;

public abstract class PreviewActivity extends BaseActivity {

    protected ViewGroup webviewContainer;
    /**
     * Same object as webviewContainer's layout params, so writing its fields and calling
     * requestLayout resizes the container without setting the params again.
     */
    private ViewGroup.MarginLayoutParams webViewContainerParams;
    protected WebView webView;
    protected Toolbar toolbar;
    protected MenuItem mobilePreview;
    protected MenuItem desktopPreview;
    /**
     * Size the desktop preview grows to and the area the phone frame is centred in; subclasses
     * must set fullHeight and fullWidth before any preview method runs, since margins are computed
     * from them.
     */
    protected int fullHeight;
    protected int fullWidth;
    /**
     * Starts as desktop, so the first menu shows only the mobile option.
     */
    protected boolean currentPreviewOnDesktop = true;
    /**
     * Phone frame size in portrait orientation; landscape code swaps height and width.
     */
    private int innerPhoneHeight;
    private int innerPhoneWidth;
    private int innerPhonePaddingX;
    private int innerPhonePaddingY;

    abstract void open();

    /**
     * Needs toolbar, webviewContainer and webView assigned first, and the container's layout
     * params must be MarginLayoutParams or the cast throws ClassCastException.
     */
    void start() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webViewContainerParams = (ViewGroup.MarginLayoutParams) webviewContainer.getLayoutParams();
        // A 360 by 640 phone screen with 14 horizontal and 56 vertical bezel padding, each passed
        // through UiUtils.getPixels.
        innerPhoneHeight = UiUtils.getPixels(this, 640);
        innerPhoneWidth = UiUtils.getPixels(this, 360);
        innerPhonePaddingX = UiUtils.getPixels(this, 14);
        innerPhonePaddingY = UiUtils.getPixels(this, 56);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Returning false lets this WebView load clicked links itself instead of handing
                // them to another app.
                return false;
            }
        });

        analyticsUtils.sendView("Preview " + getScreenName());
        FirebaseCrashlytics.getInstance().setCustomKey("screen", "Preview " + getScreenName());
        // Called last, so subclasses load content into a WebView that already has its client and
        // layer type set.
        open();

    }

    private boolean isPortrait() {
        return getResources().getBoolean(R.bool.portrait);
    }


    /**
     * Applies the mobile frame immediately, without animation. Example: fullHeight 2000 and a 640
     * frame height give topMargin (2000 - 640) / 2 = 680, centring the phone.
     */
    protected void showMobilePreview() {
        if (isPortrait()) {
            webViewContainerParams.height = innerPhoneHeight;
            webViewContainerParams.width = innerPhoneWidth;
            webviewContainer.setPadding(innerPhonePaddingX, innerPhonePaddingY, innerPhonePaddingX, innerPhonePaddingY);
            ViewCompatUtils.setBackground(webviewContainer, R.drawable.mobile_preview_portrait_background);
        } else {
            // Landscape turns the phone sideways, so the frame's height takes the phone width and
            // its padding axes are swapped.
            webViewContainerParams.height = innerPhoneWidth;
            webViewContainerParams.width = innerPhoneHeight;
            webviewContainer.setPadding(innerPhonePaddingY, innerPhonePaddingX, innerPhonePaddingY, innerPhonePaddingX);
            ViewCompatUtils.setBackground(webviewContainer, R.drawable.mobile_preview_background);
        }

        webViewContainerParams.topMargin = (fullHeight - webViewContainerParams.height) / 2;
        webViewContainerParams.leftMargin = (fullWidth - webViewContainerParams.width) / 2;
    }

    void previewOnDesktop() {
        analyticsUtils.sendView("Preview " + getScreenName());
        currentPreviewOnDesktop = true;
        // Captured before the animation so every frame interpolates from the starting size.
        // Example: oldHeight 640, fullHeight 2000, at t = 0.5 height becomes 1320 and topMargin
        // 340.
        final int oldHeight = webViewContainerParams.height;
        final int oldWidth = webViewContainerParams.width;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // The first frame at 0 is skipped.
                if (interpolatedTime > 0) {
                    webViewContainerParams.height = (int) (oldHeight + (fullHeight - oldHeight) * interpolatedTime);
                    webViewContainerParams.width = (int) (oldWidth + (fullWidth - oldWidth) * interpolatedTime);
                    webViewContainerParams.topMargin = (fullHeight - webViewContainerParams.height) / 2;
                    webViewContainerParams.leftMargin = (fullWidth - webViewContainerParams.width) / 2;
                    webviewContainer.requestLayout();

                }

                // Bezel padding is dropped only near the end, so the phone frame stays visible
                // while the container grows.
                if (interpolatedTime > .9) {
                    webviewContainer.setPadding(0, 0, 0, 0);
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        webviewContainer.startAnimation(a);

        updateMenuVisibility();

    }

    void previewOnMobile() {

        analyticsUtils.sendView("Preview mobile " + getScreenName());
        currentPreviewOnDesktop = false;

        // The animation always starts from fullHeight and fullWidth, not from the container's
        // current size; the padding and background below are applied at once rather than animated.
        animateToMobilePreview(innerPhoneHeight, innerPhoneWidth);

        if (isPortrait()) {
            webviewContainer.setPadding(innerPhonePaddingX, innerPhonePaddingY, innerPhonePaddingX, innerPhonePaddingY);
            ViewCompatUtils.setBackground(webviewContainer, R.drawable.mobile_preview_portrait_background);
        } else {
            webviewContainer.setPadding(innerPhonePaddingY, innerPhonePaddingX, innerPhonePaddingY, innerPhonePaddingX);
            ViewCompatUtils.setBackground(webviewContainer, R.drawable.mobile_preview_background);
        }

        updateMenuVisibility();
    }

    private void animateToMobilePreview(int height, int width) {
        final int startHeight = height;
        final int startWidth = width;
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                if (webViewContainerParams == null) {
                    return;
                }

                if (isPortrait()) {
                    webViewContainerParams.height = (int) (fullHeight - (fullHeight - startHeight) * interpolatedTime);
                    webViewContainerParams.width = (int) (fullWidth - (fullWidth - startWidth) * interpolatedTime);
                } else {
                    // Landscape sends the width toward the phone height and the height toward the
                    // phone width, matching the rotated frame in showMobilePreview.
                    webViewContainerParams.width = (int) (fullWidth - (fullWidth - startHeight) * interpolatedTime);
                    webViewContainerParams.height = (int) (fullHeight - (fullHeight - startWidth) * interpolatedTime);
                }

                // Margins are scaled by interpolatedTime so they grow from 0 and reach exact
                // centring at t = 1. Example: fullHeight 2000, startHeight 640, t = 0.5 gives
                // height 1320 and topMargin (680 / 2) * 0.5 = 170.
                webViewContainerParams.topMargin = (int) ((fullHeight - webViewContainerParams.height) / 2 * interpolatedTime);
                webViewContainerParams.leftMargin = (int) ((fullWidth - webViewContainerParams.width) / 2 * interpolatedTime);
                webviewContainer.requestLayout();

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(300);
        webviewContainer.startAnimation(a);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only toggles visibility, so mobilePreview and desktopPreview must already be assigned;
        // returning true keeps the menu displayed.
        updateMenuVisibility();
        return true;
    }

    private void updateMenuVisibility() {
        mobilePreview.setVisible(currentPreviewOnDesktop);
        desktopPreview.setVisible(!currentPreviewOnDesktop);
    }

    void back() {
        finish();
    }

    abstract protected String getScreenName();

}
