/*
 * Builds and maintains one contact's details page: fixed fields, note, custom fields with phone
 * formatting, engagement bars, a lite map of the contact's location, rows for other campaigns that
 * hold the same email, and tag chips that can be added or removed. start() wires the tag input,
 * asks the API for contacts with the same email and subscribes to tag changes and to the account
 * tag list. setDownloadedContact() then fills the view. The order matters: start() reads contact,
 * so it must already be set, and it creates tagAdapter, which the refreshTagChips() call in
 * setDownloadedContact() dereferences. The state shared by the handlers is the contact, its
 * mutable tags list, tagAdapter and mapFragment.
 */
package com.melmeren.getresponse.fragments.contacts.details.pages

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.github.kubatatami.judonetworking.callbacks.FragmentCallback
import com.github.kubatatami.judonetworking.observers.WrapperObserver
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Contact
import com.melmeren.getresponse.api.rest.models.Tag
import com.melmeren.getresponse.api.rest.models.custom_fields.ContactCustomField
import com.melmeren.getresponse.api.rest.models.custom_fields.ValueType
import com.melmeren.getresponse.extensions.engagementTextRes
import com.melmeren.getresponse.fragments.base.BaseAAFragment
import com.melmeren.getresponse.fragments.base.BaseFragment
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment_
import com.melmeren.getresponse.managers.ContactTagManager
import com.melmeren.getresponse.models.ga.GAAction
import com.melmeren.getresponse.models.ga.GACategory
import com.melmeren.getresponse.utils.android.IntentUtils
import com.melmeren.getresponse.utils.listeners.SimpleTransitionListener
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.views.chips.ChipView_
import com.melmeren.getresponse.views.text.ImmediateAutoCompleteTextView

import java.util.ArrayList

import javax.inject.Inject

import org.apmem.tools.layouts.FlowLayout

/**
 * Open so subclasses can extend it; it talks to the surrounding screen through ContactPageFragment
 * and casts its parent to ContactDetailsFragment when the tag input opens.
 */
open class ContactDetailsPageFragment : BaseAAFragment(), ContactPageFragment {

    /**
     * Null until assigned; almost every method dereferences it with !!, so it must be set before
     * start() and before any tag handler runs.
     */
    @JvmField
    protected var contact: Contact? = null

    /**
     * Created at most once, by prepareMapFragment(), added to the child fragment manager and
     * removed again in onDestroyView().
     */
    private var mapFragment: SupportMapFragment? = null

    @Inject
    protected lateinit var intentUtils: IntentUtils
    @Inject
    protected lateinit var contactTagManager: ContactTagManager

    /**
     * Suggestions for the tag input: the account's tags minus those already on the contact; null
     * until initTags() runs.
     */
    private var tagAdapter: ArrayAdapter<Any>? = null

    /**
     * Must be assigned before addContactField() or addCampaign() inflate rows.
     */
    protected lateinit var inflater: LayoutInflater

    /**
     * The second listener makes a click on the input field itself submit its text, as picking a
     * suggestion does in initTags().
     */
    protected fun start() {

        initTags()

        // Each returned contact other than this one becomes a row in the campaigns card through
        // addOtherCampaigns().
        connection.api.contactsForEmail(contact!!.email, FragmentCallback.Builder<List<Contact>>(this)
                .onSuccess { result -> addOtherCampaigns(result) }.build())

        // The subscription lives in compositeDisposable; events for other contacts are ignored,
        // and matching ones redraw chips from contact.tags.
        compositeDisposable.add(contactTagManager.changeTagObservable.subscribe {
            if (it.contactId == contact!!.id) {
                refreshTagChips(contact!!.tags)
            }
        })

        view!!.findViewById<TextView>(R.id.assignNewTagView).setOnClickListener({ assignNewTagClick() })
        view!!.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView).setOnClickListener({ newTagClick() })


        // Account tag list updates flow into tagsObserverChanged(), which rebuilds the suggestion
        // list.
        data.tagsObserver.connectAndNotify(this, object : WrapperObserver<List<Tag>> {
            override fun onUpdate(tags: List<Tag>) {
                tagsObserverChanged(tags)
            }
        })
    }

    /**
     * Picking a suggestion fills the field and submits it at once via newTagClick().
     */
    private fun initTags() {
        tagAdapter = ArrayAdapter(activity!!, R.layout.support_simple_spinner_dropdown_item)
        view!!.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView).setAdapter(tagAdapter)
        view!!.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, arg1: View, arg2: Int, arg3: Long) {
                newTagClick()
            }
        })
    }

    /**
     * contact is assigned first because setGeolocation() reads this.contact. Rows are appended in
     * order: autoresponder, IP, join date, then custom fields. Only after all sections are filled
     * is the spinner hidden and the content shown.
     */
    public override fun setDownloadedContact(contact: Contact) {
        this.contact = contact
        addContactFields(contact)
        addNote(contact)
        addCustomFields(contact)
        addEngagementLevel(contact)
        setGeolocation(contact.timeZone)
        refreshTagChips(contact.tags)

        view!!.findViewById<ProgressBar>(R.id.progressView)!!.visibility = View.GONE
        view!!.findViewById<NestedScrollView>(R.id.scrollView)!!.visibility = View.VISIBLE
    }

    /**
     * The score is truncated by toInt() and bar n lights when score >= n. Example: 3.7 becomes 3,
     * so bars 1 to 3 take their blue shades and bars 4 and 5 turn light gray. A null score leaves
     * the bars as they are, but the status text is still set from engagementTextRes().
     */
    private fun addEngagementLevel(contact: Contact) {
        if (contact.engagementScore != null) {
            val score = contact.engagementScore!!.toInt()

            setLevel(view!!.findViewById(R.id.engagementLevel1View), score > 0, R.color.engagement_blue_1)
            setLevel(view!!.findViewById(R.id.engagementLevel2View), score > 1, R.color.engagement_blue_2)
            setLevel(view!!.findViewById(R.id.engagementLevel3View), score > 2, R.color.engagement_blue_3)
            setLevel(view!!.findViewById(R.id.engagementLevel4View), score > 3, R.color.engagement_blue_4)
            setLevel(view!!.findViewById(R.id.engagementLevel5View), score > 4, R.color.engagement_blue_5)
        }

        view!!.findViewById<TextView>(R.id.engagementLevelStatus).text = getString(contact.engagementScore.engagementTextRes())
    }

    /**
     * colorRed is a color resource id, resolved against the context; disabled bars use light_gray.
     */
    private fun setLevel(view: View, enabled: Boolean, colorRed: Int) {
        view.setBackgroundColor(ContextCompat.getColor(context!!, if (enabled) colorRed else R.color.light_gray))
    }

    /**
     * The removal uses commitAllowingStateLoss, and an IllegalStateException is swallowed so
     * super.onDestroyView() still runs.
     */
    override fun onDestroyView() {
        try {
            if (mapFragment != null) {
                childFragmentManager.beginTransaction().remove(mapFragment!!).commitAllowingStateLoss()
            }
        } catch (ignored: IllegalStateException) {
        }

        super.onDestroyView()
    }

    /**
     * Toggles the input. When it is open, it is closed, cleared, the label returns to "assign a
     * tag" and the keyboard hides. When it is closed, it opens with a "cancel" label, the parent's
     * app bar is hidden and focus moves to the field with the keyboard shown.
     */
    private fun assignNewTagClick() {
        val newTagView = view!!.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView)
        if (newTagView!!.visibility == View.VISIBLE) {
            view!!.findViewById<TextView>(R.id.assignNewTagView)!!.setText(R.string.assign_a_tag)
            newTagView.visibility = View.GONE
            newTagView.setText("")
            mainActivity.hideKeyboard()
        } else {
            // Registered before the visibility change so the listener catches the layout
            // transition that change starts.
            smoothScrollToCancelButton()
            view!!.findViewById<TextView>(R.id.assignNewTagView)!!.setText(R.string.cancel)
            newTagView.visibility = View.VISIBLE
            (parentFragment as ContactDetailsFragment)!!.hideAppBarLayout()
            mainActivity.showKeyboard()
            newTagView.requestFocus()

        }
    }

    /**
     * After newTagContentView's layout transition ends, scrolls so the bottom of the tag card
     * meets the bottom of the scroll view and opens the suggestion dropdown. Example: card bottom
     * 1800 and scroll view height 1200 give a scroll to y = 600. The listener removes itself only
     * when both views are found; otherwise it stays for later transitions.
     */
    private fun smoothScrollToCancelButton() {
        view!!.findViewById<LinearLayout>(R.id.newTagContentView)!!.layoutTransition.addTransitionListener(object : SimpleTransitionListener() {
            override fun endTransition(transition: LayoutTransition, container: ViewGroup, view: View, transitionType: Int) {
                val fragmentView = this@ContactDetailsPageFragment.view!!
                if (fragmentView.findViewById<CardView>(R.id.newTagCardView) != null && fragmentView.findViewById<NestedScrollView>(R.id.scrollView) != null) {
                    val scrollTo = fragmentView.findViewById<CardView>(R.id.newTagCardView)!!.bottom - fragmentView.findViewById<NestedScrollView>(R.id.scrollView)!!.height
                    fragmentView.findViewById<NestedScrollView>(R.id.scrollView)!!.smoothScrollTo(0, scrollTo)

                    fragmentView.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView)!!.showDropDown()
                    fragmentView.findViewById<LinearLayout>(R.id.newTagContentView)!!.layoutTransition.removeTransitionListener(this)
                }
            }
        })
    }

    /**
     * Names of 2 to 64 characters inclusive pass: "a" is rejected with an error, while "ab" is
     * accepted. An exact, case-sensitive match against the account tags adds the existing tag;
     * otherwise the manager is asked to create a new tag for the contact. In both cases the input
     * is closed afterwards through assignNewTagClick().
     */
    private fun newTagClick() {
        val newTagView = view!!.findViewById<ImmediateAutoCompleteTextView>(R.id.newTagView)
        val tagName = newTagView!!.text.toString()
        val string = tagName
        if (MIN_TAG_NAME_LENGTH > string.length || MAX_TAG_NAME_LENGTH < string.length) {
            toastUtils.showError(R.string.name_must_be_between_2_64_long, true)
            return
        }
        val tag: Tag?
        tag = findTagByName(tagName)
        if (tag != null) {
            analyticsUtils.sendEvent(screenName, GACategory.UI_ACTION, GAAction.UI_PRESSED, "addTag")
            addTagToContact(contact!!, tag)
        } else {
            analyticsUtils.sendEvent(screenName, GACategory.UI_ACTION, GAAction.UI_PRESSED, "addNewTag")
            contactTagManager.addNewTag(contact, tagName)
        }
        assignNewTagClick()
    }

    /**
     * The local list is changed first so the chips and suggestions update at once;
     * refreshTagChips() also drops the tag from the suggestions before the manager saves.
     */
    private fun addTagToContact(contact: Contact, tag: Tag) {
        contact.tags.add(tag)
        refreshTagChips(contact.tags)
        contactTagManager.editContactTags(contact, tag)
    }

    /**
     * The tags argument is not used; refreshTagAdapter() reads the observer again. The guard is
     * needed because filterTags() dereferences contact.
     */
    private fun tagsObserverChanged(tags: List<Tag>) {
        if (contact != null) {
            refreshTagAdapter()
        }
    }

    /**
     * Notifications are switched off during clear and add so the list view gets one update;
     * notifyDataSetChanged() also turns automatic notification back on.
     */
    private fun refreshTagAdapter() {
        tagAdapter!!.setNotifyOnChange(false)
        tagAdapter!!.clear()
        val tags = data.tagsObserver.get()
        if (tags != null) {
            for (t in filterTags(tags)) {
                tagAdapter!!.add(t)
            }
        }
        tagAdapter!!.notifyDataSetChanged()
    }

    /**
     * Membership uses Tag equality; when the contact has no tags list, every account tag is
     * offered.
     */
    private fun filterTags(tags: List<Tag>): List<Tag> {
        if (contact!!.tags == null) {
            return tags
        }
        val nList = ArrayList<Tag>()
        for (tag in tags) {
            if (!contact!!.tags.contains(tag)) {
                nList.add(tag)
            }
        }
        return nList
    }

    /**
     * Returns the first tag whose name equals tagName exactly, or null when none matches or the
     * account tags are not loaded yet.
     */
    private fun findTagByName(tagName: String): Tag? {
        for (tag in data.tagsObserver.get() ?: return null) {
            if (tag.name == tagName) {
                return tag
            }
        }
        return null
    }

    /**
     * The contact's own record is skipped by id. The campaigns card becomes visible only if at
     * least one row was added; on a null or empty result it stays hidden.
     */
    private fun addOtherCampaigns(result: List<Contact>?) {
        var anyLink = false
        if (result != null && !result.isEmpty()) {
            for (contact in result) {
                if (contact.id != this.contact!!.id) {
                    if (addCampaign(contact)) {
                        anyLink = true
                    }
                }
            }
        }

        if (anyLink) {
            view!!.findViewById<CardView>(R.id.campaignsContainer)!!.visibility = View.VISIBLE
        }
    }

    /**
     * A row shows the custom marker unless the field is a phone, in which case it shows the phone
     * marker and becomes tappable in addContactField().
     */
    private fun addCustomFields(result: Contact) {
        if (result.customFieldValues != null) {
            for (field in result.customFieldValues) {
                val phone = isPhone(field)
                addContactField(field.name, field.multiValue, !phone, phone)
            }
        }
    }

    /**
     * The note card is shown only for a non-null, non-empty note.
     */
    private fun addNote(result: Contact) {
        if (result.note != null && result.note!!.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.noteView)!!.text = result.note!!
            view!!.findViewById<CardView>(R.id.noteContainerView)!!.visibility = View.VISIBLE
        }
    }

    /**
     * dayOfCycle falls back to the "inactive" string, and an IP that is null or empty shows as
     * "-".
     */
    private fun addContactFields(result: Contact) {
        addContactField(getString(R.string.autoresponder), if (result.dayOfCycle != null) result.dayOfCycle!!.toString() else getString(R.string.inactive), false, false)

        val ip = if (result.ipAddress != null && result.ipAddress!! != "") result.ipAddress!! else "-"
        addContactField(getString(R.string.ip_address), ip, false, false)
        addContactField(getString(R.string.join_date), DateUtils.getSendAtDateString(context!!, result.createdOn), false, false)
    }

    /**
     * When the contact has no geolocation, nothing here changes the view. Location text is "city,
     * country" when a city exists, else the country code, else "-". The map fragment is created
     * once; each call then queues a camera move at zoom 4, a marker, and reveals the map container
     * when the map is ready.
     */
    private fun setGeolocation(timeZone: String?) {
        var contactLocation: LatLng? = null
        val location = contact!!.geolocation

        location?.let {
            if (!location.city.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.locationView)!!.text = getString(R.string.location_concat, location.city, location.countryCode)
            } else if (!location.countryCode.isNullOrEmpty()) {
                view!!.findViewById<TextView>(R.id.locationView)!!.text = location.countryCode
            } else {
                view!!.findViewById<TextView>(R.id.locationView)!!.text = "-"
            }

            view!!.findViewById<TextView>(R.id.timezoneView)!!.text = timeZone ?: "-"


            contactLocation = LatLng(location.latitude, location.longitude)
            if (mapFragment == null) {
                prepareMapFragment(contactLocation!!)
            }
            if (mapFragment != null) {
                mapFragment!!.getMapAsync(object : OnMapReadyCallback {
                    override fun onMapReady(googleMap: GoogleMap) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(contactLocation, 4f))
                        googleMap.addMarker(MarkerOptions().position(contactLocation!!))
                        view!!.findViewById<FrameLayout>(R.id.mapContainer)!!.visibility = View.VISIBLE
                    }
                })
            }
        }
    }

    /**
     * Lite mode gives a static map image; the initial camera is already on the contact at zoom 4,
     * and the fragment is placed in the mapView container.
     */
    private fun prepareMapFragment(contactLocation: LatLng) {
        val options = GoogleMapOptions().liteMode(true).mapToolbarEnabled(false)
        options.camera(CameraPosition.builder().target(contactLocation).zoom(4f).build())
        mapFragment = SupportMapFragment.newInstance(options)
        childFragmentManager.beginTransaction().add(R.id.mapView, mapFragment!!).commitAllowingStateLoss()
    }

    // Removes chips whose tag is no longer assigned and adds chips for newly assigned tags
    private fun refreshTagChips(tags: List<Tag>?) {
        val currentChips = ArrayList<Tag>()
        // Iterates backwards so removing a chip doesn't shift the chips not yet visited
        for (i in view!!.findViewById<FlowLayout>(R.id.chipsView)!!.childCount - 1 downTo 0) {
            // The chip view's tag holds the Tag set in addTagChip(), which is what lets it be
            // matched against the list.
            val chipView = view!!.findViewById<FlowLayout>(R.id.chipsView)!!.getChildAt(i)
            val tag = chipView.tag as Tag
            if (tags!!.contains(tag)) {
                currentChips.add(tag)
            } else {
                view!!.findViewById<FlowLayout>(R.id.chipsView)!!.removeViewAt(i)
            }
        }
        // Chips are appended, in list order, only for tags not already shown, so existing chips
        // keep their positions.
        if (tags != null) {
            for (tag in tags) {
                if (!currentChips.contains(tag)) {
                    addTagChip(tag)
                }
            }
        }
        // Rebuilt so tags now on the contact drop out of the suggestions.
        refreshTagAdapter()
    }

    /**
     * The view tag must be set for refreshTagChips() to match chips. Closing a chip removes the
     * tag from the contact's list at once but leaves saving to the snackbar's dismissal.
     */
    private fun addTagChip(tag: Tag) {
        val chip = ChipView_.build(activity, null).setText(tag.name).setBackgroundColor(tag.color).attachToView(view!!.findViewById<FlowLayout>(R.id.chipsView))
        chip.onCloseClick(View.OnClickListener {
            contact!!.tags.remove(tag)
            refreshTagAdapter()
            showUndoSnackBar(tag)
        })
        chip.tag = tag
    }

    /**
     * The undo button only dismisses the snackbar; the outcome is decided in onDismissed() from
     * the dismissal event.
     */
    private fun showUndoSnackBar(tag: Tag) {
        val snackbar = Snackbar.make(mainActivity.mainView, getString(R.string.tag_deleted, tag.name), Snackbar.LENGTH_LONG)
        snackbar.setAction(R.string.undo) { snackbar.dismiss() }.setCallback(object : Snackbar.Callback() {
            override fun onDismissed(snackbar: Snackbar, event: Int) {
                // On undo the tag is put back on the contact before saving its tags
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    // Any dismissal other than the undo action, such as a timeout, a swipe or a
                    // replacing snackbar, saves the tag list with the tag removed.
                    contactTagManager.editContactTags(contact, tag)
                } else {
                    contact!!.tags.add(tag)
                    refreshTagChips(contact!!.tags)
                    contactTagManager.editContactTags(contact, tag)
                }
            }
        }).show()
    }

    /**
     * Looks up the account-level definition by the field's id; false when that map is not loaded
     * or the id is unknown.
     */
    private fun isPhone(customField: ContactCustomField): Boolean {
        val accountCustomField = data.customFieldsMapObserver.get()?.get(customField.id)
        return accountCustomField != null && accountCustomField.valueType === ValueType.PHONE
    }

    /**
     * A divider is inserted before every row except the first, so dividers only sit between rows;
     * returns the inflated row.
     */
    @SuppressLint("SetTextI18n")
    private fun addContactField(name: String, value: String, isCustom: Boolean, isPhone: Boolean): View {
        if (view!!.findViewById<LinearLayout>(R.id.fieldContainer)!!.childCount != 0) {
            view!!.findViewById<LinearLayout>(R.id.fieldContainer)!!.addView(inflater.inflate(R.layout.item_divider, view!!.findViewById<LinearLayout>(R.id.fieldContainer), false),
                    view!!.findViewById<LinearLayout>(R.id.fieldContainer)!!.childCount)
        }

        val myView = inflater.inflate(R.layout.item_contact_field, view!!.findViewById<LinearLayout>(R.id.fieldContainer), false)

        val nameView = myView.findViewById<TextView>(R.id.contact_item_field_name)
        val valueView = myView.findViewById<TextView>(R.id.contact_item_field_value)
        val customView = myView.findViewById<View>(R.id.contact_item_custom)
        val phoneView = myView.findViewById<View>(R.id.contact_item_phone)

        nameView.text = name
        valueView.text = value
        customView.visibility = if (isCustom) View.VISIBLE else View.GONE
        phoneView.visibility = if (isPhone) View.VISIBLE else View.GONE

        view!!.findViewById<LinearLayout>(R.id.fieldContainer)!!.addView(myView, view!!.findViewById<LinearLayout>(R.id.fieldContainer)!!.childCount)

        // Parsing with no default region succeeds only for numbers written with a leading "+";
        // otherwise NumberParseException is ignored and the raw value is shown. Tapping the row
        // places a call with the raw value, not the formatted one.
        if (isPhone) {
            var formattedPhoneNumber = value
            val formatter = PhoneNumberUtil.getInstance()
            try {
                val phoneNumber = formatter.parse(value, null)
                formattedPhoneNumber = formatter.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
            } catch (ignored: NumberParseException) {
            }

            valueView.text = formattedPhoneNumber

            myView.setOnClickListener {
                intentUtils.call(value)
            }
        }

        return myView
    }

    /**
     * Returns true only when the contact's campaignId is found in the campaign map; only then is
     * the row added. A tap opens a new details screen for that campaign's contact record.
     */
    private fun addCampaign(campaignContact: Contact): Boolean {
        if (view!!.findViewById<LinearLayout>(R.id.campaignsList)!!.childCount != 0) {
            view!!.findViewById<LinearLayout>(R.id.campaignsList)!!.addView(inflater.inflate(R.layout.item_divider, view!!.findViewById<LinearLayout>(R.id.campaignsList), false),
                    view!!.findViewById<LinearLayout>(R.id.campaignsList)!!.childCount)
        }
        val myView = inflater.inflate(R.layout.item_contact_campaign, view!!.findViewById<LinearLayout>(R.id.campaignsList), false)
        val campaignNameView = myView.findViewById<TextView>(R.id.item_contact_campaign_campaign_name)
        val campaign = data.campaignMapObserver.get()[campaignContact.campaignId]

        if (campaign != null) {
            campaignNameView.text = campaign.name
            myView.setOnClickListener {
                mainActivity.openFragment(ContactDetailsFragment_.builder().contact(campaignContact).wrapView(true).build() as BaseFragment, true)
            }
            view!!.findViewById<LinearLayout>(R.id.campaignsList)!!.addView(myView, view!!.findViewById<LinearLayout>(R.id.campaignsList)!!.childCount)
            return true
        }
        return false
    }

    companion object {

        /**
         * Both bounds are inclusive in newTagClick().
         */
        private const val MIN_TAG_NAME_LENGTH = 2
        private const val MAX_TAG_NAME_LENGTH = 64
    }
}
