/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class DashboardInactiveList extends ArrayList<String> {
    private static final long serialVersionUID = 942334353052459861L;
}
