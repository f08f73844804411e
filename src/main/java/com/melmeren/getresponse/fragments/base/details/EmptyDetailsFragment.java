/*
 * Placeholder details fragment with no behavior beyond what BaseAAFragment provides.
 */
package com.melmeren.getresponse.fragments.base.details;

import com.melmeren.getresponse.fragments.base.BaseAAFragment;

public class EmptyDetailsFragment extends BaseAAFragment {
}
