/*
 * No-op OnItemSelectedListener whose callbacks are both empty, so subclasses override only the one
 * they need.
 */
package com.melmeren.getresponse.utils.listeners;

import android.view.View;
import android.widget.AdapterView;

public class SimpleOnItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }
}
