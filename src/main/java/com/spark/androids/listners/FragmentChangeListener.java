/*
 * Callback through which a screen asks its host to show another fragment under the given title.
 */
package com.spark.androids.listners;

import android.support.v4.app.Fragment;

public interface FragmentChangeListener {

    void replaceFragment(Fragment fragment, String title);

}
