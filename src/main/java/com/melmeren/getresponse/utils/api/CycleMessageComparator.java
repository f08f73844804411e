/*
 * Orders autoresponders by their trigger's day of cycle, ascending. Those without a day come
 * before all that have one, and two without a day compare equal.
 */
package com.melmeren.getresponse.utils.api;

import com.melmeren.getresponse.api.rest.models.Autoresponder;

import java.util.Comparator;

public class CycleMessageComparator implements Comparator<Autoresponder> {

    @Override
    public int compare(Autoresponder o1, Autoresponder o2) {

        if(o1.getTriggerSettings().getDayOfCycle() == null && o2.getTriggerSettings().getDayOfCycle() == null) {
            return 0;
        }
        else if(o1.getTriggerSettings().getDayOfCycle() == null) {
            return -1;
        }
        else if(o2.getTriggerSettings().getDayOfCycle() == null) {
            return 1;
        }
        else {
            return o1.getTriggerSettings().getDayOfCycle().compareTo(o2.getTriggerSettings().getDayOfCycle());
        }
    }
}
