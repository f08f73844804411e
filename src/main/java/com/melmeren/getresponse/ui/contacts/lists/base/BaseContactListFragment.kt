/*
 * Runs the shared screen for contact lists: a paged RecyclerView of Contact rows with section
 * headers, a search box, filter chips and one floating action button that changes between an
 * add-contact form and a send-message form. The presenter holds the selection, search, sort and
 * paging state. The fragment forwards each click to the presenter and redraws when the presenter
 * calls back through the View methods. Selecting a contact tints the app bar toward the
 * action-mode colour and swaps the button; clearing the selection reverses both. onViewBound must
 * run before any data arrives, because it installs the layout manager, the row binder and the
 * Endless paging footer.
 */
package com.melmeren.getresponse.ui.contacts.lists.base

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.annotation.ColorRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.kubatatami.richedittext.other.TextWatcherAdapter
import com.github.ybq.endless.Endless
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.shape.MaterialShapeDrawable
import com.melmeren.getresponse.R
import com.melmeren.getresponse.api.rest.models.Contact
import com.melmeren.getresponse.databinding.ItemContactNewBinding
import com.melmeren.getresponse.extensions.defaultLongDate
import com.melmeren.getresponse.extensions.lastVisibleItemChanges
import com.melmeren.getresponse.extensions.removeFromParent
import com.melmeren.getresponse.extensions.setGone
import com.melmeren.getresponse.extensions.showDialogNow
import com.melmeren.getresponse.extensions.showGravatar
import com.melmeren.getresponse.extensions.showKeyboard
import com.melmeren.getresponse.fragments.base.HasTitle
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment
import com.melmeren.getresponse.fragments.dialogs.ProgressDialogFragment_
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.filters.Filter
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.melmeren.getresponse.ui.base.RvSectionedAdapter
import com.melmeren.getresponse.ui.sortBottomSheet.SortItem
import com.melmeren.getresponse.ui.sortBottomSheet.SortSheetFragment
import com.melmeren.getresponse.utils.ui.FabUtils
import com.melmeren.getresponse.views.chips.ChipView_
import com.melmeren.getresponse.views.fab.BetterFloatingItem
import com.melmeren.getresponse.views.image.FlipImageView
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView

import io.reactivex.Observable

import org.apmem.tools.layouts.FlowLayout

/**
 * Subclasses adjust behaviour only through shouldAllowContactOpen and shouldShowOverFlowMenu;
 * everything else reacts to presenter calls.
 */
abstract class BaseContactListFragment : BaseMvpFragment<BaseContactListContract.View, BaseContactListContract.Presenter>(),
        BaseContactListContract.View, HasTitle, HasContactFilter {

    companion object {
        /**
         * showProgress registers the dialog under this tag and hideProgress looks it up by the
         * same tag, so the two must stay identical.
         */
        private const val LOADING_TAG = "loading"
    }

    override val layoutId = R.layout.fragment_new_contacts_list

    /**
     * Holds the button currently attached to the root view. It is null until the first
     * showFabInBasicState call, and it is replaced only after the previous view has been detached.
     */
    private var fabView: BetterFloatingItem? = null

    /**
     * Looks the RecyclerView up on every call, so it needs a created view and emits positions for
     * the list as it is bound now.
     */
    override fun lastVisibleItemChanges(): Observable<Int> {
        val rv = requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList)
        return rv.lastVisibleItemChanges()
    }

    /**
     * The selection is cleared before notifyDataSetChanged, so every rebound row reads
     * isContactSelected as false and shows its unselected image. The button and the menu are
     * refreshed last, when hasSelectedContacts already returns false.
     */
    override fun onLastContactDeselected() {

        if (shouldAllowContactOpen()) {
            animateAppbarBackground(R.color.actionbar_color)
        }
        presenter.clearSelectedContacts()
        adapter.notifyDataSetChanged()
        showFabInBasicState()
        mainActivity.invalidateOptionsMenu()
    }

    /**
     * The app bar is recoloured only when taps open contacts; in select-only subclasses the
     * selection look is not signalled by colour.
     */
    override fun onContactSelected() {

        mainActivity.invalidateOptionsMenu()
        if (shouldAllowContactOpen()) {
            animateAppbarBackground(R.color.action_mode_background)
        }
        showFabInContactSelectedState()
    }

    private fun animateAppbarBackground(@ColorRes color: Int) {

        // The start colour comes from the current background, so a colour change that interrupts a
        // running one continues from the shade already reached.
        val appBarLayout = requireView().findViewById<AppBarLayout>(R.id.appbar)

        // The start colour is read from the appbar's current background: the MaterialShapeDrawable
        // AppBarLayout wraps its colour in at first, a ColorDrawable once setBackgroundColor has
        // run. ArgbEvaluator blends each channel separately instead of interpolating the packed int.
        val anim = ObjectAnimator.ofObject(
                appBarLayout,
                "backgroundColor",
                ArgbEvaluator(),
                (appBarLayout.background as? ColorDrawable)?.color ?: (appBarLayout.background as MaterialShapeDrawable).fillColor!!.defaultColor,
                ContextCompat.getColor(context !!, color)
        )

        // A fresh ValueAnimator carries the platform default duration, so the tint uses the
        // standard animation length without a hard-coded value.
        anim.duration = ValueAnimator().duration.toLong()
        anim.startDelay = 0
        anim.start()
    }

    /**
     * Returns true when the back press was used to clear the selection. The flag is captured
     * before onLastContactDeselected runs, because after that call hasSelectedContacts reports
     * false.
     */
    override fun onBack(): Boolean {

        val hasSelectedContacts = presenter.hasSelectedContacts()

        if (presenter.hasSelectedContacts()) {
            onLastContactDeselected()
        }
        return hasSelectedContacts
    }

    override fun getCustomToolbar(): Toolbar {

        return requireView().findViewById<Toolbar>(R.id.contactsActionbar)
    }

    /**
     * The header controls only forward to the presenter. The button is set up before the list, so
     * the scroll listener finds a button to hide or show.
     */
    override fun onViewBound() {

        setHasOptionsMenu(true)

        requireView().findViewById<TextView>(R.id.contactsSortBy).setOnClickListener {
            presenter.onSortClick()
        }
        requireView().findViewById<TextView>(R.id.contactsFilter).setOnClickListener {
            presenter.onFilterClick()
        }
        requireView().findViewById<TextView>(R.id.listsFilterView).setOnClickListener {
            presenter.onListFilterClicked()
        }

        showFabInBasicState()
        setupRecyclerView()
        initScrollListener()
    }

    /**
     * With no selection the add-contact button wins. The send-message button is used in this state
     * only when the add-contact one is not wanted. A button of the right kind is just shown again;
     * otherwise it is rebuilt. When both flags are false, the current button is left as it is.
     */
    private fun showFabInBasicState() {

        if (presenter.shouldShowAddContactFab) {
            if (!presenter.hasSelectedContacts()) {
                if (FabUtils.isAddContactFab(fabView)) {
                    fabView!!.show(true)
                } else {
                    enableAddContactFab()
                }
            }
        }

        if (presenter.shouldShowSendMessageFab) {
            if (!presenter.shouldShowAddContactFab) {
                if (FabUtils.isSendNewsletterView(fabView)) {
                    fabView!!.show(true)
                } else {
                    enableSendNewsletterFab()
                }
            }
        }
    }

    override fun openSortSheet(listStateStore: ListStateStore){
        showDialogNow(SortSheetFragment.create(listStateStore))
    }

    private var endless: Endless? = null

    /**
     * Once contacts are selected, the send-message button replaces any add-contact button. If
     * sending is not allowed, the button stays unchanged.
     */
    private fun showFabInContactSelectedState() {

        if (presenter.shouldShowSendMessageFab) {

            if (presenter.hasSelectedContacts()) {
                if (FabUtils.isSendNewsletterView(fabView)) {
                    fabView!!.show(true)
                } else {
                    enableSendNewsletterFab()
                }
            }
        }
    }

    private fun initScrollListener() {

        requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                        val fab = fabView
                        // Scrolling down hides the button. Scrolling up and zero-delta callbacks,
                        // which RecyclerView also sends after layout changes, show it again.
                        if (dy > 0) {
                            fab?.hide(true)
                        } else {
                            fab?.show(true)
                        }
                    }
                })
    }

    /**
     * Both listeners are added before focus is requested and before the starting text is set.
     * Focusing therefore reaches onSearchTextFocus, and a startWithText such as "ann" reaches
     * onSearchTextChange like typed input.
     */
    override fun initSearch(startWithTextSearch: Boolean, startWithText: String?) {

        requireView().findViewById<EditText>(R.id.contactsSearch).setOnFocusChangeListener({ _, hasFocus ->
            if (hasFocus) {
                presenter.onSearchTextFocus()
            }
        })

        if (startWithTextSearch || startWithText != null) {
            requireView().findViewById<EditText>(R.id.contactsSearch).requestFocus()
            activity?.showKeyboard()
        }

        requireView().findViewById<EditText>(R.id.contactsSearch).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                presenter.onSearchTextChange(s!!.toString())
            }
        })

        requireView().findViewById<ImageView>(R.id.clearSearch).setOnClickListener {
            // Clearing goes through the text watcher, so the presenter receives an empty query,
            // not a separate clear event.
            requireView().findViewById<EditText>(R.id.contactsSearch).setText("")
        }

        startWithText?.let {
            requireView().findViewById<EditText>(R.id.contactsSearch).setText(it)
            requireView().findViewById<EditText>(R.id.contactsSearch).setSelection(it.length)
        }
    }

    override fun updateClearSearchVisibility(visible: Boolean) {
        requireView().findViewById<ImageView>(R.id.clearSearch).setGone(! visible)
    }

    // Section header text, taken from the field the list is currently sorted by
    private val adapter: RvSectionedAdapter = RvSectionedAdapter { adapter, position ->

        val item = adapter.getItem(position)

        // Rows that are not contacts, and sort orders without a matching case, get an empty
        // header.
        if (item is Contact) {
            when (presenter.searchInfo.sortItem) {

                SortItem.EMAIL_ASC, SortItem.EMAIL_DESC -> {
                    return@RvSectionedAdapter item.email.take(2)
                }

                SortItem.SORT_NAME_A_Z, SortItem.SORT_NAME_Z_A -> {
                    return@RvSectionedAdapter item.name.take(2)
                }

                SortItem.SORT_CREATED_ON_ASC, SortItem.SORT_CREATED_ON_DESC -> {
                    // When sorting by creation date, the header is the formatted date, so contacts
                    // from the same date share a section.
                    return@RvSectionedAdapter item.createdOn.defaultLongDate
                }

                else -> return@RvSectionedAdapter ""
            }
        }
        return@RvSectionedAdapter ""
    }

    /**
     * The previous button is detached first, so at most one button sits in the root; the cast
     * needs the fragment's root view to be a ViewGroup.
     */
    private fun enableAddContactFab() {

        (fabView as? View)?.removeFromParent()
        fabView = FabUtils.createAddContactFab(requireView() as ViewGroup) {
            presenter.onFabClicked(it)
        }
    }

    private fun enableSendNewsletterFab() {

        (fabView as? View)?.removeFromParent()
        fabView = FabUtils.createSendNewsletterView(
                requireView() as ViewGroup,
                { presenter.onSendMessageExpand() },
                { presenter.onCreateNewMessage() },
                { presenter.onSelectFromSavedMessages() })
    }

    private fun setupRecyclerView() {

        requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList).layoutManager = LinearLayoutManager(context)
        // The binder is registered under the Contact class, so only Contact items use this row
        // layout.
        adapter.creators[TypeResolver(Contact::class.java)] = ViewBinder(R.layout.item_contact_new, { binding: ItemContactNewBinding, contact: Contact ->

            binding.contactName.text = if (contact.hasName()) contact.name else "-"
            binding.contactEmail.text = contact.email
            binding.contactCycle.setGone(contact.dayOfCycle == null)
            // The cycle day is capped for display: 7 shows "7" and 150 shows "99+". Null hides the
            // badge and clears its text.
            binding.contactCycle.text = contact.dayOfCycle?.let { if (it > 99) "99+" else it.toString() } ?: ""
            // A tap opens the contact or toggles its selection, depending on
            // shouldAllowContactOpen.
            binding.root.setOnClickListener { view -> onContactClicked(view.findViewById<FlipImageView>(R.id.contactTick), contact)}

            // A long press always toggles selection, even where taps open contacts, and consumes
            // the event so no click follows.
            binding.root.setOnLongClickListener { view ->
                onContactSelected(view.findViewById(R.id.contactTick), contact)
                return@setOnLongClickListener true
            }
            // The image flips to a tick when selected and back to the contact's Gravatar, with a
            // fallback icon, when deselected.
            binding.contactTick.onSelectedSelected = {
                it.setImageResource(R.drawable.ic_action_tick)
            }

            binding.contactTick.onDeSelectedSelected = {
                it.showGravatar(contact.email, R.drawable.ic_account_circle, true)
            }

            // The state is taken from the presenter on every bind, so recycled rows never keep a
            // previous contact's tick.
            binding.contactTick.setVisibleImage(presenter.isContactSelected(contact))
            binding.contactTick.setOnClickListener { view -> onContactSelected(view.findViewById(R.id.contactTick), contact) }
        })
        requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList).adapter = adapter
        // The footer is inflated without being attached, and Endless places it in the list while a
        // page loads.
        endless = Endless.applyTo(requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList), layoutInflater.inflate(R.layout.item_default_loading_footer, requireView().findViewById<FastScrollRecyclerView>(R.id.contactsList), false))
        // Reaching the list's end asks the presenter for the next page; updateContactsList later
        // reports that the load is complete.
        endless!!.setLoadMoreListener { presenter.downloadNextPage() }
    }

    internal fun onContactClicked(flipView: FlipImageView?, contact: Contact) {
        if (shouldAllowContactOpen()) {
            presenter.onContactClicked(contact)
        } else {
            onContactSelected(flipView, contact)
        }
    }

    /**
     * The image is flipped before the presenter toggles the contact. Once the presenter has
     * toggled it, the negated isContactSelected value would no longer give the new state.
     */
    internal fun onContactSelected(flipView: FlipImageView?, contact: Contact) {

        flipView?.updateState(! presenter.isContactSelected(contact))
        presenter.onContactSelected(contact)
    }

    /**
     * The empty label depends only on this batch. loadMoreComplete ends the pending load, and the
     * total tells Endless how many items exist overall.
     */
    override fun updateContactsList(contacts: List<Contact>, totalItems: Int) {

        requireView().findViewById<TextView>(R.id.contactsEmpty).visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
        adapter.setData(contacts)

        endless?.apply {
            loadMoreComplete()
            setTotalItemCount(totalItems)
        }
    }

    override fun updateCounter(counter: Counter) {

        requireView().findViewById<TextView>(R.id.counterView).text = counter.toString()
        // The counter is hidden whenever it reports itself empty.
        requireView().findViewById<TextView>(R.id.counterView).visibility = if (counter.isEmpty.not()) View.VISIBLE else View.GONE
    }

    override fun showContactsLoader() {
        // Child 1 of the switcher is shown while contacts load, and child 0 is shown otherwise.
        requireView().findViewById<ViewSwitcher>(R.id.contactsMagIcon).displayedChild = 1
    }

    override fun hideContactsLoader() {
        requireView().findViewById<ViewSwitcher>(R.id.contactsMagIcon).displayedChild = 0
    }

    /**
     * Edits from the filter dialog are forwarded with the chip's position, so the presenter
     * replaces that filter in place.
     */
    override fun replaceFilter(filter: Filter, position: Int) {
        presenter.replaceSearchFilter(filter, position)
    }

    override fun addFilter(currentFilter: Filter) {
        presenter.addSearchFilter(currentFilter)
    }

    /**
     * The chips are rebuilt from scratch on each call. Each chip's callbacks capture their own
     * filter, not an index.
     */
    override fun updateChips(filters: List<Filter>) {

        requireView().findViewById<FlowLayout>(R.id.contactsFilterChips).removeAllViews()

        for (filter in filters) {

            ChipView_.build(context, null)
                    .onChipClick { presenter.onFilterChipClick(filter) }
                    .onCloseClick { presenter.onFilterCloseClick(filter) }
                    .setText(filter.getText(context !!))
                    .attachToView(requireView().findViewById<FlowLayout>(R.id.contactsFilterChips))
        }
    }

    override fun setListsDotVisible(isVisible: Boolean) {
        // Shows the marker when list filters are active, according to the presenter.
        requireView().findViewById<ImageView>(R.id.listsFilersEnabled).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showProgress() {
        // showNow commits at once, so a hideProgress call right afterwards can already find the
        // dialog by its tag.
        ProgressDialogFragment_.builder().indeterminate(true).build().showNow(childFragmentManager, LOADING_TAG)
    }

    override fun hideProgress() {
        (childFragmentManager.findFragmentByTag(LOADING_TAG) as ProgressDialogFragment).hide()
    }

    /**
     * Returning false makes taps select contacts and turns off the app bar colour change.
     */
    open fun shouldAllowContactOpen(): Boolean {
        return true
    }

    /**
     * Defaults to no overflow menu; subclasses that want one return true.
     */
    open fun shouldShowOverFlowMenu(): Boolean {
        return false
    }
}
