/*
 * Routes clicks on the login button, the picture code, the modify-password text and the broker row
 * to the form; the broker row opens the broker list screen. Once LoginForm.bindPickers replaces
 * the last two listeners, those views no longer reach here.
 */
package com.sellalia.login;

import android.content.Intent;
import android.view.View;

import com.anxin.qqb.R;
import com.sellalia.activity.QLSelectBrokersActivity;

class LoginFormClickListener implements View.OnClickListener {
	final LoginForm form;

	LoginFormClickListener(LoginForm form) {
		this.form = form;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			form.login();
		} else if (v.getId() == R.id.tv_auth_code) {
			form.refreshAuthCode();
		} else if (v.getId() == R.id.tv_modify_pwd) {
			form.modifyPwd();
		} else if (v.getId() == R.id.rl_account) {
			form.activity.startActivity(new Intent(form.activity, QLSelectBrokersActivity.class));
		}
	}
}
