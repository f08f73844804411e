/*
 * Serializable pair of ClientStatistic objects, one for desktop and one for mobile. Neither is
 * filled by default, so either getter can return null until it is set.
 */
package com.melmeren.getresponse.api.rest.models.statistics;

import java.io.Serializable;

/**
 * Statystyki względem klienta
 * <p>
 * Pola: {@link #getDesktop()}, {@link #getMobile()}
 */
public class ClientStatistics implements Serializable {

    private static final long serialVersionUID = -1273156446434804005L;

    private ClientStatistic desktop;
    private ClientStatistic mobile;

    public ClientStatistic getDesktop() {
        return desktop;
    }

    public void setDesktop(ClientStatistic desktop) {
        this.desktop = desktop;
    }

    public ClientStatistic getMobile() {
        return mobile;
    }

    public void setMobile(ClientStatistic mobile) {
        this.mobile = mobile;
    }
}
