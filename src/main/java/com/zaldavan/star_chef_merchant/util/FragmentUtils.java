/*
 * Each call builds and commits one fragment transaction, either putting a fragment in place of
 * whatever the container holds or removing one; commit() applies the change later, not at once.
 */
package com.zaldavan.star_chef_merchant.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {
    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).commit();
    }

    public static void removeFragment(FragmentManager manager, Fragment fragment) {
        manager.beginTransaction().remove(fragment).commit();
    }
}
