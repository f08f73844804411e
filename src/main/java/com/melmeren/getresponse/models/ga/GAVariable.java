/*
 * Analytics variable names whose toString returns the label, for example loaderDuration for
 * LOADER_DURATION.
 */
package com.melmeren.getresponse.models.ga;

public enum GAVariable {
    LOADER_DURATION("loaderDuration"),
    STEPPER("stepper");

    private String name = null;

    GAVariable(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
