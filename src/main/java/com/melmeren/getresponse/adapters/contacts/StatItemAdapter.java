/*
 * Lists pie-chart stat items, one row per item showing its name, its count and that count as a
 * percentage of a fixed subscription total. Each row's count and percentage are tinted with a
 * color taken by position from the subscribe_stats_colors resource. The ObserverAdapter base
 * inflates or reuses each row and fills the Holder fields marked with @HolderView.
 */
package com.melmeren.getresponse.adapters.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.adapters.ObserverAdapter;
import com.github.kubatatami.judonetworking.observers.HolderView;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.utils.api.StatisticsUtils;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.List;

public class StatItemAdapter extends ObserverAdapter<MultiValuePieChartView.StatItem> {

    /**
     * Total that every percentage is taken against.
     */
    private final int subscriptionValue;

    public StatItemAdapter(final Context context, final List<MultiValuePieChartView.StatItem> statItems, final int subscriptionValue) {
        super(context, statItems, new int[]{R.layout.item_contacts_subscribe_page_stats});
        this.subscriptionValue = subscriptionValue;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final int[] colors = getContext().getResources().getIntArray(R.array.subscribe_stats_colors);
        // Colors repeat by position: with 4 colors, item 5 takes colors[1].
        final int color = colors[i % colors.length];

        // The base class inflates or reuses the row and stores a Holder in its tag, which the next
        // lines read back.
        view = getView(i, view, viewGroup, Holder.class);
        final MultiValuePieChartView.StatItem statItem = getItem(i);
        final Holder holder = (Holder) view.getTag();

        holder.colorView.setColorFilter(color);
        holder.nameView.setText(statItem.name);
        holder.valueView.setText(statItem.count + "");
        holder.valueView.setTextColor(color);
        holder.percentView.setText(StatisticsUtils.getPercent(statItem.count, subscriptionValue) + "%");
        holder.percentView.setTextColor(color);

        return view;
    }

    public static class Holder {

        @HolderView(R.id.item_contacts_subscribe_page_stats_value)
        TextView valueView;

        @HolderView(R.id.item_contacts_subscribe_page_stats_percent)
        TextView percentView;

        @HolderView(R.id.item_contacts_subscribe_page_stats_name)
        TextView nameView;

        @HolderView(R.id.item_contacts_subscribe_page_stats_color)
        ImageView colorView;

    }

}
