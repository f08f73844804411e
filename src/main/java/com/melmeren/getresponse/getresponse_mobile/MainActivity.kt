/*
 * Declares MainActivity with no members of its own, so all its behavior comes from the imported
 * base class aliased as BaseActivity.
 */
package com.melmeren.getresponse.getresponse_mobile

import t3.d_2 as BaseActivity

class MainActivity : BaseActivity()
