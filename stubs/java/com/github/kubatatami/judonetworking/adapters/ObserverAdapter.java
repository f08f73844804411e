// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): an ArrayAdapter whose rows are
// inflated from the given layouts. getView(.., holderClass) also fills a holder object from its
// @HolderView fields and keeps it in the row's tag. setFilterInterface decides what getFilter()
// keeps. Written from the app's callers.
package com.github.kubatatami.judonetworking.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.github.kubatatami.judonetworking.observers.HolderView;
import com.github.kubatatami.judonetworking.utils.ReflectionCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObserverAdapter<T> extends ArrayAdapter<T> {

    private final int[] layouts;
    private FilterInterface<T> filterInterface;
    private List<T> unfiltered;

    public ObserverAdapter(Context context, int layout) {
        this(context, new int[]{layout});
    }

    public ObserverAdapter(Context context, int[] layouts) {
        this(context, new ArrayList<>(), layouts);
    }

    public ObserverAdapter(Context context, List<T> items, int[] layouts) {
        super(context, 0, new ArrayList<>(items));
        this.layouts = layouts;
    }

    @Override
    public int getViewTypeCount() {
        return layouts.length;
    }

    private View row(int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            return convertView;
        }
        return LayoutInflater.from(getContext()).inflate(layouts[getItemViewType(position)], parent, false);
    }

    /**
     * The row (reused or inflated), without binding anything.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return row(position, convertView, parent);
    }

    /**
     * The row with a holderClass instance in its tag, whose @HolderView fields hold the row's views.
     */
    public View getView(int position, View convertView, ViewGroup parent, Class<?> holderClass) {
        View view = row(position, convertView, parent);
        if (!holderClass.isInstance(view.getTag())) {
            try {
                Constructor<?> constructor = holderClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object holder = constructor.newInstance();
                for (Field field : ReflectionCache.getDeclaredFields(holderClass)) {
                    HolderView holderView = field.getAnnotation(HolderView.class);
                    if (holderView != null) {
                        field.set(holder, view.findViewById(holderView.value()));
                    }
                }
                view.setTag(holder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot make the holder " + holderClass.getName(), e);
            }
        }
        return view;
    }

    /**
     * addAll in one change, after clearing the items first when clear is set.
     */
    public void preHoneycombAddAll(Collection<? extends T> items, boolean clear) {
        setNotifyOnChange(false);
        if (clear) {
            clear();
        }
        addAll(items);
        notifyDataSetChanged();
    }

    public void setFilterInterface(FilterInterface<T> filterInterface) {
        this.filterInterface = filterInterface;
    }

    @Override
    public Filter getFilter() {
        if (filterInterface == null) {
            return super.getFilter();
        }
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence pattern) {
                List<T> all = unfiltered;
                if (all == null) {
                    all = new ArrayList<>();
                    for (int i = 0; i < getCount(); i++) {
                        all.add(getItem(i));
                    }
                }
                List<T> kept = new ArrayList<>();
                for (T item : all) {
                    if (pattern == null || pattern.length() == 0 || filterInterface.isFilter(pattern, item)) {
                        kept.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = new Object[]{all, kept};
                results.count = kept.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence pattern, FilterResults results) {
                Object[] lists = (Object[]) results.values;
                unfiltered = (List<T>) lists[0];
                preHoneycombAddAll((List<T>) lists[1], true);
            }
        };
    }

    public interface FilterInterface<T> {

        boolean isFilter(CharSequence pattern, T item);
    }
}
