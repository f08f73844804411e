/*
 * Names a plain list of strings as its own serializable class.
 */
package com.melmeren.getresponse.models.lists;

import java.util.ArrayList;

public class DomainList extends ArrayList<String> {
    private static final long serialVersionUID = -133351677511453255L;
}
