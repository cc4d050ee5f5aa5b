/*
 * Loads the trade menu off the UI thread, then fills the MTxbjActivity title and month labels and
 * starts the quote and stock-list requests. doInBackground only decides whether a usable menu
 * exists, and may replace app.mTMenu with one parsed from the cache. onPostExecute runs on the UI
 * thread and indexes that menu with the activity's menuIndex and subIndex, so both must be valid
 * for it.
 */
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
            //菜单未就绪时读取缓存，取不到有效菜单则返回失败
            // An in-memory menu with a named item at menuIndex is used as is. Otherwise the
            // cached JSON is parsed once, and the task fails if it holds no items.
            if (activity.app.mTMenu.items.size() > 0 && !TextUtils.isEmpty(activity.app.mTMenu.items.get(activity.menuIndex).name)) {
                return true;
            }
            TradeMenu menu = new Gson().fromJson(activity.app.spUtils.getString("txbj_menu"), TradeMenu.class);
            if (menu == null || menu.items.size() <= 0) {
                return false;
            }
            activity.app.mTMenu = menu;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // On false the labels are left untouched and neither request is sent.
        if (aBoolean) {
            activity.titleView.setText(activity.app.mTMenu.items.get(activity.menuIndex).name);
            activity.monthView.setText(activity.changeMenuIdToString(activity.app.mTMenu.items.get(activity.menuIndex).menuIds.get(activity.subIndex)));
            activity.changeMenuIdToTxt(activity.menuIndex);
            activity.requestHq();
            activity.requestStockList();
        }
    }
}
