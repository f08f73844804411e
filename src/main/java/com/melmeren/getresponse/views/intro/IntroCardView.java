/*
 * A frame layout card with an image, a title and a description. The three child view fields are
 * not set here; the IntroCardView_ subclass assigns them after inflating its layout, so init only
 * works on an instance that has been built and inflated.
 */
package com.melmeren.getresponse.views.intro;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;

public class IntroCardView extends FrameLayout {
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;

    public IntroCardView(Context context) {
        super(context);
    }

    public void init(int titleResId, int descriptionResId, int resId, boolean bigText) {
        imageView.setImageResource(resId);
        titleView.setText(titleResId);
        // The dimension is resolved to pixels and applied with COMPLEX_UNIT_PX, so it is not
        // scaled a second time.
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(bigText ? R.dimen.big_font : R.dimen.normal_font));
        descriptionView.setText(descriptionResId);
    }
}
