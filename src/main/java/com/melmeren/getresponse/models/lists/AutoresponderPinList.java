/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class AutoresponderPinList extends ArrayList<String> {
    private static final long serialVersionUID = -7076025830467781520L;
}
