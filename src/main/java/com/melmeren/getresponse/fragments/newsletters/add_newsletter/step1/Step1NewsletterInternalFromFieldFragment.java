/*
 * Shows a spinner of active sender from fields on the first step of composing a newsletter. When
 * the views exist, initData starts a from-field download if none are cached. It also requests the
 * newsletter for the message argument, if one was given, and subscribes to the from-fields
 * observer. Each observer update drops inactive entries, rebuilds the adapter and selects a row.
 * The newsletter response may later move the selection to that newsletter's from field. Both paths
 * end in the parent's checkNext, and the parent reads the result through getSelectedFromField.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter.step1;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.callbacks.DefaultCallback;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.FromField;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.Step1NewsletterHeaderFragment;
import com.melmeren.getresponse.managers.FromFieldManager;
import com.melmeren.getresponse.utils.api.FromFieldUtils;
import com.melmeren.getresponse.utils.newsletters.SendNewsletterBean;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment(R.layout.fragment_step1_newsletter_header_from_field)
public class Step1NewsletterInternalFromFieldFragment extends BaseAAFragment {

    @ViewById(R.id.compose_email_from)
    protected Spinner fromSpinner;

    @Bean
    protected FromFieldManager fromFieldManager;

    @Bean
    protected SendNewsletterBean sendNewsletterBean;

    @FragmentArg
    protected Newsletter message;

    /**
     * Mirrors the spinner's pick and is saved across recreation. It also stops the newsletter
     * response from overriding a choice already made.
     */
    @InstanceState
    protected FromField selectedFromField;

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        // Registers downloadMessage with the connector; it is the same callback that initData
        // hands to generateCallback for the newsletter request.
        callbacksConnector.connectCallback(downloadMessage);
    }

    @AfterViews
    protected void initData() {
        // Null means the list has not been loaded yet. An empty list counts as loaded and triggers
        // no download.
        if (data.getFromFieldsObserver().get() == null) {
            fromFieldManager.downloadFromField();
        }
        if (message != null) {
            // The response arrives asynchronously, either before or after the from-field list.
            // downloadMessage handles a missing adapter for that reason.
            connection.getApi().newsletter(message.getId(), generateCallback(downloadMessage));
        }

        data.getFromFieldsObserver().connectAndNotify(this, this::fromFieldsObserverChanged);
    }

    /**
     * Only active entries are offered. For example, [A active, B inactive, C active] leaves the
     * spinner showing A and C.
     */
    private void fromFieldsObserverChanged(List<FromField> fromFieldsList) {
        List<FromField> activeFromField = new ArrayList<>();
        for (FromField fromField : fromFieldsList) {
            if (fromField.isActive())
                activeFromField.add(fromField);
        }
        initFromFieldAdapter(activeFromField);
        setCurrentFromField(activeFromField);
        getParent().checkNext();
    }

    /**
     * Replaces the adapter on each update. The listener copies each pick into selectedFromField.
     */
    private void initFromFieldAdapter(List<FromField> list) {
        final ArrayAdapter<FromField> accountAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, list);
        accountAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fromSpinner.setAdapter(accountAdapter);
        fromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                selectedFromField = accountAdapter.getItem(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                selectedFromField = null;
            }
        });
    }

    /**
     * Priority: the from field already on the newsletter held by sendNewsletterBean, then the
     * user's last pick, then FromFieldUtils' default for the filtered list. indexOf uses
     * FromField.equals and gives -1 for a value not in the list.
     */
    private void setCurrentFromField(List<FromField> list) {
        FromField selectedValue = null;
        if (sendNewsletterBean.getNewNewsletter().getFromField() != null)
            selectedValue = sendNewsletterBean.getNewNewsletter().getFromField();
        else if (selectedFromField != null)
            selectedValue = selectedFromField;
        else
            selectedValue = FromFieldUtils.getDefaultFromField(list);

        fromSpinner.setSelection(list.indexOf(selectedValue));
    }

    private DefaultCallback<Newsletter> downloadMessage = ((Callback.Builder) new Callback.Builder<Newsletter>()
            .onSuccess(result -> {
                // Applies the newsletter's from field only while the user has made no choice and
                // the field is among the ones offered in the spinner.
                ArrayAdapter<FromField> adapter = (ArrayAdapter<FromField>) fromSpinner.getAdapter();
                // The adapter is null if the list has not arrived yet, and getPosition gives -1
                // for a from field that is not offered. For example, with [A, C] shown and a
                // newsletter using inactive B, the position is -1 and the selection stays as it
                // was.
                int position = adapter == null ? -1 : adapter.getPosition(result.getFromField());
                if (position >= 0 && selectedFromField == null)
                    fromSpinner.setSelection(position);
                // Called whether or not the selection changed.
                getParent().checkNext();
            }))
            .build();

    private Step1NewsletterHeaderFragment getParent() {
        return (Step1NewsletterHeaderFragment) getParentFragment();
    }

    /**
     * Reads the spinner directly rather than selectedFromField.
     */
    public FromField getSelectedFromField() {
        return (FromField) fromSpinner.getSelectedItem();
    }
}
