/*
 * Applies an account type picked on the login screen. The type's code is saved to preferences
 * under "account_type_gp" and copied to the activity. Code 7 switches the label to the
 * customer-number wording, and any other code shows the fund-account wording. The SparseArray
 * needs an entry at every selectable index.
 */
package com.sellalia.activity;

import android.util.SparseArray;

import com.sellalia.view.OnItemSelectListener;

class LoginForGPAccountTypeListener implements OnItemSelectListener {
    final LoginForGPActivity activity;
    final SparseArray types;

    LoginForGPAccountTypeListener(LoginForGPActivity activity, SparseArray types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onItemSelected(String label, int index) {
        activity.app.spUtils.putInt("account_type_gp", ((LoginForGPAccountType) types.get(index)).typeCode);
        activity.accountType = ((LoginForGPAccountType) types.get(index)).typeCode;
        if (((LoginForGPAccountType) types.get(index)).typeCode == 7) {
            activity.accountTypeLabel.setText("账户类型(客户号)");
        } else {
            activity.accountTypeLabel.setText("账户类型(资金帐号)");
        }
    }
}
