/*
 * List adapter of campaigns in which each row shows the name, a contact count and a tick box.
 * Selection is held in a separate set of campaigns rather than in the list itself. The base
 * adapter supplies row views and fills the Holder fields from their annotated ids, and getView
 * sets each row's colours and tick image from whether its campaign is in the set.
 */
package com.melmeren.getresponse.adapters.newsletters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.kubatatami.judonetworking.adapters.ObserverAdapter;
import com.github.kubatatami.judonetworking.observers.HolderView;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Campaign;
import com.melmeren.getresponse.managers.ContactsManager_;

import java.util.HashSet;
import java.util.Set;

public class RecipientsAdapter extends ObserverAdapter<Campaign> {

    /**
     * Rows are matched with contains, so selection depends on Campaign's equals and hashCode.
     */
    protected Set<Campaign> selected = new HashSet<>();

    /**
     * These initialisers run after the base constructor has received the context, which is why
     * getContext() is called here.
     */
    private int alfaOrange = ContextCompat.getColor(getContext(), R.color.alfaorange);
    private int orange = ContextCompat.getColor(getContext(), R.color.orange);
    private int blue = ContextCompat.getColor(getContext(), R.color.blue);

    public RecipientsAdapter(Context context) {
        super(context, new int[]{R.layout.item_recipients});
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent, Holder.class);
        Holder holder = (Holder) view.getTag();
        Campaign item = getItem(position);
        boolean isSelected = selected.contains(item);
        holder.title.setText(item.getName());
        // The contact count is fetched from the contacts manager at bind time, once for each row
        // drawn.
        holder.contacts.setText(getContext().getString(R.string.contacts_number, ContactsManager_.getInstance_(getContext()).getContactAmount(item)));
        holder.title.setTextColor(isSelected ? orange : blue);
        holder.tick.setImageResource(isSelected ? R.drawable.box_ticked : R.drawable.box_unticked);
        view.setBackgroundColor(isSelected ? alfaOrange : Color.TRANSPARENT);
        return view;
    }

    /**
     * Returns the live set, so changes made through it affect which rows are drawn as selected.
     */
    public Set<Campaign> getSelected() {
        return selected;
    }

    /**
     * Replaces the set without redrawing, so the caller must refresh the list to update the ticks.
     */
    public void setSelected(Set<Campaign> selected) {
        this.selected = selected;
    }

    protected static class Holder {

        @HolderView(R.id.recipients_name)
        TextView title;

        @HolderView(R.id.recipients_contacts)
        TextView contacts;

        @HolderView(R.id.recipients_tick)
        ImageView tick;

    }

}
