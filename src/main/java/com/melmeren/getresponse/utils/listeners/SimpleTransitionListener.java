/*
 * No-op LayoutTransition listener with empty start and end callbacks, letting subclasses override
 * just one of them instead of implementing both.
 */
package com.melmeren.getresponse.utils.listeners;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

public class SimpleTransitionListener implements LayoutTransition.TransitionListener
{
    @Override
    public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType)
    {

    }

    @Override
    public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType)
    {

    }
}
