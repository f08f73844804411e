/*
 * Drives the global search list in two modes chosen by the current filter string. With an empty
 * filter it shows a single row of earlier search terms read from settings. Otherwise it shows one
 * row per search category, each with a header, a "see all" link, a loading indicator and a fixed
 * set of result columns. getItemCount, getItemViewType and onBindViewHolder all read the filter
 * field, so replaceItems or setFilter must give it a non-null value before the list is laid out.
 */
package com.melmeren.getresponse.adapters.dashboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.base.SelectableRecyclerViewAdapter;
import com.melmeren.getresponse.data.settings.Settings_;
import com.melmeren.getresponse.managers.ImageManager;
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory;
import com.melmeren.getresponse.models.dashboard.GlobalSearchItem;
import com.melmeren.getresponse.utils.UiUtils;
import com.melmeren.getresponse.utils.data.QueueUtils;
import com.melmeren.getresponse.views.NewsletterImageView;

import java.util.ArrayList;
import java.util.List;

public class GlobalSearchAdapter extends SelectableRecyclerViewAdapter<GlobalSearchCategory, GlobalSearchAdapter.Holder> {

    private static final int TYPE_AUTOCOMPLETE = 1;
    private static final int TYPE_RESULT = 2;
    /**
     * Column width in dp; onCreateViewHolder turns it into pixels to decide how many result
     * columns one row gets.
     */
    private static final int ITEM_WIDTH = 120;
    private static final int GRAVATAR_SIZE_DP = 90;
    Settings_ settings;
    Context context;
    ImageManager imageManager;
    LayoutInflater layoutInflater;
    private OnAutoCompleteChangeListener onAutoCompleteChangeListener;
    private String filter;

    /**
     * The base class receives a rule that looks only at each category's visibility and ignores the
     * selection flag.
     */
    protected GlobalSearchAdapter(Context context) {
        super((item, isSelected) -> item.isVisible());
    }

    @Override
    protected void onPostBindViewHolder(Holder holder, GlobalSearchCategory category) {

    }

    @Override
    public int getItemViewType(int position) {
        return filter.isEmpty() ? TYPE_AUTOCOMPLETE : TYPE_RESULT;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder;
        View view;
        if (viewType == TYPE_AUTOCOMPLETE) {
            view = layoutInflater.inflate(R.layout.item_global_search_autocomplete, parent, false);
            holder = new Holder(view);
        } else {
            view = layoutInflater.inflate(R.layout.item_global_search, parent, false);
            // as many item columns as fit into the parent's width
            int pixels = UiUtils.getPixels(context, ITEM_WIDTH);
            // The division truncates, and the count is fixed when the row is created. For example,
            // a 1080 px parent and 360 px per column give 3 equally weighted columns, while a
            // parent narrower than one column gives 0.
            int weight = parent.getWidth() / pixels;
            holder = new Holder(view);
            holder.itemsContainer.setWeightSum(weight);
            for (int i = 0; i < weight; i++) {
                View rowView = layoutInflater.inflate(R.layout.item_global_search_item, holder.itemsContainer, false);
                holder.innerHolders.add(new InnerHolder(rowView));
                holder.itemsContainer.addView(rowView);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (getItemViewType(position) == TYPE_AUTOCOMPLETE) {
            List<String> history = QueueUtils.get(settings.globalSearchHistory());
            // History rows are rebuilt on every bind, and clearing first stops a recycled row from
            // collecting terms from earlier binds.
            holder.itemsContainer.removeAllViews();
            holder.noItems.setVisibility(history.size() > 0 ? View.GONE : View.VISIBLE);
            for (String item : history) {
                TextView textView = (TextView) layoutInflater.inflate(R.layout.item_global_search_autocomplete_item, holder.itemsContainer, false);
                textView.setText(item);
                // Each click sends that exact term to the autocomplete listener, which must be set
                // before a term is tapped.
                textView.setOnClickListener(v -> {
                    onAutoCompleteChangeListener.onAutoComplete(item);
                });
                holder.itemsContainer.addView(textView);
            }
        } else {
            GlobalSearchCategory category = getItem(position);
            fillHolder(holder, category);
        }
    }

    private void fillHolder(Holder holder, GlobalSearchCategory category) {
        holder.searchedName.setText(category.getName());
        holder.seeAllMatches.setText(context.getString(R.string.see_all_items_, category.getItemsCount()));
        holder.seeAllMatches.setOnClickListener(v -> category.openAllMatches());
        // While the category loads, the result area is INVISIBLE rather than GONE, so the row
        // keeps its space. Its columns are not refilled then, so they keep what the last bind
        // left.
        holder.progressBar.setVisibility(category.isLoadInProgress() ? View.VISIBLE : View.INVISIBLE);
        holder.resultContainer.setVisibility(category.isLoadInProgress() ? View.INVISIBLE : View.VISIBLE);
        if (!category.isLoadInProgress()) {
            fillHolderItems(holder, category);
        }
    }

    /**
     * Fills each column created for this row from the item at the same index. Columns past the
     * item count become INVISIBLE so the rest keep their positions, and items past the column
     * count are not shown.
     */
    private void fillHolderItems(Holder holder, GlobalSearchCategory category) {
        for (int i = 0; i < holder.innerHolders.size(); i++) {
            InnerHolder innerHolder = holder.innerHolders.get(i);
            if (i < category.getItems().size()) {
                innerHolder.itemContainer.setVisibility(View.VISIBLE);
                GlobalSearchItem item = category.getItems().get(i);
                String name = item.getName().toLowerCase();
                // Matching ignores case, and the offset found in the lowercased name is applied to
                // the original text. For example, "Summer Sale" with filter "sale" gives index 7
                // and end 11, so "Sale" turns blue.
                if (name.contains(filter.toLowerCase())) {
                    int index = name.indexOf(filter.toLowerCase());
                    int end = filter.length() + index;
                    Spannable spannable = Spannable.Factory.getInstance().newSpannable(item.getName());
                    if (index != -1) {
                        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    innerHolder.itemName.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    innerHolder.itemName.setText(item.getName());
                }
                // Contacts load a gravatar with resizing off and an account icon as fallback,
                // while other items with an image URL load it with resizing on.
                if (item instanceof GlobalSearchItem.ContactsItem) {
                    innerHolder.itemImage.setResizeEnabled(false);
                    imageManager.showGravatar(item.getImageUrl(), innerHolder.itemImage, GRAVATAR_SIZE_DP, R.drawable.ic_account_circle);
                } else if (item.getImageUrl() != null) {
                    innerHolder.itemImage.setResizeEnabled(true);
                    imageManager.showSimpleImage(item.getImageUrl(), innerHolder.itemImage);
                } else {
                    // Cancels any pending load on this recycled image view so an earlier request
                    // cannot replace the item's own drawable.
                    imageManager.cancelImage(innerHolder.itemImage);
                    Drawable drawable = item.getDrawable();
                    if (drawable != null) {
                        innerHolder.itemImage.setImageDrawable(drawable);
                    }
                }
                innerHolder.itemSubName.setVisibility(View.GONE);
                innerHolder.itemContainer.setOnClickListener(v -> {
                    item.openItem();
                });
            } else {
                innerHolder.itemContainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An empty filter always gives exactly one row, the history row, however many categories are
     * held.
     */
    @Override
    public int getItemCount() {
        return filter.isEmpty() ? 1 : super.getItemCount();
    }

    public void setOnAutoCompleteChangeListener(OnAutoCompleteChangeListener onAutoCompleteChangeListener) {
        this.onAutoCompleteChangeListener = onAutoCompleteChangeListener;
    }

    /**
     * The filter field is set before any notification because the refresh calls getItemCount and
     * getItemViewType, which read it. The categories then replace the current ones through the
     * base class, which also gets the progress flag, before the full refresh and the
     * progress-state update.
     */
    public void replaceItems(List<GlobalSearchCategory> categories, boolean progress, String filter) {
        this.filter = filter;
        addOrReplaceItems(categories, true, progress, false);
        filter("");
        notifyDataSetChanged();
        notifyItemsState(progress);
    }

    /**
     * Only stores the filter; the caller must trigger a refresh for the row count or row type to
     * change.
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    public interface OnAutoCompleteChangeListener {
        void onAutoComplete(String newFilter);
    }

    /**
     * Shared by both row types: history rows use only itemsContainer and noItems, while result
     * rows use the rest plus innerHolders. Views a layout lacks come back null from findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        final List<InnerHolder> innerHolders = new ArrayList<>();
        TextView searchedName;
        TextView seeAllMatches;
        TextView noItems;
        LinearLayout itemsContainer;
        View resultContainer;
        View progressBar;

        public Holder(View view) {
            super(view);
            searchedName = view.findViewById(R.id.searched_name);
            itemsContainer = view.findViewById(R.id.items_container);
            resultContainer = view.findViewById(R.id.result_container);
            seeAllMatches = view.findViewById(R.id.see_all_matches);
            noItems = view.findViewById(R.id.no_items);
            progressBar = view.findViewById(R.id.items_progress_bar);
        }

    }

    /**
     * Plain holder for one result column's views; it is not a RecyclerView holder and lives inside
     * its row's Holder.
     */
    public static class InnerHolder {

        NewsletterImageView itemImage;
        TextView itemName;
        TextView itemSubName;
        ViewGroup itemContainer;

        InnerHolder(View view) {
            itemImage = view.findViewById(R.id.item_image);
            itemName = view.findViewById(R.id.item_name);
            itemSubName = view.findViewById(R.id.item_sub_name);
            itemContainer = view.findViewById(R.id.item_container);
        }

    }

}
