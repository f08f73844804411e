/*
 * Shows addons as rows of item_addon, each with a name, a currency-formatted price, and an
 * active-state label plus icon level. super.getView is given Holder.class, and the returned view's
 * tag is read back as a Holder whose @HolderView fields point at the row's views. The price
 * formatter uses the default locale's currency until setCurrencyCode switches it.
 */
package com.melmeren.getresponse.adapters.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.kubatatami.judonetworking.adapters.ObserverAdapter;
import com.github.kubatatami.judonetworking.observers.HolderView;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.account.Addon;
import com.melmeren.getresponse.fragments.account.pages.AddonsPageFragment;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Adapter for addons list
 */
public class AddonsAdapter extends ObserverAdapter<Addon> {

    protected AddonsPageFragment fragment;
    private final NumberFormat formatter;


    public AddonsAdapter(AddonsPageFragment fragment) {
        super(fragment.getActivity(), R.layout.item_addon);
        this.fragment = fragment;
        // One shared formatter serves every row, so a currency change affects all rows bound
        // afterwards.
        formatter = NumberFormat.getCurrencyInstance();
    }

    public void setCurrencyCode(String currencyCode) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code, and NullPointerException for null. Rows that are already drawn are not refreshed
        // here.
        Currency currency = Currency.getInstance(currencyCode);
        formatter.setCurrency(currency);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        v = super.getView(position, v, parent, Holder.class);
        Holder holder = (Holder) v.getTag();
        Addon item = getItem(position);

        holder.name.setText(item.getName());
        holder.price.setText(formatter.format(item.getPrice()));
        holder.enable.setText(getContext().getString(item.isActive()
                ? R.string.enable
                : R.string.disable));
        // Level 1 marks an active addon and 0 an inactive one, letting a level-aware drawable
        // switch the icon.
        holder.enableIco.setImageLevel(item.isActive()
                ? 1
                : 0);

        return v;
    }

    public static class Holder {
        @HolderView(R.id.addon_name)
        public TextView name;
        @HolderView(R.id.addon_price)
        public TextView price;
        @HolderView(R.id.addon_enable)
        public TextView enable;
        @HolderView(R.id.addon_enable_ico)
        public ImageView enableIco;
    }
}
