/*
 * First step of creating a time-based autoresponder, where the user enters a name, a campaign and
 * a day of cycle. start() resets the edit bean on first creation (unless reopened from the
 * summary), fills the fields from the bean, and installs watchers that write each edit back into
 * the bean and call checkNext. Picking a campaign in the spinner stores it and makes it the only
 * selected campaign. getNext routes by fromSummary and sendSettingsChanged. start, makeAnimation
 * and initCampaignSpinner all need the views bound first.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.api.rest.models.TriggerSettings;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.managers.CampaignsManager;
import com.melmeren.getresponse.utils.listeners.SimpleTextWatcher;
import com.melmeren.getresponse.utils.ui.AfterFabRevealAnimation;

import java.util.HashSet;
import java.util.Set;

@GA("Autoresponder Trigger Settings - Timebased")
@Title(R.string.new_autoresponder)
@Subtitle(0)
public class Step1AutoresponderTimebasedFragment extends CommonFragment implements AdapterView.OnItemSelectedListener
{
    /**
     * Read from the fragment arguments and passed to the reveal animation.
     */
    Rect previousViewRect;

    EditText dayOfCycle;

    protected EditText autoresponderName;
    protected Spinner campaignSpinner;
    protected CampaignsManager campaignsManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return wrapView(inflater, container, R.layout.fragment_autoresponder_new_step1_timebased);
    }

    protected void start()
    {
        // Only a fresh creation that is not a return from the summary starts from an empty
        // autoresponder of type ONDAY; otherwise the existing edit is kept.
        if (isFirstTimeCreated() && !fromSummary)
        {
            autoresponderEdit.clearAutoresponder();
            autoresponderEdit.setAutoresponderType(TriggerSettings.Type.ONDAY);
        }

        // The text is set before the watcher is added, so filling the field does not run the
        // watcher.
        autoresponderName.setText(getAutoresponder().getName());
        autoresponderName.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                getAutoresponder().setName(s.toString());
                checkNext();
            }
        });
        // A missing day gets a default one past the highest day already used.
        if (getAutoresponder().getTriggerSettings().getDayOfCycle() == null)
        {
            getAutoresponder().getTriggerSettings().setDayOfCycle(getNextDayOfCycle());
        }

        dayOfCycle.setText(getAutoresponder().getTriggerSettings().getDayOfCycle().toString());
        dayOfCycle.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Clearing the field stores null, which makes nextAvailable return false.
                if (s.length() == 0)
                {
                    getAutoresponder().getTriggerSettings().setDayOfCycle(null);
                }
                else
                {

                    getAutoresponder().getTriggerSettings().setDayOfCycle(Integer.valueOf((s.toString())));
                }
                checkNext();
            }
        });
    }

    /**
     * Returns one more than the highest day of cycle among the loaded time-based autoresponders,
     * e.g. days 0, 3, 7 give 8. If nothing is loaded or the highest day is 0, it returns 0.
     */
    private Integer getNextDayOfCycle()
    {
        Integer dayOfCycle = 0;
        if(data.getTimeObserver().isSet())
        {
            for (Autoresponder autoresponder : data.getTimeObserver().get())
            {
                if (autoresponder.getTriggerSettings().getDayOfCycle() > dayOfCycle)
                {
                    dayOfCycle = autoresponder.getTriggerSettings().getDayOfCycle();
                }
            }
        }
        if (dayOfCycle > 0)
        {
            return dayOfCycle + 1;
        }
        return 0;
    }

    /**
     * Set from the arguments; together with fromSummary it sends Next to the send-settings step.
     */
    protected boolean sendSettingsChanged=false;



    /**
     * Only on first creation; the reveal runs from a layout-change listener, so it starts once the
     * view has been laid out.
     */
    void makeAnimation()
    {
        if (isFirstTimeCreated())
        {
            getView().addOnLayoutChangeListener(AfterFabRevealAnimation.getRevealLayoutListener(previousViewRect, null));
        }
    }


    /**
     * Next requires a trimmed name of at least 3 characters, a campaign and a day of cycle. For
     * example, "  ab " trims to "ab" and keeps Next disabled. The name is read from the field, not
     * from the bean.
     */
    protected boolean nextAvailable()
    {
        return autoresponderName.getText().toString().trim().length() >= 3 && getAutoresponder().getCampaign() != null && getAutoresponder().getTriggerSettings().getDayOfCycle() != null;
    }

    void initCampaignSpinner()
    {
        ArrayAdapter<Campaign> adapter = new ArrayAdapter<Campaign>(getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, campaignsManager.getAllCampaigns());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        campaignSpinner.setAdapter(adapter);
        // Preselects the bean's campaign, or the default campaign when the bean has none.
        campaignSpinner.setSelection(campaignsManager.getAllCampaigns().indexOf(getAutoresponder().getCampaign() != null ? getAutoresponder().getCampaign() : campaignsManager.getDefaultCampaign()));
        campaignSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
    {
        // Replaces any earlier selection with a set holding only the chosen campaign's id.
        Set<String> selected = new HashSet<>();

        getAutoresponder().setCampaign(campaignsManager.getAllCampaigns().get(position));
        selected.add(campaignsManager.getAllCampaigns().get(position).getId());


        getAutoresponder().getTriggerSettings().setSelectedCampaigns(selected);
        checkNext();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView)
    {

    }

    /**
     * From the summary with changed send settings this goes to step 3. From the summary alone it
     * goes back to the summary. Otherwise the normal flow continues to step 2.
     */
    @Override
    protected BaseAAFragment getNext()
    {
        if(fromSummary&&sendSettingsChanged)
        {
            return Step3AutoresponderSendSettingsFragment_.builder().build();
        }
        if(fromSummary)
        {
            return Step4AutoresponderSummaryFragment_.builder().build();

        }
        else
        {
            return Step2AutoresponderChooseNewsletterFragment_.builder().build();
        }
    }
}
