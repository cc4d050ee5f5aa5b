/*
 * Handles taps on a group header in the account-management expandable list by selecting that
 * group's account. Every branch returns true to consume the click, so the list never expands or
 * collapses groups by itself.
 */
package com.sellalia.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.sellalia.bean.AccountItem;

class AccountManageGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final AccountManageActivity activity;

    AccountManageGroupClickListener(AccountManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        // When mode is 11 or the app's COUNTQQ is 0, taps are swallowed and nothing is selected.
        if (activity.mode == 11 || activity.app.COUNTQQ == 0) {
            return true;
        }
        // Group 0 is selected only when no trade login is active; otherwise a toast says the
        // account is already logged in.
        if (groupPosition != 0) {
            activity.selectAccount(activity.accountList.get(groupPosition).accountId);
        } else if (!activity.app.isTradeLogin) {
            activity.selectAccount(activity.accountList.get(groupPosition).accountId);
        } else {
            activity.showToast("该账号已登陆");
        }
        return true;
    }
}
