/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class LandingPagePinList extends ArrayList<String> {
    private static final long serialVersionUID = 912803227575281833L;
}
