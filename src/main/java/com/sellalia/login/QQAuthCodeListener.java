/*
 * Switches the options login fragment's verification input when a verification type is chosen. The
 * chosen option's accountType field is used as the code: it is saved under auth_code_qq and stored
 * as the fragment's authCodeType. The label then shows the chosen text.
 */
package com.sellalia.login;

import android.text.InputType;
import android.util.SparseArray;
import android.view.View;

import com.sellalia.view.OnItemSelectListener;

class QQAuthCodeListener implements OnItemSelectListener{
    final QLLoginQQFragment fragment;
    final SparseArray options;

    QQAuthCodeListener(QLLoginQQFragment fragment,SparseArray options){
        this.fragment=fragment;
        this.options=options;
    }
    @Override
    public void onItemSelected(String content, int position) {
        fragment.app.spUtils.putInt("auth_code_qq", ((QQAccountOption)options.get(
                position)).accountType);
        fragment.authCodeType = ((QQAccountOption)options.get(position)).accountType;

        // Code 0 shows the code view, accepts plain digits, and fetches a fresh code through
        // refreshAuthCode.
        if (((QQAccountOption)options.get(position)).accountType == 0) {
            fragment.authCodeView.setVisibility(View.VISIBLE);
            fragment.etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            fragment.etAuthCode.setHint("请输入验证码");
            fragment.refreshAuthCode();
        } else {
            // Any other code hides the code view, masks the digits as a password, and clears the
            // typed value, so an earlier code does not carry over.
            fragment.authCodeView.setVisibility(View.GONE);
            fragment.etAuthCode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            fragment.etAuthCode.setHint("请输入口令验证码");
            fragment.etAuthCode.setText("");
        }
        fragment.tvAuthType.setText(content);
    }
}
