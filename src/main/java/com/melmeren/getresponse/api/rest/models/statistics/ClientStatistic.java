/*
 * Serializable holder for one group of client statistics: a list of Client entries and a total
 * count of message opens. The total getter turns a missing value into zero, while the list is
 * returned as stored and may be null.
 */
package com.melmeren.getresponse.api.rest.models.statistics;

import java.io.Serializable;
import java.util.List;

/**
 * Statystyki względem klienta
 * <ul>
 *     <li>{@link #getClients()} - statystyki klientów</li>
 *     <li>{@link #getTotalMessageOpens()} - Ogólna ilość wiadomości otworzonych</li>
 * </ul>
 */
public class ClientStatistic implements Serializable {

    private static final long serialVersionUID = -1094349799677666974L;

    private List<Client> clients;
    private Integer totalMessageOpens;

    public Integer getTotalMessageOpens() {
        // Unboxing is avoided on null: an absent total reads as 0 instead of throwing.
        return totalMessageOpens == null ? 0 : totalMessageOpens;
    }

    public void setTotalMessageOpens(Integer totalMessageOpens) {
        this.totalMessageOpens = totalMessageOpens;
    }

    public List<Client> getClients() {
        return clients;
    }

    public void setClients(List<Client> clients) {
        this.clients = clients;
    }
}
