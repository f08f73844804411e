/*
 * Shows the campaign list screen on top of the shared list fragment, with the presenter and a
 * toolbar dropdown factory both injected with the hosting activity. After the view is bound, the
 * toolbar gets a contacts dropdown whose entries call the presenter's navigation methods.
 * initAdapter registers a row binder for CampaignData that fills in the name, initial, creation
 * date, contact count and default marker, and it forwards row clicks to the presenter. The
 * companion create puts the search text and list state into the fragment arguments.
 */
package com.melmeren.getresponse.ui.campaigns

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melmeren.getresponse.R
import com.melmeren.getresponse.databinding.ItemListCampaignBinding
import com.melmeren.getresponse.extensions.setInvisible
import com.melmeren.getresponse.models.ListStateStore
import com.melmeren.getresponse.models.lists.Counter
import com.melmeren.getresponse.ui.base_list.BaseListFragment
import com.melmeren.getresponse.utils.UiUtils
import com.melmeren.getresponse.utils.ui.BottomPaddingDecoration
import com.melmeren.getresponse.utils.ui.DateUtils
import com.melmeren.getresponse.utils.ui.ToolbarDropdownFactory
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CampaignsFragment : BaseListFragment(), CampaignsContract.View {

	override val presenter: CampaignsContract.Presenter by inject { parametersOf(this.activity) }

	private val toolbarDropdownFactory: ToolbarDropdownFactory by inject { parametersOf(this.activity) }

	override val title: String
		get() = getString(R.string.manage_lists)

	override val emptyViewTextAfterFilterId: Int
		get() = R.string.we_cant_find_any_campaigns

	override fun onViewBound() {
		super.onViewBound()
		// The callbacks are positional, so their order decides which dropdown entry triggers which
		// presenter call, and the fourth one does nothing on this screen.
		toolbarDropdownFactory.createContactsDropdown(
			customToolbar,
			{ presenter.openContactsSummary() },
			{ presenter.openContacts() },
			{ presenter.openImports() },
			{},
			{ presenter.openSegments() }
		)
	}

	override fun initAdapter(adapter: BindingRVAdapter) {
		// Adds bottom padding of 60 converted by UiUtils.getPixels to the list, and view!! means
		// this may only run once the fragment's view exists.
		view!!.findViewById<FastScrollRecyclerView>(R.id.listItems).addItemDecoration(BottomPaddingDecoration(UiUtils.getPixels(context, 60)))
		// With no item animator, list updates redraw rows without change animations.
		view!!.findViewById<FastScrollRecyclerView>(R.id.listItems).itemAnimator=null
		adapter.creators[TypeResolver(CampaignsContract.CampaignData::class.java)] =
			ViewBinder<ItemListCampaignBinding, CampaignsContract.CampaignData>(R.layout.item_list_campaign) { binding, item ->
				binding.nameView.text = item.name
				// first() throws on an empty name, so every campaign shown needs a non-empty name.
				binding.firstLetterView.text = item.name.first().toString()
				binding.createdAtView.text = DateUtils.getCreatedOnString(context, item.campaign.createdOn)
				binding.contactsCountView.text = getString(R.string._contacts, item.contactAmount)
				binding.isDefaultView.setInvisible(!item.campaign.isDefault)
				binding.root.setOnClickListener { presenter.onItemClicked(item.campaign) }
			}
	}

	override fun showInfoToast(message: Int) {
		toastUtils.showInfo(message)
	}

	override fun updateCounter(counter: Counter) {
		val counter = counter.copy(counter.currentItem, counter.totalItems)
		val counterView = view!!.findViewById<TextView>(R.id.counterView)
		counterView.text = counter.toString()
		// The counter label is removed from layout (GONE) rather than just hidden while the
		// counter is empty.
		counterView.setVisibility(if (counter.isEmpty.not()) View.VISIBLE else View.GONE)
	}

	override fun getScreenName(): String {
		return "Campaign List"
	}

	companion object {

		@JvmOverloads
		@JvmStatic
		fun create(filter: String = "", listStateStoreKey: ListStateStore): CampaignsFragment {
			return CampaignsFragment().apply {
				arguments = Bundle().apply {
					putString("searchText", filter)
					putSerializable("listStateStore", listStateStoreKey)
				}
			}
		}

	}

}
