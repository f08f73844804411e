/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class FormPinList extends ArrayList<String> {
    private static final long serialVersionUID = 1219753872533531933L;
}
