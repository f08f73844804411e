/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class WebinarsPinList extends ArrayList<String> {
    private static final long serialVersionUID = 4074403917661580993L;
}
