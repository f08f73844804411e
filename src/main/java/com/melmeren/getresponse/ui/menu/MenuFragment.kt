/*
 * Shows the drawer menu as a list whose row layout is chosen by each element's class. onViewBound
 * registers one binder per row type (account header, caption, item, divider) and attaches the
 * adapter. The presenter, built with the hosting activity, then supplies lists through updateMenu
 * and gets row clicks back. onItemSelected stores the current screen class and redraws all rows so
 * the matching item turns bold.
 */
package com.melmeren.getresponse.ui.menu

import android.graphics.Typeface
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.melmeren.getresponse.R
import com.melmeren.getresponse.activities.base.DrawerBaseActivity
import com.melmeren.getresponse.databinding.ItemMenuAccountBinding
import com.melmeren.getresponse.databinding.ItemMenuBinding
import com.melmeren.getresponse.databinding.ItemMenuCaptionBinding
import com.melmeren.getresponse.databinding.ItemMenuDividerBinding
import com.melmeren.getresponse.managers.ImageManager_
import com.melmeren.getresponse.ui.base.BaseMvpFragment
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class MenuFragment : BaseMvpFragment<MenuContract.View, MenuContract.Presenter>(), MenuContract.View {

    companion object {
        private const val GRAVATAR_SIZE_DP = 30
    }

    /**
     * Lazily resolved by Koin, passing the current activity, so read it only once the fragment is
     * attached.
     */
    override val presenter by inject<MenuContract.Presenter> { parametersOf(activity) }
    override val layoutId: Int = R.layout.fragment_menu

    /**
     * Null until onItemSelected runs, so no item is bold before then.
     */
    private var selectedClazz: Class<Fragment>? = null
    private val menuAdapter = BindingRVAdapter()
    private val imageManager by inject<ImageManager_>()

    override fun onViewBound() {
        super.onViewBound()
        menuAdapter.creators[TypeResolver(AccountNameInfo::class.java)] =
            ViewBinder(R.layout.item_menu_account) { binding: ItemMenuAccountBinding, info: AccountNameInfo ->
                binding.accountNameView.text = info.name
                binding.accountEmailView.text = info.email
                imageManager.showGravatar(info.email, binding.gravatarImageView, GRAVATAR_SIZE_DP, R.drawable.ic_account_circle)
                // The button's own listener takes its taps, so they call onSettingsClicked instead
                // of onAccountClicked.
                binding.settingsButton.setOnClickListener { presenter.onSettingsClicked() }
                binding.root.setOnClickListener { presenter.onAccountClicked() }
            }
        menuAdapter.creators[TypeResolver(MenuCaption::class.java)] =
            ViewBinder(R.layout.item_menu_caption) { binding: ItemMenuCaptionBinding, caption: MenuCaption ->
                binding.captionView.setText(caption.textRes)
            }
        menuAdapter.creators[TypeResolver(MenuItem::class.java)] =
            ViewBinder(R.layout.item_menu) { binding: ItemMenuBinding, item: MenuItem ->
                binding.textView.setText(item.textRes)
                // Only the left drawable is set; 0 leaves top, right and bottom empty.
                binding.textView.setCompoundDrawablesWithIntrinsicBounds(item.imageRes, 0, 0, 0)
                binding.textView.setOnClickListener { presenter.onItemClicked(item) }
                // Bold the entry whose screens include the currently selected one
                val typeface = if (item.clazz.any { it.java == selectedClazz }) {
                    Typeface.DEFAULT_BOLD
                } else {
                    Typeface.DEFAULT
                }
                // Set in both branches because recycled views keep a previous row's typeface.
                binding.textView.typeface = typeface
            }
        menuAdapter.creators[TypeResolver(Divider::class.java)] =
            ViewBinder(R.layout.item_menu_divider) { binding: ItemMenuDividerBinding, _: Divider ->
                // A divider has nothing to bind
            }
        // Attached after all binders are registered; the !! throws if the fragment has no view.
        view!!.findViewById<RecyclerView>(R.id.menuView).adapter = menuAdapter
    }

    override fun updateMenu(items: List<Any>) {
        menuAdapter.setData(items)
    }

    override fun onItemSelected(selected: Class<Fragment>) {
        selectedClazz = selected
        // Full refresh, since any item row's bold state may have changed.
        menuAdapter.notifyDataSetChanged()
    }

    /**
     * The cast throws ClassCastException unless the host is a DrawerBaseActivity.
     */
    override fun hideMenu() {
        (activity as DrawerBaseActivity).hideMenu()
    }

}
