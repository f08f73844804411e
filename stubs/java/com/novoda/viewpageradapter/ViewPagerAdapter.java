// Stand-in for Novoda's ViewPagerAdapter (com.novoda.viewpageradapter): a PagerAdapter whose pages
// are views created and bound by the subclass, written from the app's callers.
package com.novoda.viewpageradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class ViewPagerAdapter<V extends View> extends PagerAdapter {

    protected abstract V createView(ViewGroup container, int position);

    protected abstract void bindView(V view, int position);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        V view = createView(container, position);
        bindView(view, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** After notifyDataSetChanged every page is made again, so no page keeps old data. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
