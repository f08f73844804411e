/*
 * Concrete subclass of AddCampaignFragment that builder() creates, holding its wiring. During
 * onCreate it fills the inherited services and managers and reads previousViewRect from the
 * arguments; onCreateView inflates the layout when the parent returns no view. After onViewCreated
 * it looks up the three views, attaches the add-button click listener and runs the parent's
 * after-view methods in a fixed order. onDestroyView clears the view references so they do not
 * outlive the view.
 */
package com.melmeren.getresponse.fragments.campaigns;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmeren.getresponse.GrApp_;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.connection.Connection_;
import com.melmeren.getresponse.data.DataContainer_;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.CampaignsManager_;
import com.melmeren.getresponse.managers.DownloadManager_;
import com.melmeren.getresponse.managers.ImageManager_;
import com.melmeren.getresponse.managers.PermissionManager_;
import com.melmeren.getresponse.utils.SharedSettings_;
import com.melmeren.getresponse.utils.android.ToastUtils_;
import com.melmeren.getresponse.utils.data.DateTimeUtils_;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils_;
import com.melmeren.getresponse.views.NumberFormatter_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@GA("Add campaign")
@Title(R.string.add_campaign)
public final class AddCampaignFragment_
    extends AddCampaignFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Matches the literal key read in injectFragmentArguments_ and written by the builder.
     */
    public static final String PREVIOUS_VIEW_RECT_ARG = "previousViewRect";
    /**
     * Set in onCreateView and cleared in onDestroyView; view lookups return null while it is null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by class; getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public AddCampaignFragment_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the listener registration inside init_ lands on it,
        // then restores the previous one so other components are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Fields are injected before the parent's onCreate runs, so they are ready when it does.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        if (view == null) {
            return null;
        }
        // The cast is unchecked, so asking for the wrong view type fails at the caller's
        // assignment.
        return ((T)(view.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            contentView_ = super.onCreateView(inflater, container, savedInstanceState);
            if (contentView_ == null) {
                // attachToRoot is false because the fragment machinery adds the returned view to
                // the container.
                contentView_ = inflater.inflate(R.layout.fragment_add_campaign, container, false);
            }
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references keeps the old view from outliving onDestroyView; they are filled
        // again on the next onViewChanged.
        contentView_ = null;
        campaignName = null;
        nameContainer = null;
        addCampaignButton = null;
    }

    private void init_(Bundle savedInstanceState) {
        settings = new Settings_(getActivity());
        sharedSettings = new SharedSettings_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read here in onCreate, before any view exists.
        injectFragmentArguments_();
        app = GrApp_.getInstance();
        permissionManager = PermissionManager_.getInstance_(getActivity());
        data = DataContainer_.getInstance_(getActivity());
        downloadManager = DownloadManager_.getInstance_(getActivity());
        connection = Connection_.getInstance_(getActivity());
        numberFormat = NumberFormatter_.getInstance_(getActivity(), this);
        imageManager = ImageManager_.getInstance_(getActivity());
        dateTimeUtils = DateTimeUtils_.getInstance_(getActivity(), this);
        toastUtils = ToastUtils_.getInstance_(getActivity(), this);
        analyticsUtils = AnalyticsUtils_.getInstance_(getActivity());
        campaignsManager = CampaignsManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged only after the parent's onViewCreated has run.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup may return null; only the button's null is checked before use.
        campaignName = hasViews.internalFindViewById(R.id.campaign_name);
        nameContainer = hasViews.internalFindViewById(R.id.name_container);
        addCampaignButton = hasViews.internalFindViewById(R.id.add_campaign_button);
        if (addCampaignButton!= null) {
            addCampaignButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AddCampaignFragment_.this.addCampaign();
                }

            }
            );
        }
        // invokeOnTransitionEnd, then makeAnimation, then init, all after the fields above are
        // set, because init dereferences these views.
        invokeOnTransitionEnd();
        makeAnimation();
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // An absent key leaves previousViewRect unchanged rather than setting it to null.
            if (args_.containsKey("previousViewRect")) {
                previousViewRect = ((Rect) args_.getParcelable("previousViewRect"));
            }
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddCampaignFragment>
    {


        @Override
        public AddCampaignFragment build() {
            // Returns this subclass so the injection above runs for the built fragment.
            AddCampaignFragment_ fragment_ = new AddCampaignFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ previousViewRect(Rect previousViewRect) {
            // Stored under the same key that injectFragmentArguments_ reads back.
            args.putParcelable("previousViewRect", previousViewRect);
            return this;
        }

    }

}
