/*
 * Inflates the layout resource a subclass supplies, then runs three setup hooks in a fixed order
 * once the view exists. The inflated root is kept in mContentView so that findViewById can search
 * it. toast shows nothing when the fragment has no activity.
 */
package com.zaldavan.star_chef_merchant.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected View mContentView;

    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mContentView = inflater.inflate(getLayoutRes(), container, false);
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up first so that listeners and data loading can reference them.
        initViews();
        initListeners();
        initData();
    }

    protected void initViews() {

    }

    protected void initListeners() {

    }

    protected void initData() {

    }

    protected void toast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public <T extends View> T findViewById(int id) {
        // Returns null when called before onCreateView has stored the root.
        if (null == mContentView) {
            return null;
        }
        return mContentView.findViewById(id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
