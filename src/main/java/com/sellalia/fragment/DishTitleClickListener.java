/*
 * Click handler that forwards its stored title to the host activity's onDishTitleClick, but only
 * while the fragment sits in a SubMainActivity; any other host makes the click do nothing.
 */
package com.sellalia.fragment;

import android.view.View;

import com.sellalia.activity.SubMainActivity;

class DishTitleClickListener implements View.OnClickListener {
    final DishFragment fragment;
    String title;

    public DishTitleClickListener(DishFragment fragment, String title){
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) fragment.getActivity()).onDishTitleClick(title);
        }
    }
}
