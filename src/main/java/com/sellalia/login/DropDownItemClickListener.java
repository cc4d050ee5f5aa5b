/*
 * Copies the tapped entry into the drop-down's text field and closes the popup. The adapter item
 * is cast to CharSequence, so entries must be character sequences.
 */
package com.sellalia.login;

import android.view.View;
import android.widget.AdapterView;

class DropDownItemClickListener implements AdapterView.OnItemClickListener {

    final QLDropDownListView dropDownList;

    DropDownItemClickListener(QLDropDownListView dropDownList){
        this.dropDownList=dropDownList;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        dropDownList.editText.setText((CharSequence) dropDownList.adapter.getItem(position));
        dropDownList.dismissPopup();
    }
}
