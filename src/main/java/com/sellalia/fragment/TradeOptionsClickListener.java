/*
 * Option trade menu listener: the label it was built with picks the screen to open. Labels are
 * matched by substring in a fixed order, so the first text that matches wins and unmatched labels
 * do nothing. The three password entries all open ModfiyPwdActivity with modfiy_pwd true. Their
 * pwd_type is 1 for the 交易 label, 4 for 口令 and 2 for 资金.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.view.View;

import com.sellalia.activity.BankTransferActivity;
import com.sellalia.activity.EntrustBtnStyleActivity;
import com.sellalia.activity.EntrustSetActivity;
import com.sellalia.activity.ExerciseActivity;
import com.sellalia.activity.ModfiyPwdActivity;

/**
 * 期权
 */
class TradeOptionsClickListener implements View.OnClickListener {
    String label;
    final TradeOptionsFragment fragment;

    public TradeOptionsClickListener(TradeOptionsFragment fragment, String label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // 功能选择
        if (label.contains("行权")) {
            // Any label that contains 行权 lands here, even if it also contains a later keyword.
            fragment.startActivity(new Intent(fragment.getActivity(), ExerciseActivity.class));
        } else if (label.contains("银衍转账")) {
            Intent intent = new Intent(fragment.getActivity(), BankTransferActivity.class);
            // True here, while the stock menu passes false for the same extra.
            intent.putExtra("BankTrans_Stock", true);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("委托风格")) {
            // This is the only entry started for a result, with request code 1; the reply arrives
            // in the fragment's onActivityResult.
            fragment.startActivityForResult(new Intent(fragment.getActivity(), EntrustBtnStyleActivity.class), 1);
        } else if (label.contains("修改交易密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 1);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("修改口令密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 4);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("修改资金密码")) {
            Intent intent = new Intent(fragment.getActivity(), ModfiyPwdActivity.class);
            intent.putExtra("modfiy_pwd", true);
            intent.putExtra("pwd_type", 2);
            fragment.getActivity().startActivity(intent);
        } else if (label.contains("委托设置")) {
            fragment.startActivity(new Intent(fragment.getActivity(), EntrustSetActivity.class));
        }
    }
}
