package com.sellalia.fragment;

import com.sellalia.view.OptionSelectCallback;

class OptionSelectListener implements OptionSelectCallback {
    final ChooseAllContractFragment fragment;

    OptionSelectListener(ChooseAllContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOptionSelected(String option, int pos) {
        // Only the position reaches the request, cast to byte; picker position 0 ("全部") is
        // dateType -1. The option text only labels the view.
        fragment.dateType = (byte) (pos - 1);
        fragment.dateView.setText(option);
        fragment.requestContracts();
    }
}
