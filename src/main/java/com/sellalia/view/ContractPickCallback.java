package com.sellalia.view;

import com.sellalia.bean.MenuItem;

/**
 * An underlying was picked in the PopupWindowHelper list.
 */
public interface ContractPickCallback {
    void onItemSelected(MenuItem item);
}
