/*
 * Receives the stock picked in the all-contracts filter and stores it as the fragment's
 * selectedMenu. It shows the stock's name in the stock row, or empty text when the pick is null,
 * then reloads the contracts.
 */
package com.sellalia.fragment;

import com.sellalia.bean.MenuItem;
import com.sellalia.view.ContractPickCallback;

class ContractPickListener implements ContractPickCallback {
    final ChooseAllContractFragment fragment;

    ContractPickListener(ChooseAllContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(MenuItem selected) {
        fragment.selectedMenu = selected;
        fragment.stockView.setText(selected == null ? "" : selected.name);
        fragment.requestContracts();
    }
}
