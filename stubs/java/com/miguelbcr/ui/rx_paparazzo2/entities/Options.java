// Stand-in for RxPaparazzo 2: colours for the crop screen; written from the app's callers.
package com.miguelbcr.ui.rx_paparazzo2.entities;

/**
 * Only stores colours; this stub's crop reads none, while RxPaparazzo styles its crop screen with
 * them.
 */
public class Options {

    private int toolbarColor;
    private int statusBarColor;
    private int toolbarWidgetColor;
    private int activeWidgetColor;

    public int getToolbarColor() {
        return toolbarColor;
    }

    public void setToolbarColor(int toolbarColor) {
        this.toolbarColor = toolbarColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public int getToolbarWidgetColor() {
        return toolbarWidgetColor;
    }

    public void setToolbarWidgetColor(int toolbarWidgetColor) {
        this.toolbarWidgetColor = toolbarWidgetColor;
    }

    public int getActiveWidgetColor() {
        return activeWidgetColor;
    }

    public void setActiveWidgetColor(int activeWidgetColor) {
        this.activeWidgetColor = activeWidgetColor;
    }
}
