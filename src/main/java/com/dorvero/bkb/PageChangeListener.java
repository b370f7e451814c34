package com.dorvero.bkb;

import android.support.v4.view.ViewPager;

/**
 * Declares nothing of its own and only exposes ViewPager.OnPageChangeListener under a name in this package.
 */
interface  PageChangeListener extends ViewPager.OnPageChangeListener {
}
