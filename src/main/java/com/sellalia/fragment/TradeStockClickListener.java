/*
 * Stock trade menu listener that opens a screen by substring match on its label, in the same way
 * as the option menu but with modfiy_pwd false. The password labels use pwd_type 1, 4 and 2 for
 * the 交易, 口令 and 资金 entries. Labels that match nothing do nothing.
 */
package com.sellalia.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.sellalia.activity.ModfiyPwdActivity;

/**
 * 股票功能
 */
class TradeStockClickListener implements View.OnClickListener {
    String label;
    final TradeStockFragment fragment;

    public TradeStockClickListener(TradeStockFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (label.contains("银证转账")) {
            Intent intent = new Intent();
            // The transfer screen is named by a class-name string, so renaming that class means
            // changing this string too. BankTrans_Stock false is the counterpart of the option
            // menu's true.
            ComponentName comp = new ComponentName(fragment.getActivity(), "com.sellalia.activity.BankTransferActivity");
            intent.setComponent(comp);
            intent.putExtra("BankTrans_Stock", false);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("修改交易密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 1);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("修改口令密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 4);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("修改资金密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", false);
            intent.putExtra("pwd_type", 2);
            fragment.getActivity().startActivity(intent);
        }
    }
}
