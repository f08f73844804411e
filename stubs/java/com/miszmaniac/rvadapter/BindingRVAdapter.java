// Stand-in for RVAdapter (com.miszmaniac.rvadapter): a RecyclerView adapter that picks a row
// layout per item by its TypeResolver, written from the app's callers. Java, so that Kotlin
// callers can both assign `adapter.data = ...` and call `adapter.setData(...)`.
package com.miszmaniac.rvadapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each item is shown with the first registered ViewBinder whose TypeResolver matches it; the view
 * type is that binder's place in {@link #getCreators()}.
 */
public class BindingRVAdapter extends RecyclerView.Adapter<BindingRVAdapter.BindingViewHolder> {

    private final Map<TypeResolver<?>, ViewBinder<?, ?>> creators = new LinkedHashMap<>();
    private List<?> data = Collections.emptyList();

    public Map<TypeResolver<?>, ViewBinder<?, ?>> getCreators() {
        return creators;
    }

    public List<?> getData() {
        return data;
    }

    /** Replaces all items and redraws the list. */
    public void setData(List<?> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** The item at position, or null past the end (e.g. a footer row added by a wrapping adapter). */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = data.get(position);
        int type = 0;
        for (TypeResolver<?> resolver : creators.keySet()) {
            if (resolver.matches(item)) {
                return type;
            }
            type++;
        }
        throw new IllegalStateException("No ViewBinder registered for " + item);
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewBinder<?, ?> binder = new ArrayList<>(creators.values()).get(viewType);
        return new BindingViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), binder.getLayout(), parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull BindingViewHolder holder, int position) {
        ViewBinder<ViewDataBinding, Object> binder = (ViewBinder<ViewDataBinding, Object>) new ArrayList<>(creators.values()).get(holder.getItemViewType());
        binder.getBinder().invoke(holder.binding, data.get(position));
        holder.binding.executePendingBindings();
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        public final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
