/*
 * Applies a chosen account type on the stock login fragment. The option at the chosen position
 * supplies the code, which is saved under account_type_gp, copied to the fragment's accountType,
 * and shown in the label.
 */
package com.sellalia.login;

import android.util.SparseArray;

import com.sellalia.view.OnItemSelectListener;

class GpAccountTypeListener implements OnItemSelectListener {
    final QLLoginGpFragment fragment;
    final SparseArray options;

    GpAccountTypeListener(QLLoginGpFragment fragment,SparseArray options){
        this.fragment=fragment;
        this.options=options;
    }

    @Override
    public void onItemSelected(String content, int position) {
        fragment.app.spUtils.putInt("account_type_gp", ((GpAccountOption)options.get(
                position)).accountType);
        fragment.accountType = ((GpAccountOption)options.get(position)).accountType;

        // Code 7 labels the field as a customer number, and every other code labels it as a fund
        // account.
        if (((GpAccountOption)options.get(position)).accountType == 7) {
            fragment.tvAccountType.setText("账户类型(客户号)");
        } else {
            fragment.tvAccountType.setText("账户类型(资金帐号)");
        }
    }
}
