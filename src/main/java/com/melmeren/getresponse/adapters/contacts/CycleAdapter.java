/*
 * Feeds Autoresponder entries to a spinner, showing each one as its cycle day plus its name. Two
 * placeholder entries, recognised by their localized names, show the name alone. The closed
 * spinner and the drop-down list use different layouts, so getView and getDropDownView each build
 * their own rows.
 */
package com.melmeren.getresponse.adapters.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;

public class CycleAdapter extends ArrayAdapter<Autoresponder> {

    LayoutInflater inflater;

    public CycleAdapter(final Context context, final int resource) {
        super(context, resource);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Autoresponder autoresponder = getItem(position);
        final View view = convertView == null ? inflater.inflate(android.R.layout.simple_spinner_item, parent, false) : convertView;
        // Placeholders are matched by exact name against the no_cycle and day_of_cycle_0 strings,
        // so they must carry exactly those localized names; every other entry must have trigger
        // settings, because its day of cycle is read.
        if (autoresponder.getName().equals(getContext().getString(R.string.no_cycle)) || autoresponder.getName().equals(getContext().getString(R.string.day_of_cycle_0))) {
            final TextView text = view.findViewById(android.R.id.text1);
            text.setText(autoresponder.getName());
        } else {
            final TextView text = view.findViewById(android.R.id.text1);
            // For example, day 3 of a message named Welcome shows as 3 (Welcome).
            text.setText(autoresponder.getTriggerSettings().getDayOfCycle() + " (" + autoresponder.getName() + ")");
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The row id is derived from the autoresponder's id, so equal ids give equal row ids.
        return getItem(position).getId().hashCode();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Unlike getView, convertView is ignored and a fresh row is inflated on every call, so a
        // recycled row built with the other layout is never reused.
        final Autoresponder autoresponder = getItem(position);
        final View view;
        if (autoresponder.getName().equals(getContext().getString(R.string.no_cycle)) || autoresponder.getName().equals(getContext().getString(R.string.day_of_cycle_0))) {
            view = inflater.inflate(R.layout.item_no_cycle, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(autoresponder.getName());
        } else {
            // Two-line row: the day of cycle on top, the name below.
            view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            ((TextView) view.findViewById(android.R.id.text1)).setText(autoresponder.getTriggerSettings().getDayOfCycle().toString());
            ((TextView) view.findViewById(android.R.id.text2)).setText(autoresponder.getName());
        }

        return view;
    }
}
