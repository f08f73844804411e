// Stand-in for Steppers (com.github.kubatatami): a vertical stepper that shows each step's number,
// label and sub-label and the current step's fragment below its header; earlier steps can be
// tapped to go back to them. Built in code, so it needs no resources. Written from the app's
// callers.
package com.github.kubatatami;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SteppersView extends LinearLayout {

    public interface OnStepChangedListener {
        void onStepChanged(int step);
    }

    public interface OnStepClickListener {
        void onStepClick(int step);
    }

    private static final int ACTIVE_COLOR = 0xFF1976D2;
    private static final int INACTIVE_COLOR = 0xFF9E9E9E;

    private final List<OnStepChangedListener> changedListeners = new ArrayList<>();
    private final List<OnStepClickListener> clickListeners = new ArrayList<>();
    private final Set<Integer> hiddenSteps = new HashSet<>();
    private final List<Step> steps = new ArrayList<>();
    private FragmentManager fragmentManager;
    private StepperAdapter adapter;
    private Fragment currentFragment;
    private int currentStep = -1;

    public SteppersView(Context context) {
        this(context, null);
    }

    public SteppersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /** The manager that holds the step fragments; set before the adapter. */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public StepperAdapter getAdapter() {
        return adapter;
    }

    /**
     * The steps are built and the first visible one opened on the next frame, so the code that
     * sets the adapter can finish its own set-up (hidden steps, listeners) first.
     */
    public void setAdapter(StepperAdapter adapter) {
        this.adapter = adapter;
        post(() -> {
            removeAllViews();
            steps.clear();
            currentStep = -1;
            for (int i = 0; i < adapter.getStepCount(); i++) {
                steps.add(new Step(i));
            }
            int first = 0;
            while (hiddenSteps.contains(first)) {
                first++;
            }
            if (first < steps.size()) {
                open(first, false);
            }
        });
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public int getStepCount() {
        return adapter == null ? 0 : adapter.getStepCount();
    }

    public void addOnStepChangedListener(OnStepChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnStepClickListener(OnStepClickListener listener) {
        clickListeners.add(listener);
    }

    public void showStep(int step) {
        hiddenSteps.remove(step);
        notifyDataSetChanged();
    }

    public void hideStep(int step) {
        hiddenSteps.add(step);
        notifyDataSetChanged();
    }

    /**
     * Opens the next visible step on the next frame: a step shown or a choice stored right after
     * this call is already in place when the step opens.
     */
    public void nextStep() {
        post(() -> {
            int next = currentStep + 1;
            while (hiddenSteps.contains(next)) {
                next++;
            }
            if (next < steps.size()) {
                open(next, true);
            }
        });
    }

    /** Opens the step on the next frame (after the steps are built). */
    public void setStep(int step) {
        post(() -> open(step, true));
    }

    /** Reads the labels and sub-labels again and redraws the headers. */
    public void notifyDataSetChanged() {
        int number = 0;
        for (Step step : steps) {
            boolean visible = !hiddenSteps.contains(step.index);
            step.header.setVisibility(visible ? VISIBLE : GONE);
            step.container.setVisibility(visible && step.index == currentStep ? VISIBLE : GONE);
            if (!visible) {
                continue;
            }
            number++;
            boolean done = step.index < currentStep;
            step.number.setText(done ? "\u2713" : String.valueOf(number));
            ((GradientDrawable) step.number.getBackground()).setColor(step.index <= currentStep ? ACTIVE_COLOR : INACTIVE_COLOR);
            step.label.setText(adapter.getLabel(step.index));
            step.label.setTypeface(null, step.index == currentStep ? Typeface.BOLD : Typeface.NORMAL);
            String subLabel = adapter.getSubLabel(step.index);
            step.subLabel.setText(subLabel);
            step.subLabel.setVisibility(subLabel == null || subLabel.isEmpty() ? GONE : VISIBLE);
        }
    }

    private void open(int index, boolean notify) {
        Fragment fragment = adapter.getFragment(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        transaction.add(steps.get(index).container.getId(), fragment).commit();
        currentFragment = fragment;
        currentStep = index;
        notifyDataSetChanged();
        if (notify) {
            for (OnStepChangedListener listener : new ArrayList<>(changedListeners)) {
                listener.onStepChanged(index);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** One step's header (number, label, sub-label) and the container of its fragment. */
    private final class Step {
        final int index;
        final LinearLayout header;
        final TextView number;
        final TextView label;
        final TextView subLabel;
        final FrameLayout container;

        Step(int index) {
            this.index = index;
            Context context = getContext();
            header = new LinearLayout(context);
            header.setGravity(Gravity.CENTER_VERTICAL);
            header.setPadding(dp(16), dp(12), dp(16), dp(12));
            header.setOnClickListener(v -> {
                // Only a step already passed can be opened again.
                if (index < currentStep) {
                    for (OnStepClickListener listener : new ArrayList<>(clickListeners)) {
                        listener.onStepClick(index);
                    }
                    open(index, true);
                }
            });

            number = new TextView(context);
            number.setGravity(Gravity.CENTER);
            number.setTextColor(Color.WHITE);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            number.setBackground(circle);
            header.addView(number, new LayoutParams(dp(24), dp(24)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setPadding(dp(12), 0, 0, 0);
            label = new TextView(context);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            subLabel = new TextView(context);
            subLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            subLabel.setTextColor(INACTIVE_COLOR);
            texts.addView(label);
            texts.addView(subLabel);
            header.addView(texts);

            container = new FrameLayout(context);
            container.setId(View.generateViewId());
            container.setVisibility(GONE);
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The open step's content takes the height the headers leave.
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }
}
