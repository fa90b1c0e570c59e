// Stand-in for RxPermissions (not served): only the constructor that VideoDetailActivity calls.
package com.tbruyelle.rxpermissions2;

import androidx.fragment.app.FragmentActivity;

public class RxPermissions {
    public RxPermissions(FragmentActivity activity) {
    }
}
