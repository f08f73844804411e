/*
 * Keeps allItems, the full data, and filteredItems, the rows the RecyclerView shows; every
 * position-based call reads filteredItems. addItems and replaceItems change allItems, then copy it
 * into filteredItems: wholesale with notifyDataSetChanged when ids are stable, otherwise through a
 * DiffUtil diff. filter rebuilds filteredItems from allItems using the Filter given to the
 * constructor. After each update, notifyItemsState tells the OnItemsChangeListener whether the
 * list is non-empty, empty after a search, or plainly empty. Clicking a row makes it the single
 * selected item, which is highlighted while selectedMode is on.
 */
package com.melmeren.getresponse.adapters.base;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.api.rest.models.ContentComparable;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableRecyclerViewAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements SelectableAdapter<D> {

    private static final String ADAPTER_ITEMS_KEY = "adapterItems";
    private static final String AFTER_SEARCH_KEY = "afterSearch";

    private final List<D> allItems = new ArrayList<>();
    private final List<D> filteredItems = new ArrayList<>();
    private Filter<D> filter;
    private SelectChangeListener<D> selectChangeListener;
    private D selectedItem;
    private boolean selectedMode = true;
    private OnItemsChangeListener onItemsChangeListener;
    private boolean afterSearch;

    protected SelectableRecyclerViewAdapter(Filter<D> filter) {
        this.filter = filter;
    }


    public void setSelectChangeListener(SelectChangeListener<D> selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public void setOnItemsChangeListener(OnItemsChangeListener onItemsChangeListener) {
        this.onItemsChangeListener = onItemsChangeListener;
    }

    @Override
    public boolean containsItem(D item) {
        return filteredItems.contains(item);
    }

    public void onSaveInstanceState(Bundle outState) {
        // Only the visible items are saved, so after restore the full list is that subset; for
        // example, a search showing 3 of 10 items restores 3. The items must be serializable for
        // the bundle to be written.
        outState.putSerializable(ADAPTER_ITEMS_KEY, new ArrayList<>(filteredItems));
        outState.putBoolean(AFTER_SEARCH_KEY, afterSearch);
    }

    public void restoreInstantState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            List<D> items = (List<D>) savedInstanceState.getSerializable(ADAPTER_ITEMS_KEY);
            if (items != null) {
                afterSearch = savedInstanceState.getBoolean(AFTER_SEARCH_KEY, false);
                // Restoring goes through replaceItems, so the listener is told the restored empty
                // or non-empty state together with the saved search flag.
                replaceItems(items, afterSearch);
            }
        }
    }

    protected abstract void onPostBindViewHolder(VH holder, D item);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        final D item = getItem(position);
        if (selectedMode) {
            // indexOf gives -1 when nothing is selected or the selected item is filtered out, so
            // no row is highlighted then.
            holder.itemView.setSelected(filteredItems.indexOf(selectedItem) == position);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, because rows
            // can move after binding; NO_POSITION means the row is being removed.
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                setSelectedItem(filteredItems.get(holder.getAdapterPosition()));
                if (selectChangeListener != null) {
                    selectChangeListener.onSelectedChanged(getSelectedItem());
                }
            }
        });
        onPostBindViewHolder(holder, item);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    private D getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(D selectedItem) {
        // Redraws the old selected row and the new one, so the highlight moves without rebinding
        // the whole list.
        notifyItemChanged(filteredItems.indexOf(this.selectedItem));
        this.selectedItem = selectedItem;
        notifyItemChanged(filteredItems.indexOf(selectedItem));
    }

    public D getItem(int position) {
        return filteredItems.get(position);
    }

    private void animateTo(final List<D> items) {
        // The diff has to be computed before filteredItems is replaced, because the callback reads
        // it as the old list; detectMoves is on.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return filteredItems.size();
            }

            @Override
            public int getNewListSize() {
                return items.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return SelectableRecyclerViewAdapter.this.areItemsTheSame(items.get(newItemPosition),
                        filteredItems.get(oldItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return SelectableRecyclerViewAdapter.this.areContentsTheSame(items.get(newItemPosition),
                        filteredItems.get(oldItemPosition));
            }
        }, true);

        filteredItems.clear();
        filteredItems.addAll(items);
        // Updates are dispatched after the swap, so the adapter already reports the new size when
        // the RecyclerView applies them.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Items implementing ContentComparable decide content equality themselves; all other items
     * fall back to equals.
     */
    protected boolean areContentsTheSame(D item1, D item2) {
        if (item1 instanceof ContentComparable) {
            return ((ContentComparable) item1).contentEquals(item2);
        }
        return item1.equals(item2);
    }

    /**
     * By default identity equals content equality; subclasses can override this to let DiffUtil
     * report changes in place instead of remove-and-insert.
     */
    protected boolean areItemsTheSame(D item1, D item2) {
        return areContentsTheSame(item1, item2);
    }

    public void addItems(List<D> items, boolean afterSearch) {
        addOrReplaceItems(items, false, afterSearch, true);
    }

    public void replaceItems(List<D> items, boolean afterSearch) {
        addOrReplaceItems(items, true, afterSearch, true);
    }

    /**
     * With replace, allItems is emptied first. When appending with stable ids, incoming items
     * already shown are removed from the caller's list, walking backwards so that removals do not
     * shift indices still to be checked; shown [A,B] plus incoming [B,C] appends only C. Either
     * way, filteredItems ends up as all of allItems, and an earlier filter query is not reapplied.
     */
    protected void addOrReplaceItems(List<D> items, boolean replace, boolean afterSearch, boolean notify) {
        if (replace) {
            allItems.clear();
        } else {
            if (hasStableIds()) {
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (containsItem(items.get(i))) {
                        items.remove(i);
                    }
                }
            }
        }
        allItems.addAll(items);
        if (hasStableIds()) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            notifyDataSetChanged();
        } else {
            animateTo(allItems);
        }
        if (notify) {
            notifyItemsState(afterSearch);
        }
    }

    /**
     * afterSearch is stored before the listener check, so saved state keeps it even when no
     * listener is set. onChange always fires first, then exactly one of the three state callbacks.
     */
    protected void notifyItemsState(boolean afterSearch) {
        this.afterSearch = afterSearch;
        if (onItemsChangeListener == null) {
            return;
        }
        onItemsChangeListener.onChange();
        if (!filteredItems.isEmpty()) {
            onItemsChangeListener.onNonEmpty(getItemCount());
        } else if (afterSearch) {
            onItemsChangeListener.onSearchEmpty();
        } else {
            onItemsChangeListener.onEmpty();
        }
    }

    public boolean isEmpty() {
        return filteredItems.isEmpty();
    }

    protected boolean isSelectedMode() {
        return selectedMode;
    }

    public void setSelectedMode(boolean selectedMode) {
        this.selectedMode = selectedMode;
    }

    @Override
    public void filter(String query) {
        // Filter implementations always receive the lower-cased query. A non-empty query that
        // matches nothing reports onSearchEmpty, while an empty query with no items reports
        // onEmpty.
        query = query.toLowerCase();
        List<D> tempData = new ArrayList<>();
        for (D item : allItems) {
            if (filter.filter(item, query)) {
                tempData.add(item);
            }
        }
        animateTo(tempData);
        notifyItemsState(query.length() > 0);
    }

    /**
     * Empties both lists without calling the OnItemsChangeListener.
     */
    public void clear() {
        allItems.clear();
        filteredItems.clear();
        notifyDataSetChanged();
    }

    public interface SelectChangeListener<D> {
        void onSelectedChanged(D selectedItem);
    }

    public interface Filter<T> {
        boolean filter(T item, String query);
    }

    public interface OnItemsChangeListener {
        void onChange();

        void onEmpty();

        void onSearchEmpty();

        void onNonEmpty(int numberOfItems);

        /**
         * No-op listener for callers that need a non-null listener.
         */
        class EMPTY implements OnItemsChangeListener {

            @Override
            public void onChange() {

            }

            @Override
            public void onEmpty() {

            }

            @Override
            public void onSearchEmpty() {

            }

            @Override
            public void onNonEmpty(int numberOfItems) {

            }
        }
    }
}
