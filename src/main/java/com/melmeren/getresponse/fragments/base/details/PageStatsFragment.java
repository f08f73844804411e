/*
 * Base for pages that show a pie chart and a table of stat items against one total. showStats
 * fills both, hides the progress view and then switches between the content and the empty text
 * according to the total. Subclasses set the view fields and inflater and supply the empty-text
 * resource before showStats is called.
 */
package com.melmeren.getresponse.fragments.base.details;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.adapters.contacts.StatItemAdapter;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.views.stats.CustomDatesView;
import com.melmeren.getresponse.views.stats.MultiValuePieChartView;

import java.util.List;

public abstract class PageStatsFragment extends BaseAAFragment {

    protected LayoutInflater inflater;
    protected MultiValuePieChartView pieChartView;
    protected TableLayout tableLayout;
    protected View progressView;
    protected CustomDatesView customDatesView;
    protected TextView emptyView;
    protected View container;

    protected void initEmptyView() {
        emptyView.setText(getString(getEmptyTextRes()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_page_stats, R.layout.fragment_page_wrap_view);
    }

    protected void showStats(int all, List<MultiValuePieChartView.StatItem> list) {
        fillPieChart(all, list);
        fillAdapter(all, list);
        hideProgress();
        setEmptyView(all);
    }

    private void fillPieChart(int all, List<MultiValuePieChartView.StatItem> list) {
        pieChartView.setStatItemList(list, all);
        // Animates the chart's progress property from 0 to 100 over one second.
        ObjectAnimator.ofFloat(pieChartView, "progress", 0, 100).setDuration(1000).start();
    }

    private void fillAdapter(int all, List<MultiValuePieChartView.StatItem> list) {
        StatItemAdapter adapter = new StatItemAdapter(getContext(), list, all);

        // Rows are added after whatever the table already holds, each item followed by one
        // divider, so n items add 2n children.
        for (int i = 0; i < adapter.getCount(); i++) {
            tableLayout.addView(adapter.getView(i, null, tableLayout));
            inflater.inflate(R.layout.view_divider, tableLayout, true);
        }
    }

    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * A total of 0 shows only the empty text, a positive total shows only the content, and a
     * negative total hides both.
     */
    protected void setEmptyView(int all) {
        container.setVisibility(all > 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(all == 0 ? View.VISIBLE : View.GONE);
    }

    protected abstract int getEmptyTextRes();
}
