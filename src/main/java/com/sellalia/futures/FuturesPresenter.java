/*
 * Drives the futures quote list. It reads title and push-field entries from a pair of TradeConfig
 * sections and hands them to a FuturesView for display. It then sends quote requests built from
 * the active title, the sort code and the row window. start() builds the titles, pushFields and
 * pushFieldBytes that later requests read. Header clicks, push-field clicks and the sort reset
 * each change shared state (selectedIndex or sortType) and then call resetAndRequest, which
 * restarts the window at 20 rows, while loadMore widens it by 20. Each request runs on a new
 * thread through QuoteRequestTask, after the presenter's Handler is set on app.mHqNet.
 */
package com.sellalia.futures;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.sellalia.app.EventMessage;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.QuoteRequest;
import com.sellalia.stockmarket.MarketUtils;
import com.sellalia.stockmarket.SortItem;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FuturesPresenter {
    public static final String TAG = FuturesPresenter.class.getSimpleName();
    /**
     * Position in titles of the active title; onHeaderClick sets it and every request reads it.
     */
    int selectedIndex = 0;
    ArrayList<SortItem> titles;
    ArrayList<SortItem> pushFields;
    TradeConfig config;
    /**
     * Row count asked for: it starts at 20, grows by 20 on each loadMore and returns to 20 in
     * resetAndRequest, so after two pulls it is 60.
     */
    int requestNum = 20;
    /**
     * Every shown path leaves this at 0, so each request starts from the first row.
     */
    int startPos;
    byte[] pushFieldBytes;
    /**
     * Sort code from MarketUtils.toSortType for the clicked push field, with bit 7 set or cleared
     * by its arrow; it is 0 after resetSortArrows.
     */
    int sortType;
    /**
     * Ids from the d1..dn entries in config order; this stays null when dn is 0.
     */
    List<Integer> pushFieldIds;
    Context context;
    QlMobileApp app;
    Handler handler;
    FuturesView view;
    /**
     * Prefix of the two config sections read; "futures" gives futures_titles and futures_push.
     */
    final String section;

    /**
     * Default wiring: the app's futures config under the "futures" prefix.
     */
    public FuturesPresenter(FuturesView view, Context context, QlMobileApp app, Handler handler) {
        this(view, context, app, handler, app.getFuturesCfg(), "futures");
    }

    /** Reads [section_titles] and [section_push] of config. */
    public FuturesPresenter(FuturesView view, Context context, QlMobileApp app, Handler handler, TradeConfig config, String section) {
        this.context = context;
        this.app = app;
        this.view = view;
        this.handler = handler;
        this.config = config;
        this.section = section;
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage event) {
    }

    /**
     * The config lists must be built before requestQuote reads titles and pushFieldBytes; with no
     * title entries, titles.get(0) throws IndexOutOfBoundsException.
     */
    public void start() {
        initTitles();
        initPushFields();
        loadPushFieldBytes();
        view.showLoading();
        requestQuote(titles.get(selectedIndex));
    }

    /**
     * Turns the comma list in field_push into bytes, e.g. "1,2,200" gives {1, 2, -56}, because the
     * cast keeps only the low 8 bits.
     */
    private void loadPushFieldBytes() {
        String field_push = this.config.getString(section + "_push", "field_push", "");
        Logger.d(TAG, "futures_push field_push = " + field_push);
        // An empty value splits into one empty element, so the array has length 1 and that slot
        // stays 0 after the parse fails.
        String[] ids = field_push.split(",");
        int len = ids.length;
        if (len > 0) {
            this.pushFieldBytes = new byte[len];
            for (int i = 0; i < len; i++) {
                try {
                    this.pushFieldBytes[i] = (byte) Integer.parseInt(ids[i]);
                } catch (Exception e) {
                    // A non-numeric entry leaves 0 in its slot and the loop goes on with the rest.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a QuoteRequest from the title's id and the current sort code, start and count,
     * narrowing each value to byte or short.
     */
    private void requestQuote(SortItem item) {
        int mSortMarket;
        int mStockType;
        // The title id must parse as an int; element [0] of the result is used as the market and
        // [1] as the stock type.
        int[] m = MarketUtils.toMarketAndType(Integer.parseInt(item.getId()));
        mSortMarket = m[0];
        mStockType = m[1];
        Logger.i(TAG, "期货requestQH-->标题:" + item.getName() + " id:" + item.getIndex());
        QuoteRequest mRequest = new QuoteRequest();
        mRequest.market = (byte) mSortMarket;
        mRequest.stockType = (byte) mStockType;
        mRequest.sortType = (byte) sortType;
        mRequest.startPos = (short) startPos;
        mRequest.requestNum = (short) requestNum;

        // Both names refer to the same array, so the task receives pushFieldBytes twice.
        byte[] DNFieldId = pushFieldBytes;
        byte[] pushFieldIds = pushFieldBytes;
        // The handler is set on the shared mHqNet before the worker thread sends the request.
        app.mHqNet.setHandler(handler);
        Logger.i(TAG, "request QH:" + "请求期货 ：" + "mSortMarket->  " + mSortMarket
                + "  mStockType->" + mStockType + "  curSortType->" + sortType
                + "  curStartPos->" + startPos + "  curRequestNum->" + requestNum);
        new Thread(new QuoteRequestTask(this, mRequest, DNFieldId, pushFieldIds)).start();
    }

    /**
     * Builds pushFields and pushFieldIds from entries d1..dn of the push section; field 1 (split
     * on ',') is the name, and ':'-field 1 of field 2 is the numeric id.
     */
    private void initPushFields() {
        pushFields = new ArrayList<>();
        int dn = config.getInt(section + "_push", "dn", 0);
        if (dn == 0) {
            Logger.e(TAG, "初始化推送字段为空");
            return;
        }
        pushFieldIds = new ArrayList<>();
        for (int i = 0; i < dn; i++) {
            String key = "d" + String.valueOf(i + 1);
            String content = config.getString(section + "_push", key, "");
            // Empty entries are skipped but still use up an index, so index strings can have gaps
            // while list positions do not.
            if (!content.equals("")) {
                String txt = StringUtils.getField(content, 1, ',');
                int id = StringUtils.getIntField(StringUtils.getField(content, 2, ','), 1, ':');
                pushFieldIds.add(id);
                SortItem sortItem = new SortItem();
                sortItem.setName(txt);
                sortItem.setId(String.valueOf(id));
                sortItem.setIndex(String.valueOf(i));
                sortItem.setState(0);
                pushFields.add(sortItem);
            }
        }
        if (pushFields.size() > 0) {
            view.showPushFields(pushFields);
        }
    }

    /**
     * Builds titles from entries c1..cn of the titles section, using field 1 as the name and field
     * 2 as the id.
     */
    private void initTitles() {
        titles = new ArrayList<>();
        int cn = config.getInt(section + "_titles", "cn", 0);
        if (cn == 0) {
            Logger.e(TAG, "初始化标题栏为空");
            return;
        }
        for (int i = 0; i < cn; i++) {
            String key = "c" + String.valueOf(i + 1);
            String content = config.getString(section + "_titles", key, "");
            if (!content.equals("")) {
                String txt = StringUtils.getField(content, 1, ',');
                String id = StringUtils.getField(content, 2, ',');
                SortItem sortItem = new SortItem();
                // Only the entry at loop position 0 starts active; if c1 is empty, no title is
                // marked, though selectedIndex still points at list position 0.
                if (i == 0)
                    sortItem.setState(1);
                sortItem.setName(txt);
                sortItem.setId(id);
                sortItem.setIndex(String.valueOf(i));
                titles.add(sortItem);
            }
        }
        if (titles.size() > 0) {
            view.showTitles(titles);
        }
    }

    /**
     * Finds the clicked item by its index string, marks it alone active and stores its list
     * position, so titles.get(selectedIndex) returns it.
     */
    public void onHeaderClick(View v, Object item) {
        SortItem sortItem = (SortItem) item;
        for (int i = 0; i < titles.size(); i++) {
            // 表头被点击清空以前排序标志
            if (sortItem.getIndex().equals(titles.get(i).getIndex())) {
                titles.get(i).setState(1);
                // 记住点击了哪一个表头
                selectedIndex = i;
            } else {
                titles.get(i).setState(0);
            }
        }
        // The new request is sent before the titles are redrawn.
        resetAndRequest();
        view.showTitles(titles);
    }

    /**
     * Cycles the clicked field's arrow from none to ↓, ↓ to ↑ and ↑ to ↓; ↓ clears bit 7 (& 0x7f)
     * and ↑ sets it (| 0x80), so a toSortType result of 5 gives 5 for ↓ and 133 for ↑.
     */
    public void onPushFieldClick(SortItem item) {
        if (pushFields == null || pushFields.size() < 1) {
            return;
        }
        for (int i = 0; i < pushFields.size(); i++) {
            SortItem tag = pushFields.get(i);
            if (item.getIndex().equals(pushFields.get(i).getIndex())) {
                // The code is recomputed from the field id on each click, so bit 7 is set afresh
                // below rather than carried over.
                sortType = MarketUtils.toSortType(Integer.parseInt(tag.getId()));
                if (tag.getName().endsWith("↑")) {
                    tag.setName(tag.getName().substring(0, tag.getName().length() - 1) + "↓");
                    sortType &= 0x7f;
                } else if (tag.getName().endsWith("↓")) {
                    tag.setName(tag.getName().substring(0, tag.getName().length() - 1) + "↑");
                    sortType |= 0x80;
                } else {
                    tag.setName(tag.getName() + "↓");
                    sortType &= 0x7f;
                }
                tag.setState(1);
                pushFields.set(i, tag);
            } else {
                // Other fields lose their arrow and go back to state 0; fields without an arrow
                // keep their state.
                if (tag.getName().endsWith("↑") || tag.getName().endsWith("↓")) {
                    tag.setName(tag.getName().substring(0, tag.getName().length() - 1));
                    tag.setState(0);
                    pushFields.set(i, tag);
                }
            }
        }
        if (pushFields.size() > 0) {
            view.showPushFields(pushFields);
        }
        resetAndRequest();
    }

    /**
     * Strips every arrow, clears sortType to 0 and requests again from the first row.
     */
    public void resetSortArrows() {
        if (pushFields == null || pushFields.size() < 1) {
            return;
        }
        for (int i = 0; i < pushFields.size(); i++) {
            SortItem tag = pushFields.get(i);
            if (tag.getName().endsWith("↑") || tag.getName().endsWith("↓")) {
                tag.setName(tag.getName().substring(0, tag.getName().length() - 1));
                tag.setState(0);
                pushFields.set(i, tag);
            }
        }
        if (pushFields.size() > 0) {
            view.showPushFields(pushFields);
        }
        sortType = 0;
        resetAndRequest();
    }

    /**
     * Restores a window of 20 rows from position 0 and shows the loading dialog before requesting
     * the active title.
     */
    private void resetAndRequest() {
        startPos = 0;
        requestNum = 20;
        view.showLoading();
        requestQuote(titles.get(selectedIndex));
    }

    /**
     * Re-requests from position 0 with 20 more rows, so the whole enlarged list comes back; no
     * loading dialog is shown on this path.
     */
    public void loadMore() {
        startPos = 0;
        requestNum += 20;
        requestQuote(titles.get(selectedIndex));
    }

    /**
     * Returns the list itself, or null when no push entries were configured.
     */
    public List<Integer> getPushFieldIds() {
        return pushFieldIds;
    }
}
