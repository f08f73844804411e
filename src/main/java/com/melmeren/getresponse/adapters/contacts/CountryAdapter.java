/*
 * Shows one RecyclerView row per Location: the country name, its raw amount and that amount as a
 * percentage of a total given by the caller. The list and the total are fixed at construction. An
 * optional limit caps how many leading entries are shown.
 */
package com.melmeren.getresponse.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Location;
import com.melmeren.getresponse.utils.api.StatisticsUtils;

import java.util.List;
import java.util.Locale;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.Holder> {

    /**
     * Denominator for every row's percentage; it is passed in, not summed from the list, so it
     * need not equal the listed amounts added together.
     */
    private final int sum;
    /**
     * Maximum number of rows to show; any negative value, such as the -1 passed by the
     * three-argument constructor, shows the whole list.
     */
    private final int limit;
    private final Context context;
    private LayoutInflater inflater;
    private final List<Location> locationList;

    public CountryAdapter(final Context context, final List<Location> locationList, final int sum) {
        this(context, locationList, sum, -1);
    }

    public CountryAdapter(final Context context, final List<Location> locationList, final int sum, final int limit) {
        this.context = context;
        this.locationList = locationList;

        this.sum = sum;
        this.limit = limit;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_contacts_subscribe_page_country, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final Location location = locationList.get(position);

        final String name;

        // An empty country code is shown with the localized "other" label instead of a country
        // name.
        if (location.getCountryCode().equalsIgnoreCase("")) {
            name = context.getString(R.string.other);
        } else {
            // A Locale built from only a region code gives that country's name in the device's
            // default language, e.g. code DE gives Germany on an English device.
            final Locale locale = new Locale("", location.getCountryCode());
            name = locale.getDisplayCountry();
        }

        holder.nameView.setText(name);
        holder.valueView.setText(location.getAmount() + "");
        holder.percentView.setText(StatisticsUtils.getPercent(location.getAmount().intValue(), sum) + "%");

    }

    @Override
    public int getItemCount() {
        // With limit 5 and 8 locations only the first 5 rows show; limit 0 shows none; a limit
        // above the list size falls back to the size.
        return limit >= 0 ? Math.min(limit, locationList.size()) : locationList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView valueView;
        TextView nameView;
        TextView percentView;

        public Holder(final View root) {
            super(root);
            root.setClickable(false);
            valueView = root.findViewById(R.id.item_contacts_subscribe_page_stats_value);
            nameView = root.findViewById(R.id.item_contacts_subscribe_page_stats_name);
            percentView = root.findViewById(R.id.item_contacts_subscribe_page_stats_percent);
        }
    }

}
