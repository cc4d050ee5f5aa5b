/*
 * Applies a verification method picked on the login screen. Its code is saved under "auth_code_gp"
 * and copied to the activity, and the picked label is shown. Code 0 shows the code layout, uses
 * numeric input and fetches a new code. Any other code hides the layout, switches to numeric
 * password input and clears the field.
 */
package com.sellalia.activity;

import android.util.SparseArray;

import com.sellalia.view.OnItemSelectListener;

class LoginForGPAuthCodeListener implements OnItemSelectListener {
    final LoginForGPActivity activity;
    final SparseArray types;

    LoginForGPAuthCodeListener(LoginForGPActivity activity, SparseArray types) {
        this.activity = activity;
        this.types = types;
    }

    @Override
    public void onItemSelected(String label, int index) {
        activity.app.spUtils.putInt("auth_code_gp", ((LoginForGPAccountType) types.get(index)).typeCode);
        activity.authType = ((LoginForGPAccountType) types.get(index)).typeCode;
        if (((LoginForGPAccountType) types.get(index)).typeCode == 0) {
            activity.authCodeLayout.setVisibility(0);
            activity.authCodeInput.setInputType(2);
            activity.authCodeInput.setHint("请输入验证码");
            activity.fetchAuthCode();
        } else {
            activity.authCodeLayout.setVisibility(8);
            activity.authCodeInput.setInputType(18);
            activity.authCodeInput.setHint("请输入口令验证码");
            activity.authCodeInput.setText("");
        }
        activity.authCodeTypeView.setText(label);
    }
}
