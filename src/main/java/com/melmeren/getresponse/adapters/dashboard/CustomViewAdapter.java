/*
 * Generic RecyclerView adapter in which each Item names a view class and an optional object to
 * bind. The class's hash code is the view type; setItems records which class each type maps to,
 * and onCreateViewHolder builds the view by reflection through that class's static build(Context)
 * method. Binding hands the view its holder and then the object, and sets up clicks only for views
 * that implement Clickable. A one-step undo for removals is kept by copying the list before each
 * removal.
 */
package com.melmeren.getresponse.adapters.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomViewAdapter extends RecyclerView.Adapter<CustomViewAdapter.Holder> {
    protected Context context;

    /**
     * Held by reference: setItems stores the caller's list, and removeItem then changes that same
     * list.
     */
    protected List<Item<?, ?>> items = new ArrayList<>();
    /**
     * Copy taken just before the latest removal; rollbackLastItemRemoval restores it whole.
     */
    protected List<Item<?, ?>> previousItems = new ArrayList<>();

    /**
     * Filled only by setItems, so every view type shown must come from a list passed there.
     */
    protected Map<Integer, Class<? extends CustomView<?>>> holderClassMap = new HashMap<>();

    public CustomViewAdapter(Context context) {
        this.context = context;
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from Item.hashCode, the class hash plus the object's hash, so two items
        // of the same class bound to equal objects share an id.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Each CustomView class provides a static build(Context) factory
            final View view =  (View) holderClassMap.get(viewType).getMethod("build", Context.class).invoke(null, context);
            // Width MATCH_PARENT (-1), height WRAP_CONTENT (-2).
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            return new Holder(view);
        } catch (Exception e) {
            // Any reflection failure, such as a class without a public static build(Context), ends
            // in an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        items.get(position).onBindViewHolder((CustomView) holder.itemView, holder);
        // A given view class is either always Clickable or never, because the view type is tied to
        // the class.
        if (holder.itemView instanceof Clickable) {
            holder.itemView.setOnClickListener(v -> ((Clickable) holder.itemView).onClick());
        } else {
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemViewType();
    }

    public List<Item<?, ?>> getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void setItems(final List<Item<?, ?>> items) {
        this.items = items;
        holderClassMap.clear();

        for (final Item item: items) {
            // Items of the same class share one view type, so each later entry replaces the
            // earlier mapping for that class.
            holderClassMap.put(item.getItemViewType(), item.clazz);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        if (index >= 0 && index < items.size()) {
            // The list is copied before the removal so the rollback has the prior list; a second
            // removal replaces this copy, so only the most recent removal can be undone.
            previousItems = new ArrayList<>(items);
            items.remove(index);
            notifyItemRemoved(index);
            // Rebinds the rows from index onward so views showing positions or the item count
            // refresh.
            notifyItemRangeChanged(index, items.size());
        }
    }

    /**
     * index must be where the removed item sat: the whole list comes back from the copy, and index
     * only steers the insert notification; an index outside the copy does nothing.
     */
    public void rollbackLastItemRemoval(int index) {
        if (index >= 0 && index < previousItems.size()) {
            items = new ArrayList<>(previousItems);
            notifyItemInserted(index);
            notifyItemRangeChanged(index + 1, items.size());
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }

        /**
         * Lets a bound CustomView read the adapter's current item count through its holder.
         */
        public int getItemCount() {
            return CustomViewAdapter.this.getItemCount();
        }
    }

    public interface CustomView<T> {
        void bind(T item);
        void setViewHolder(Holder holder);
    }

    public interface Clickable {
        void onClick();
    }

    /**
     * Pairs a view class with the object bound to it and a span size, which defaults to 1.
     */
    public static class Item<T extends CustomView<Z>, Z> {
        final Class<T> clazz;
        final Z object;
        final int spanSize;
        /**
         * Cached class hash used as the view type; unlike hashCode(), it ignores the object.
         */
        final int hashCode;

        public Item(Class<T> clazz) {
            this(clazz, null);
        }

        public Item(Class<T> clazz, Z object) {
            this(clazz, object, 1);
        }

        public Item(Class<T> clazz, Z object, int spanSize) {
            this.clazz = clazz;
            this.object = object;
            this.spanSize = spanSize;
            this.hashCode = clazz.hashCode();
        }

        public void onBindViewHolder(CustomView<Z> view, Holder holder) {
            view.setViewHolder(holder);
            view.bind(object);
        }

        public Class<T> getClazz() {
            return clazz;
        }

        public int getItemViewType() {
            return hashCode;
        }

        public int getSpanSize() {
            return spanSize;
        }

        @Override
        public int hashCode() {
            return clazz.hashCode() + (object == null ? 0 : object.hashCode());
        }
    }

}
