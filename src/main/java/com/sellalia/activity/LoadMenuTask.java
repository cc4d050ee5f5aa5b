package com.sellalia.activity;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.bean.TradeMenu;

class LoadMenuTask extends AsyncTask<Void, Void, Boolean> {

    private final MTxbjActivity activity;

    LoadMenuTask(MTxbjActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            TradeMenu menu;
            //菜单未就绪时反复读取缓存，直到取到有效菜单
            do {
                // An in-memory menu with a named item at menuIndex is used as is. Otherwise the
                // cached JSON is parsed again until it holds items, and the loop does not end
                // before then.
                if (activity.app.mTMenu.items.size() > 0 && !TextUtils.isEmpty(activity.app.mTMenu.items.get(activity.menuIndex).name)) {
                    return true;
                }
                menu = new Gson().fromJson(activity.app.spUtils.getString("txbj_menu"), TradeMenu.class);
            } while (menu == null || menu.items.size() <= 0);
            activity.app.mTMenu = menu;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (aBoolean) {
            activity.titleView.setText(activity.app.mTMenu.items.get(activity.menuIndex).name);
            activity.monthView.setText(activity.changeMenuIdToString(activity.app.mTMenu.items.get(activity.menuIndex).menuIds.get(activity.subIndex)));
            activity.changeMenuIdToTxt(activity.menuIndex);
            activity.requestHq();
            activity.requestStockList();
        }
    }
}
