/*
 * Runs the start-up load as a stage machine on the main looper. Each reply arrives as what 100
 * with its kind in arg1, and it is accepted only in the stage that expects it. Handling a reply
 * sends the next request and advances the stage: certify, an optional upgrade, quote login, T
 * menu, notices, then done. fail drops back to idle, and link errors are then ignored until what
 * 10 starts over.
 */
package com.sellalia.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.bean.AnswerPacket;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.StockQuote;
import com.sellalia.constant.NoticeManager;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the start-up after the splash time: certify login (address push, upgrade check), quote
 * login, T menu, important notices, then the first screen. Link errors end the load with the
 * error shown. After the upgrade dialog the quote login is sent by the dialog's listener
 * (QLDataLoad.doHqLogin).
 */
class DataLoadHandler extends Handler {
    /**
     * Counts total certify attempts. certify increments the count before sending, so failures at
     * counts 1 and 2 retry and the third failure ends the load.
     */
    private static final int CERTIFY_TRIES = 3;
    private static final int IDLE = 0, CERTIFY = 1, UPGRADE = 2, HQ_LOGIN = 3, T_MENU = 4, NOTICES = 5, DONE = 6;

    final QLDataLoad dataLoad;
    /**
     * IDLE and DONE make the link errors -100 and 204 do nothing.
     */
    private int stage = IDLE;

    DataLoadHandler(QLDataLoad dataLoad) {
        super(Looper.getMainLooper());
        this.dataLoad = dataLoad;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(QLDataLoad.TAG, "what:" + msg.what + " arg1:" + msg.arg1 + " stage:" + stage);
        switch (msg.what) {
            // Starting over resets the retry count and the notice offset that send_145_29 uses
            // later.
            case 10:
                stage = CERTIFY;
                dataLoad.certifyTimes = 0;
                dataLoad.start = 0;
                certify();
                break;
            case -100:
                if (stage == CERTIFY && dataLoad.certifyTimes < CERTIFY_TRIES) {
                    certify();
                } else if (stage != IDLE && stage != DONE) {
                    fail(msg.obj instanceof String ? (String) msg.obj : "连接服务器失败");
                }
                break;
            case 204:
                if (stage != IDLE && stage != DONE) {
                    fail("网络连接断开，请检查网络状态！");
                }
                break;
            case 100:
                onReply(msg.arg1, msg.obj);
                break;
            default:
                break;
        }
    }

    private void certify() {
        dataLoad.certifyTimes++;
        dataLoad.doCertifyLogin();
    }

    private void onReply(int child, Object obj) {
        switch (stage) {
            case CERTIFY:
                if (child == 6 && obj instanceof TradeResponse) {
                    onCertify((TradeResponse) obj);
                }
                break;
            case UPGRADE:
            // UPGRADE also accepts the quote login reply, because after the dialog
            // UpgradeClickListener calls doHqLogin without changing the stage.
            case HQ_LOGIN:
                if (child == 7 && obj instanceof TradeResponse) {
                    TradeResponse rsp = (TradeResponse) obj;
                    rsp.moveToFirst();
                    // A non-zero field 1 marks a failed reply; text then takes its message from
                    // field 19.
                    if (rsp.getInt(1) != 0) {
                        fail(text(rsp, "行情登录失败"));
                        return;
                    }
                    stage = T_MENU;
                    dataLoad.requestTMenu();
                }
                break;
            case T_MENU:
                if (child == 36) {
                    onTMenuQuotes(obj);
                } else if (child == 26) {
                    onTMenuQuotes(null);
                }
                break;
            case NOTICES:
                if (child == 29 && obj instanceof AnswerPacket) {
                    onNotices((AnswerPacket) obj);
                }
                break;
            default:
                break;
        }
    }

    private void onCertify(TradeResponse rsp) {
        rsp.moveToFirst();
        if (rsp.getInt(1) != 0) {
            fail(text(rsp, "认证失败"));
            return;
        }
        // An empty passport keeps the previous one.
        String passport = rsp.getString(61).trim();
        if (!TextUtils.isEmpty(passport)) {
            dataLoad.qlApp.passport = passport;
        }
        dataLoad.updateConnectAddr(rsp.getString(64).trim());
        dataLoad.mContext.startService(dataLoad.startIntent);
        // When field 65 is 1 the load waits in UPGRADE until a dialog button sends the quote
        // login.
        if (rsp.getInt(65) == 1) {
            stage = UPGRADE;
            dataLoad.updateUrl = rsp.getString(66).trim();
            dataLoad.showVersionUpgradeDialog(rsp.getString(67).trim());
        } else {
            hqLogin();
        }
    }

    private void hqLogin() {
        // mHqNet stays null until initHqNet builds it, and no quote login can be sent without it.
        if (dataLoad.qlApp.mHqNet == null) {
            fail("无行情服务器地址");
            return;
        }
        stage = HQ_LOGIN;
        dataLoad.doHqLogin();
    }

    /** The T menu's underlyings arrive as a 36 list: their names and previous closes complete the menu. */
    private void onTMenuQuotes(Object obj) {
        List<MenuItem> items = dataLoad.qlApp.mTMenu.items;
        if (obj instanceof List) {
            for (Object o : (List<?>) obj) {
                if (!(o instanceof StockQuote)) continue;
                StockQuote quote = (StockQuote) o;
                for (MenuItem item : items) {
                    if (TextUtils.equals(item.code, quote.code)) {
                        item.name = quote.name;
                        // Prices come scaled by 10^decimals, so preClose 25340 with decimals 3
                        // gives 25.34; every menu item sharing the code gets the values.
                        item.yesterdayClose = quote.preClose / Math.pow(10, quote.decimals);
                    }
                }
            }
        }
        // The menu is saved and handed on even when no quotes came, so a 26 reply still moves the
        // load on to notices.
        dataLoad.qlApp.spUtils.putString("txbj_menu", new Gson().toJson(dataLoad.qlApp.mTMenu));
        NoticeManager.getInstance(dataLoad.mContext).setHeldContracts(new ArrayList<MenuItem>(items));
        stage = NOTICES;
        dataLoad.send_145_29(dataLoad.start);
    }

    private void onNotices(AnswerPacket packet) {
        int next = packet.startPosition + packet.onceCount;
        // With startPosition 0, onceCount 20 and totalRecord 45, next runs 20, 40, then 45, which
        // completes; an onceCount of 0 or less also completes, so an empty page cannot loop.
        boolean complete = packet.onceCount <= 0 || next >= packet.totalRecord;
        NoticeManager manager = NoticeManager.getInstance(dataLoad.mContext);
        manager.queueImportantNotices(packet.quoteList, complete);
        if (!complete) {
            dataLoad.start = (short) next;
            dataLoad.send_145_29(dataLoad.start);
            return;
        }
        // Sync starts only after the last notice page is queued.
        manager.startSync();
        stage = DONE;
        dataLoad.EntrySdkHomePage();
        if (dataLoad.mListener != null) {
            dataLoad.mListener.onDataLoadFinish();
        }
    }

    private void fail(String text) {
        Logger.error(QLDataLoad.TAG, "load failed at stage " + stage + ": " + text);
        // Back to IDLE, so link errors after a failure do not show a second dialog.
        stage = IDLE;
        dataLoad.DialogShow(text);
    }

    private static String text(TradeResponse rsp, String def) {
        String s = rsp.getString(19).trim();
        return TextUtils.isEmpty(s) ? def : s;
    }
}
