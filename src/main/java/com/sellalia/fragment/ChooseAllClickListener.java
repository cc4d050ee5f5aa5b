/*
 * Handles taps on the all-contracts filter controls by writing into the fragment's fields and then
 * calling its methods. The two side tabs set marketType to 0 or 1, mark exactly one tab as
 * selected, and reload the contracts. The stock and date rows open their pickers.
 */
package com.sellalia.fragment;

import android.view.View;

import com.anxin.qqb.R;

class ChooseAllClickListener implements View.OnClickListener {
    final ChooseAllContractFragment fragment;

    ChooseAllClickListener(ChooseAllContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subscribe:
                // marketType is set before requestContracts so that the request reads the new
                // side.
                fragment.marketType = 0;
                fragment.subscribeView.setSelected(true);
                fragment.putView.setSelected(false);
                fragment.requestContracts();
                break;
            case R.id.tv_put:
                fragment.marketType = 1;
                fragment.subscribeView.setSelected(false);
                fragment.putView.setSelected(true);
                fragment.requestContracts();
                break;
            // The market row is matched but does nothing when tapped.
            case R.id.rl_market:
                break;
            case R.id.rl_stock:
                fragment.SelectStock();
                break;
            case R.id.rl_date:
                fragment.showDatePicker();
                break;
        }
    }
}
