// Stand-in for Steppers (com.github.kubatatami): what SteppersView shows for each step, written
// from the app's callers.
package com.github.kubatatami;

import androidx.fragment.app.Fragment;

public abstract class StepperAdapter {

    public abstract String getLabel(int step);

    /** Shown under the label, e.g. the choice made in that step; empty for none. */
    public abstract String getSubLabel(int step);

    /** A new fragment for the step's content, asked for each time the step opens. */
    public abstract Fragment getFragment(int step);

    public abstract int getStepCount();
}
