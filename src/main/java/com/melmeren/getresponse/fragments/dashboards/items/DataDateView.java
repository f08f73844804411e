/*
 * Dashboard row that shows the string it is bound to in one TextView and ignores the adapter's
 * holder.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;

public class DataDateView extends FrameLayout implements CustomViewAdapter.CustomView<String> {

    TextView dataDateView;

    public DataDateView(Context context) {
        super(context);
    }

    @Override
    public void bind(String item) {
        // dataDateView is null until a subclass has inflated the layout, so bind must follow that
        // step.
        dataDateView.setText(item);
    }

    @Override
    public void setViewHolder(CustomViewAdapter.Holder holder) {

    }
}
