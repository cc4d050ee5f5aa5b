/*
 * Changes one password type for either the option account or the stock account; both the type and
 * the account come from intent extras. Input is trimmed and checked in order, then a
 * ModifyPwdRequest goes out over the matching trade connection. The reply comes back to the shared
 * handler, and on success the cached password is updated and the fields are cleared.
 */
package com.sellalia.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.ModifyPwdRequest;

/**
 * 修改密码界面
 */
public class ModfiyPwdActivity extends BaseActivity {

    /**
     * Taken from "pwd_type"; without the extra it is -1, so the title stays empty and -1 is sent
     * as the type.
     */
    private int pwdType; // 密码类型

    private EditText oldPwdEdit; // 旧密码
    private EditText newPwdEdit; // 新密码
    private EditText confirmPwdEdit; // 确认密码

    /**
     * Chooses both the account info and the connection used in submitPwd, and which cached
     * password is updated on success.
     */
    private boolean isQqAccount = true; // 是否是期权账号默认true 否则为股票账户false

    @Override
    protected void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.ql_activity_modfiy_pwd);
    }

    @Override
    protected void initView() {
        // true-期权账号 false-股票账号
        isQqAccount = getIntent().getBooleanExtra("modfiy_pwd", true);
        // 密码类型 1-交易密码 2-资金密码 4-口令密码
        pwdType = getIntent().getIntExtra("pwd_type", -1);
        String pwdTitle = "";
        // Values other than 1, 2 and 4 leave the title empty.
        if (pwdType == 1) {
            pwdTitle = "修改交易密码";
        } else if (pwdType == 4) {
            pwdTitle = "修改口令密码";
        } else if (pwdType == 2) {

            pwdTitle = "修改资金密码";
        }
        // 标题
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        // 标题文本赋值
        titleView.setText(pwdTitle);

        findViewById(R.id.tv_back).setOnClickListener(
                new FinishClickListener(this));
        // 旧密码
        oldPwdEdit = (EditText) findViewById(R.id.et_pwd);
        // 新密码
        newPwdEdit = (EditText) findViewById(R.id.et_newPwd);
        // 确认密码
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirmPwd);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onInitFinished() {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                switch (msg.arg1) {

                    // Only the success code is handled; any other arg1 under what 100 is ignored.
                    case 25:// 修改密码成功

                        showToast("修改成功");
                        // Read before the fields are cleared below. The cached login password
                        // (not changed by a 资金密码 change) is then used as accountPwd by later requests.
                        String newPwd = newPwdEdit.getText().toString().trim();
                        if (pwdType != 2) {
                            (isQqAccount ? app.qqAccountInfo : app.gpAccountInfo).setPassword(newPwd);
                        }
                        oldPwdEdit.setText("");
                        newPwdEdit.setText("");
                        confirmPwdEdit.setText("");
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 点击确定修改密码
     *
     * @param v
     */
    public void modfiyPwd(View v) {
        // 旧密码非空判断
        String oldPwd = oldPwdEdit.getText().toString().trim();
        // Checks run in order and the first failure shows its toast and stops; trimming makes
        // whitespace-only input count as empty.
        if (TextUtils.isEmpty(oldPwd)) {
            showToast("请输入原密码");
            return;
        }
        // 新密码
        String newPwd = newPwdEdit.getText().toString().trim();
        // 新密码非空判断
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
            return;
        }
        // 确认密码
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        // 确认密码非空判断
        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
            return;
        }
        // 新密码与确认密码不一致
        if (!TextUtils.equals(newPwd, confirmPwd)) {
            showToast("新密码与确认密码不一致,请重新输入");
            return;
        }

        // 全都非空&&新密码等于确认密码
        submitPwd(oldPwd, newPwd, pwdType);
    }

    /**
     * 提交密码
     *
     * @param oldPwd
     * @param newPwd
     * @param pwdType  1-交易密码 2-资金密码 4-口令密码
     */
    private void submitPwd(String oldPwd, String newPwd, int pwdType) {
        // Both branches set the handler before sending, so the reply reaches this screen's
        // onHandleMessage. The account's cached password goes as accountPwd, and the old and new
        // values go alongside it.
        showProgressDialog("");
        // 期权账号-修改
        if (isQqAccount) {
            app.mTradeqqNet.setHandler(this.handler);
            ModifyPwdRequest modfiyPwdRequest = new ModifyPwdRequest();
            modfiyPwdRequest.accountId = app.qqAccountInfo.data.accountId;
            modfiyPwdRequest.accountPwd = app.qqAccountInfo.data.password;
            modfiyPwdRequest.oldPwd = oldPwd;
            modfiyPwdRequest.newPwd = newPwd;
            modfiyPwdRequest.pwdType = pwdType; // 1-交易密码 2-资金密码 4-口令密码
            // 请求修改密码服务
            app.mTradeqqNet.send(modfiyPwdRequest);
        } else {
            // 股票账号-修改
            app.mTradegpNet.setHandler(this.handler);
            ModifyPwdRequest modfiyPwdRequest = new ModifyPwdRequest();
            modfiyPwdRequest.accountId = app.gpAccountInfo.data.accountId;
            modfiyPwdRequest.accountPwd = app.gpAccountInfo.data.password;
            modfiyPwdRequest.oldPwd = oldPwd;
            modfiyPwdRequest.newPwd = newPwd;
            modfiyPwdRequest.pwdType = pwdType; // 1-交易密码 2-资金密码 4-口令密码
            // 请求修改密码服务
            app.mTradegpNet.send(modfiyPwdRequest);
        }

    }

}
