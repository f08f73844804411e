/*
 * Shows the result of emailing a login link to the address last entered at login. Once the views
 * are ready, init installs the envelope animation and sends the request. One Callback moves the
 * screen through three states: loading when the request starts, sent on success (the animation
 * plus the bolded address) and retry on error. The retry button reruns the same request, so each
 * attempt goes through these states again.
 */
package com.melmeren.getresponse.activities.login;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.GetResponseAnonymousApi;
import com.melmeren.getresponse.connection.AnonymousConnection;
import com.melmeren.getresponse.data.VolatileDataContainer;
import com.melmeren.getresponse.data.base.GA;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

@GA("Send login Link Confirmation")
public class MagicLinkStep2Activity extends BaseLoginActivity {

    @ViewById
    ImageView envelopeImage;
    @ViewById
    TextView statusTitle;
    @ViewById
    TextView statusDescription;
    @ViewById(R.id.sending_progres_indicator)
    ProgressBar progressBar;
    @ViewById
    Button retryButton;
    @Bean
    VolatileDataContainer volatileDataContainer;
    @Bean
    AnonymousConnection anonymousConnection;

    /**
     * One callback is shared by every send attempt. It reaches the UI only after
     * onConnectCallbacks hands it to the connector, and each request wraps it through
     * generateCallback.
     */
    Callback<Void> callback = new Callback.Builder<Void>()
            .onStart(this::initLoadingStatus)
            .onSuccess((v) -> initSentStatus())
            .onError((e) -> initRetryStatus())
            .build();
    private AnimatedVectorDrawableCompat animatedVector;

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        callbacksConnector.connectCallback(callback);
        super.onConnectCallbacks(callbacksConnector);
    }

    /**
     * Runs once the views are bound. It must set animatedVector before sendMagicLink, because
     * initSentStatus starts that drawable.
     */
    @AfterViews
    void init() {
        animatedVector = AnimatedVectorDrawableCompat.create(this, R.drawable.animated_envelope);
        envelopeImage.setImageDrawable(animatedVector);
        sendMagicLink();
    }

    @Click(R.id.retry_button)
    protected void sendMagicLink() {
        // The address is stored in settings before the request goes out, so it is kept even if the
        // send later fails. The same address is then read again for the API call.
        settings.magicLinkLogin().put(volatileDataContainer.getRecentlyUsedEmailAtLogin());
        ((GetResponseAnonymousApi) anonymousConnection.getApi()).sendMagicLink(volatileDataContainer.getRecentlyUsedEmailAtLogin(), generateCallback(callback));

    }

    /**
     * Loading state: the description and retry button are hidden and only the progress bar shows,
     * so the button cannot be pressed again during the request.
     */
    private void initLoadingStatus() {
        statusTitle.setText(R.string.sending_magic_link);
        statusDescription.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    private void initSentStatus() {
        animatedVector.start();
        statusTitle.setText(R.string.check_your_inbox);
        statusDescription.setVisibility(View.VISIBLE);
        // The address is inserted into the formatted string and then found again by indexOf, so
        // only that part gets bold.
        String email = volatileDataContainer.getRecentlyUsedEmailAtLogin();
        String description = getString(R.string.magic_link_was_send, email);
        int startIndex = description.indexOf(email);
        SpannableStringBuilder spannableDescription = new SpannableStringBuilder(description);
        // For example, a 5-character address found at index 18 gives a bold span from 18 to 23.
        spannableDescription.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + email.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        statusDescription.setText(spannableDescription);
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    /**
     * Error state: only the failure title and the retry button stay visible.
     */
    private void initRetryStatus() {
        statusTitle.setText(R.string.magic_link_send_failed);
        statusDescription.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }


}
