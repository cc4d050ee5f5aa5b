/*
 * Toggles the drop-down list's popup. The click opens it only while the popupWindow field is null,
 * and otherwise dismisses it.
 */
package com.sellalia.login;

import android.view.View;

class DropDownClickListener implements View.OnClickListener {

    final QLDropDownListView dropDownList;

    DropDownClickListener(QLDropDownListView dropDownList){
        this.dropDownList=dropDownList;
    }

    @Override
    public void onClick(View v) {
        if(dropDownList.popupWindow==null){
            dropDownList.showPopup();
        }else{
            dropDownList.dismissPopup();
        }
    }
}
