package com.melmeren.getresponse.widgets;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.test.WidgetTestActivity_;
import com.melmeren.getresponse.activities.widget.LastMessageSmallWidgetSettingsActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The widget test screen (a debug tool) sets a widget up through its settings screen and
 * draws the widget's views in itself instead of on the home screen.
 */
public class WidgetTestActivityTest extends WidgetsSteps {

    @Test
    public void drawsConfiguredWidgetInApp() throws Exception {
        signedIn();
        WidgetTestActivity_ harness = Robolectric.buildActivity(WidgetTestActivity_.class).setup().get();
        find(harness.getWindow().getDecorView(), "Small last message widget").performClick();
        pickList(started(LastMessageSmallWidgetSettingsActivity_.class), "product_updates");

        awaitText(harness, "Weekly tips #13");
        awaitText(harness, "product_updates: last message");
    }
}
