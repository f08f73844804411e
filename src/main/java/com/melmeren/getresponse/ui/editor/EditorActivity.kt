/*
 * Shows a page in an embedded web view and, when the page reports a selected element, opens a
 * bottom sheet with one tab per section of editing controls for that element. Selection events go
 * to the presenter. openBottomSheet then receives the sections to show, and each tab page holds a
 * nested list whose rows are bound by components that act on the same web view. Components can
 * stack extra views in a child container, which pop and popAll remove. Hiding the sheet, by the
 * tick button or by swiping, clears the selection in the web view.
 */
package com.melmeren.getresponse.ui.editor

import android.view.Menu
import android.view.View

import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayoutMediator
import com.melmeren.getresponse.R
import com.melmeren.getresponse.activities.base.BaseMvpActivity
import com.melmeren.getresponse.databinding.ItemEditorDividerBinding
import com.melmeren.getresponse.databinding.ItemEditorPageBinding
import com.melmeren.getresponse.extensions.register
import com.melmeren.getresponse.extensions.removeFromParent
import com.melmeren.getresponse.models.editor.ElementSelected
import com.melmeren.getresponse.models.editor.UIElement
import com.melmeren.getresponse.ui.editor.components.ComponentNavigator
import com.melmeren.getresponse.ui.editor.components.LineSpacingComponent
import com.melmeren.getresponse.ui.editor.components.PaddingComponent
import com.melmeren.getresponse.ui.editor.components.UIComponent
import com.melmeren.getresponse.ui.editor.components.bind
import com.melmeren.getresponse.ui.editor.components.register
import com.melmeren.getresponse.ui.editor.components.color.ColorComponent
import com.miszmaniac.rvadapter.BindingRVAdapter
import com.miszmaniac.rvadapter.TypeResolver
import com.miszmaniac.rvadapter.ViewBinder

import kotlinx.android.synthetic.main.fragment_editor.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class EditorActivity : BaseMvpActivity<EditorContract.View, EditorContract.Presenter>(),
        EditorContract.View, ComponentNavigator {

    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    /**
     * Koin supplies the presenter and receives this activity as a parameter, so the presenter can
     * call back into the view.
     */
    override val presenter: EditorContract.Presenter by inject { parametersOf(this) }
    override fun getLayoutId(): Int = R.layout.fragment_editor
    override fun getScreenName(): String = "Editor"
    private val viewPagerAdapter = BindingRVAdapter()

    /**
     * The bottom sheet must be set up before the web view subscriptions, because the unselect
     * handler calls hideBottomSheet on the lateinit behavior.
     */
    override fun onViewBound() {
        setSupportActionBar(toolbarView)
        setupActionBar(R.string.empty, true, R.drawable.ic_icon_arrow_left)
        initViewPagerAdapter()
        initBottomSheet()
        initWebView()
    }

    override fun back() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.editor, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun initWebView() {
        webView.onElementSelected().subscribe(presenter::onElementSelected).register(this)
        webView.onElementUnselected().subscribe { hideBottomSheet() }.register(this)
    }

    override fun openBottomSheet(info: ElementSelectedInfo) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // Only Section entries become tabs, each paired with the selected element. For example, a
        // list of two sections and one other entry yields two tabs.
        viewPagerAdapter.data = info.ui.filterIsInstance<UIElement.Section>().map { it to info.element }
        // Clears views pushed for an earlier selection, so a new element starts with no stacked
        // component screens.
        popAll()
    }

    private fun hideBottomSheet() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * With peekHeight 0, skipCollapsed and isHideable, the sheet is effectively either expanded or
     * hidden.
     */
    private fun initBottomSheet() {
        bottomSheetBehavior = BottomSheetBehavior.from(bottomView).apply {
            this.state = BottomSheetBehavior.STATE_HIDDEN
            this.peekHeight = 0
            this.isHideable = true
            this.skipCollapsed = true
            setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Clearing the selection here keeps the web view in step however the sheet was
                    // hidden, whether by the tick button, a swipe or an unselect event.
                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        webView.clearSelection()
                    }
                }
            })
        }
        tickView.setOnClickListener { hideBottomSheet() }
    }

    private fun initViewPagerAdapter() {
        viewPager.apply {
            adapter = viewPagerAdapter
            // The unchecked cast relies on every adapter item being the section and element pair
            // set in openBottomSheet.
            TabLayoutMediator(tabLayout, viewPager, { tab, position ->
                viewPagerAdapter.data[position].let {
                    tab.text = (it as Pair<UIElement.Section, ElementSelected>).first.label
                }
            }).attach()
        }
        // The resolver is keyed on the raw Pair class, so any Pair item in this adapter is bound
        // as an editor page.
        viewPagerAdapter.creators.put(
                TypeResolver<Pair<UIElement.Section, ElementSelected>>(Pair::class.java),
                ViewBinder(R.layout.item_editor_page, fun ItemEditorPageBinding.(sectionsData: Pair<UIElement.Section, ElementSelected>) {
                    editorPageList.apply {
                        val adapter = BindingRVAdapter().apply {
                            registerComponents(this, sectionsData)
                        }
                        // Unknown children are dropped before binding, since no creator is
                        // registered for them in registerComponents.
                        adapter.data = sectionsData.first.properties.children.filter { it !is UIElement.Unknown }
                        this.adapter = adapter
                    }
                })
        )
    }

    /**
     * Dividers bind no data. Each other component is given the selected element and the shared web
     * view, so edits apply to that element in the page.
     */
    private fun registerComponents(rvAdapter: BindingRVAdapter, data: Pair<UIElement.Section, ElementSelected>) {
        rvAdapter.creators.put(
                TypeResolver<UIElement.Divider>(UIElement.Divider::class.java),
                ViewBinder(R.layout.item_editor_divider, fun ItemEditorDividerBinding.(it: UIElement.Divider) {})
        )
        LineSpacingComponent().register(rvAdapter, data.second, webView)
        ColorComponent(this).register(rvAdapter, data.second, webView)
        PaddingComponent().register(rvAdapter, data.second, webView)
    }

    override fun load(url: String, credentials: Pair<String, String>) {
        // Credentials are set before load is called, so the request can use them.
        webView.credentials = credentials
        // On success the progress indicator is swapped for the web view; any load error is handed
        // to the presenter.
        webView.load(url).subscribe({
            progressView?.isVisible = false
            webView?.isVisible = true
        }, {
            presenter.onLoadError()
        }).register(this)
    }

    override fun <LayoutBindingClass : ViewDataBinding, DataType> pushComponent(component: UIComponent<LayoutBindingClass, DataType>, element: ElementSelected, componentInfo: DataType) {
        // Because attachToParent is true, each pushed view is appended at the end of
        // bottomChildContainer, giving the stack order that pop relies on.
        val view = DataBindingUtil.inflate<LayoutBindingClass>(layoutInflater, component.layoutId, bottomChildContainer, true)
        component.bind(view, componentInfo, element, webView)
    }

    override fun pop() {
        // Removes the most recently pushed component view, last in, first out.
        bottomChildContainer.getChildAt(bottomChildContainer.childCount - 1).removeFromParent()
    }

    override fun popAll() {
        bottomChildContainer.removeAllViews()
    }
}
