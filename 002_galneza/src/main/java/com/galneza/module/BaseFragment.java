/*
 * Fragment base whose helpers all go through the hosting activity: a short toast, finishing it,
 * and a page switch that needs that activity to be an SdkActivity.
 */
package com.galneza.module;

import android.app.Fragment;
import android.widget.Toast;

/**
 * SDK 界面里的页面：提示、换页、关闭 SDK 界面。
 */
public class BaseFragment extends Fragment {

    public void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void finish() {
        getActivity().finish();
    }

    public void showFragment(Fragment fragment, boolean addToBackStack) {
        ((SdkActivity) getActivity()).showFragment(fragment, addToBackStack);
    }
}
