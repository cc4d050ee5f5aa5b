/*
 * Handles three taps on the order screen. Back finishes the host activity, and the contract row
 * opens ChooseContractActivity for a result with request code 2. The price field opens a
 * PricePopupWindow built from the fragment's current price name, numeric flag, decimals and market
 * type.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.ChooseContractActivity;
import com.sellalia.view.PricePopupWindow;

class OrderOptionsClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    OrderOptionsClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                fragment.getActivity().finish();
                break;
            case R.id.ll_contract:
                Intent intent = new Intent(fragment.getActivity(), ChooseContractActivity.class);
                fragment.startActivityForResult(intent, 2);
                break;
            case R.id.tv_price:
                // 弹出选择输入价格
                if (fragment.tradeInfo == null) {
                    // The popup needs tradeInfo.decimals, so nothing opens until trade info is
                    // present.
                    return;
                }
                // priceText stays selected while the popup is open; PricePopupDismissListener
                // clears that state on dismiss.
                fragment.priceText.setSelected(true);
                PricePopupWindow pricePopupWindow = new PricePopupWindow(fragment.getActivity(), fragment.priceTypeName, fragment.priceNumeric, fragment.tradeInfo.decimals, fragment.marketType);
                // Choices made in the popup come back through the fragment's positionCallback.
                pricePopupWindow.setPriceCallback(fragment.positionCallback);
                pricePopupWindow.show(fragment.rootView.findViewById(R.id.ll_main));
                pricePopupWindow.setOnDismissListener(new PricePopupDismissListener(this));
                break;
            default:
                break;
        }
    }
}
