/*
 * Keeps one process-wide instance that turns locally stored Notice rows into grouped DisplayItem
 * lists for two reminder screens, and saves incoming contract and announcement data into that
 * table. Data arrives through setHeldContracts and queueImportantNotices, which only raise pending
 * flags. A NoticeSyncThread started by startSync polls those flags and calls saveHeldContracts or
 * saveImportantNotices, each of which rewrites its own part of the table, split by the xq flag.
 * buildReminderList reads the table alone, while buildOptionReminders also relies on
 * setSuspendList, setExerciseList and setQuotes having been called first. Both builders clear and
 * refill the same notices list they return.
 */
package com.sellalia.constant;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.anxin.qqb.R;
import com.sellalia.bean.DisplayItem;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.Notice;
import com.sellalia.bean.NoticeInfo;
import com.sellalia.bean.OrderItem;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.DateUtils;
import com.sellalia.utils.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class NoticeManager {
    private static final String TAG = NoticeManager.class.getSimpleName();
    /**
     * Created lazily by getInstance, so the first Context passed is the one kept for every later
     * call.
     */
    private static NoticeManager instance;
    /**
     * Shared output buffer: each builder clears it and returns this same object, so a list
     * obtained earlier changes when either builder runs again.
     */
    private ArrayList<DisplayItem> notices = new ArrayList<>();
    private Context context;
    /**
     * Row counter shared by every section of both builders; it is reset to zero before each
     * section so that an empty section can drop its header.
     */
    private int count = 0;
    /**
     * Read by the sync thread while contractsPending is set, and replaced wholesale by
     * setHeldContracts.
     */
    List<MenuItem> heldContracts = new ArrayList<>();
    /**
     * Collects batches from queueImportantNotices until the sync thread saves them and clears the
     * list.
     */
    List<StockQuote> importantNotices = new ArrayList<>();
    Handler handler;
    /**
     * Quote data used only by the expiry section of buildOptionReminders; while it is empty, that
     * section produces no rows.
     */
    private List<NoticeInfo> quotes = new ArrayList<>();
    /**
     * The flags are polled by NoticeSyncThread every 200 ms: the pending flags ask it to save,
     * running keeps its loop going, and stopRequested decides whether it posts message 1000 to
     * handler on exit.
     */
    boolean contractsPending = false;
    boolean noticesPending = false;
    boolean running = true;
    boolean stopRequested = false;
    private List<PositionInfo> suspendList = new ArrayList<>();
    private List<OrderItem> exerciseList = new ArrayList<>();
    /**
     * Captured once at construction, so it keeps the date from when the singleton was made;
     * saveHeldContracts matches its first six characters, and the expiry rows of buildReminderList
     * append characters 4 and 5.
     */
    private String tradeDate;

    public static NoticeManager getInstance(Context context) {
        if (instance == null) {
            instance = new NoticeManager(context);
        }
        return instance;
    }

    private NoticeManager(Context context) {
        this.context = context;
        tradeDate = DateUtils.getCurrentDate();
    }


    /**
     * Opens the LitePal database, creating its tables on first use, so that the DataSupport
     * queries here have a schema to run against.
     */
    public void initDatabase() {
        Connector.getDatabase();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen; a null argument
     * throws from addAll.
     */
    public void setQuotes(List<NoticeInfo> noticeInfos) {
        quotes.clear();
        quotes.addAll(noticeInfos);
    }

    /**
     * 个人设定行权数据
     *
     * @param exerciseList
     */
    public void setExerciseList(List<OrderItem> exerciseList) {
        // Copied into the kept list, unlike setHeldContracts, which keeps the caller's reference.
        this.exerciseList.clear();
        this.exerciseList.addAll(exerciseList);
    }

    /**
     * 个人设定期权持仓数据
     *
     * @param suspendList
     */
    public void setSuspendList(List<PositionInfo> suspendList) {
        this.suspendList.clear();
        this.suspendList.addAll(suspendList);
    }


    /**
     * Builds four sections in fixed order from rows flagged tp, cq, xq and xg. Each section adds
     * its header first, appends one row per matching Notice, and removes the header when nothing
     * was appended. A row's third argument is true when the name contains 购. A Notice with several
     * flags set appears in each of its sections.
     */
    public ArrayList<DisplayItem> buildReminderList() {
        notices.clear();
        List<Notice> notices_ = DataSupport.where("tp = ? ", "1").find(Notice.class);
        count = 0;
        DisplayItem tpTip = new DisplayItem(true, "停牌提醒:", true);
        notices.add(tpTip);
        for (Notice notice : notices_) {
            String strNotice = String.format(context.getResources().getString(R.string.sqlite_all_tp), notice.getName());
            DisplayItem item = new DisplayItem(false, strNotice, notice.getName().indexOf("购") != -1);
            notices.add(item);
            count++;
        }
        if (count == 0) {
            this.notices.remove(tpTip);
        }

        List<Notice> cqNotices = DataSupport.where("cq = ? ", "1").find(Notice.class);
        count = 0;
        DisplayItem cqTip = new DisplayItem(true, "除权调整:", true);
        notices.add(cqTip);
        for (Notice cqNotice : cqNotices) {
            String strNotice = String.format(context.getResources().getString(R.string.sqlite_all_cq), cqNotice.getName(), cqNotice.getData());
            DisplayItem item = new DisplayItem(false, strNotice, cqNotice.getName().indexOf("购") != -1);
            notices.add(item);
            count++;
        }
        if (count == 0) {
            this.notices.remove(cqTip);
        }
        List<Notice> xqNotices = DataSupport.where("xq = ? ", "1").find(Notice.class);
        count = 0;
        DisplayItem xqTip = new DisplayItem(true, "到期提醒:", true);
        notices.add(xqTip);
        for (Notice xqNotice : xqNotices) {
            // Rows whose date was never matched by saveHeldContracts have empty data; they are
            // left out and do not count toward keeping the header.
            if (TextUtils.isEmpty(xqNotice.getData())) continue;
            // The label joins the trimmed name, the code in parentheses and characters 4 and 5 of
            // tradeDate; for example, name A, code 100 and 06 at those positions give A(100)06.
            String strNotice = String.format(context.getResources().getString(R.string.sqlite_all_dq), xqNotice.getName().trim() + "(" + xqNotice.getCode() + ")" + tradeDate.substring(4, 6), xqNotice.getData());
            DisplayItem item = new DisplayItem(false, strNotice.trim(), xqNotice.getName().indexOf("购") != -1);
            notices.add(item);
            count++;
        }
        if (count == 0) {
            this.notices.remove(xqTip);
        }
        List<Notice> xgNotices = DataSupport.where("xg = ? ", "1").find(Notice.class);
        count = 0;
        DisplayItem xgTip = new DisplayItem(true, "新挂合约:", true);
        notices.add(xgTip);
        for (Notice xgNotice : xgNotices) {
            String strNotice = String.format(context.getResources().getString(R.string.sqlite_all_xg), xgNotice.getName());
            DisplayItem item = new DisplayItem(false, strNotice, xgNotice.getName().indexOf("购") != -1);
            notices.add(item);
            count++;
        }
        if (count == 0) {
            this.notices.remove(xgTip);
        }

        return this.notices;
    }

    /**
     * With isOpen false, returns a fixed two-item list without touching the database; isOpen must
     * not be null, since it is unboxed. Otherwise it loads every Notice once and, per section,
     * pairs each held position or exercise order with the Notices of the same code, so a code
     * repeated in suspendList yields repeated rows.
     */
    public ArrayList<DisplayItem> buildOptionReminders(Boolean isOpen) {
        this.notices.clear();
        DisplayItem disItem = null;
        if (!isOpen) {
            disItem = new DisplayItem(true, "未登陆期权账号", true);
            notices.add(disItem);
            disItem = new DisplayItem(false, "无数据", true);
            notices.add(disItem);
        } else {
            List<Notice> notices_ = DataSupport.findAll(Notice.class);
            count = 0;
            disItem = new DisplayItem(true, "停牌期权:", true);
            notices.add(disItem);
            for (PositionInfo info : suspendList) {
                for (Notice notice : notices_) {
                    // A position gets one row for each Notice with its code and tp set.
                    if (TextUtils.equals(notice.getCode(), info.code) && notice.getTp() == 1) {
                        appendNotice(notice, 1);
                        Logger.trace(notice.getYesterday() + "=========");
                        count++;
                    }
                }
            }
            if (count == 0) {
                this.notices.remove(disItem);
            }
            count = 0;
            disItem = new DisplayItem(true, "除权调整:", true);
            notices.add(disItem);

            for (PositionInfo info : suspendList) {
                for (Notice notice : notices_) {
                    if (TextUtils.equals(notice.getCode(), info.code) && notice.getCq() == 1) {
                        appendNotice(notice, 2);
                        count++;
                    }
                }
            }
            if (count == 0) {
                this.notices.remove(disItem);
            }
            count = 0;
            disItem = new DisplayItem(true, "备兑补足提醒:", true);
            notices.add(disItem);

            for (PositionInfo info : suspendList) {
                for (Notice notice : notices_) {
                    // Uses the same cq condition as the section above, so every cq row listed
                    // there is listed again here with the type 3 wording.
                    if (TextUtils.equals(notice.getCode(), info.code) && notice.getCq() == 1) {
                        appendNotice(notice, 3);
                        count++;
                    }

                }
            }
            if (count == 0) {
                this.notices.remove(disItem);
            }
            count = 0;
            disItem = new DisplayItem(true, "到期提醒:", true);
            notices.add(disItem);

            for (PositionInfo info : suspendList) {
                for (Notice notice : notices_) {
                    // The quotes check matches the early return in appendNotice, keeping count
                    // equal to the rows actually added.
                    if (TextUtils.equals(notice.getCode(), info.code) && notice.getDq() == 1 && quotes.size() > 0) {
                        appendNotice(notice, 5);
                        count++;
                    }

                }
            }
            // The footnote belongs to the expiry section and is removed along with its header when
            // that section is empty.
            DisplayItem hintItem = new DisplayItem(false, "*实值合约是以合约标的昨收价计算所得.仅供参考", false);
            notices.add(hintItem);
            if (count == 0) {
                this.notices.remove(disItem);
                this.notices.remove(hintItem);
            }
            count = 0;

            disItem = new DisplayItem(true, "行权提醒:", true);
            notices.add(disItem);
            for (OrderItem exercise : exerciseList) {
                for (Notice notice : notices_) {
                    // Exercise orders match on code alone, with no flag required.
                    if (TextUtils.equals(notice.getCode(), exercise.contractCode)) {
                        appendNotice(notice, 4);
                        count++;
                    }
                }
            }
            if (count == 0) {
                this.notices.remove(disItem);
            }
            // Only reached when every section was empty, so the screen shows a single placeholder
            // instead of nothing.
            if (notices.size() == 0) {
                disItem = new DisplayItem(false, "无相关数据", true);
                this.notices.add(disItem);
            }
        }
        return notices;
    }

    /**
     * Formats one row for a Notice in the wording of the given type (1 to 5) and appends it to
     * notices; type 0 or an unknown value appends a row with empty text. Only type 5 can return
     * without adding a row.
     */
    private void appendNotice(Notice notice, int type) {
        DisplayItem disItem = null;
        String strNotice = "";
        switch (type) {
            case 1: //停牌
                strNotice = String.format(context.getResources().getString(R.string.sqlite_my_tp), notice.getName());
                break;
            case 2: //除权调整
                strNotice = String.format(context.getResources().getString(R.string.sqlite_my_cqtz), notice.getName(), notice.getData());
                break;
            case 3: //备兑补足
                String strCqNotice = "";
                // The wording depends on whether the stored date string equals today's date from
                // DateUtils.
                if (DateUtils.getCurrentDate().equals(notice.getData())) {
                    strCqNotice = String.format(context.getResources().getString(R.string.sqlite_my_bdbz), notice.getName());
                } else {
                    strCqNotice = String.format(context.getResources().getString(R.string.sqlite_my_cqbd), notice.getName(), notice.getData());
                }
                strNotice = strCqNotice;
                break;
            case 4: //行权提醒
                strNotice = String.format(context.getResources().getString(R.string.sqlite_my_xq), notice.getName());
                break;
            case 5: //到期提醒
                if (quotes == null || quotes.size() == 0) return;//当quotes的数据没有的时候返回
                // Used only to look up a yesterday close, and it is re-read from the database on
                // every type 5 call.
                List<Notice> xqNotices = DataSupport.where("xq = ? ", "1").find(Notice.class);
                double yesCls = 0.0;
                int mr = 0;
                double marketPrice = 0.0;

                // The last quote whose code matches wins, and its amount field selects which xq
                // row supplies yesCls. With no match, mr stays 0 and both prices stay 0, which
                // gives a 0.0 change and the szqc_5 wording.
                for (NoticeInfo quote : quotes) {
                    if (notice.getCode().equals(quote.code)) {
                        for (Notice noticeYesterday : xqNotices) {
                            if (noticeYesterday.getCode().equals(quote.amount)) {
                                yesCls = noticeYesterday.getYesterday();
                            }
                        }
                        marketPrice = quote.price;
                        mr = quote.callPut;
                    }
                }
                // mr 0 measures yesCls against marketPrice, and mr 1 the reverse; the result then
                // picks a band: at least 10, between 0 and 10, between -10 and 0, at most -10, or
                // exactly 0. For yesCls 3 and marketPrice 2, mr 0 gives 50.0 (szqc_1) and mr 1
                // gives -33.3 (szqc_4). Any other mr leaves the text empty.
                if (mr == 0) {
                    if (calcChangePercent(yesCls, marketPrice) >= 10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_1), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(yesCls, marketPrice) > 0 && calcChangePercent(yesCls, marketPrice) < 10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_2), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(yesCls, marketPrice) < 0 && calcChangePercent(yesCls, marketPrice) > -10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_3), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(yesCls, marketPrice) <= -10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_4), notice.getName(), notice.getCode(), notice.getData());
                    } else {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_5), notice.getName(), notice.getCode(), notice.getData());
                    }
                } else if (mr == 1) {
                    if (calcChangePercent(marketPrice, yesCls) >= 10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_1), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(marketPrice, yesCls) > 0 && calcChangePercent(marketPrice, yesCls) < 10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_2), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(marketPrice, yesCls) < 0 && calcChangePercent(marketPrice, yesCls) > -10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_3), notice.getName(), notice.getCode(), notice.getData());
                    } else if (calcChangePercent(marketPrice, yesCls) <= -10) {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_4), notice.getName(), notice.getCode(), notice.getData());
                    } else {
                        strNotice = String.format(context.getResources().getString(R.string.sqlite_my_szqc_5), notice.getName(), notice.getCode(), notice.getData());
                    }
                }
                break;
            case 0:
            default:
                break;
        }
        // Same 购 test as the builders for the third DisplayItem argument.
        disItem = new DisplayItem(false, strNotice, notice.getName().indexOf("购") != -1);
        notices.add(disItem);
    }

   /*
    *	Describe：Calc change percent between cur and prev
    */

    public double calcChangePercent(double cur, double prev) {
        double result = 0.0;
        if (prev != 0) {
            result = cur - prev;
            result = (result / prev) * 100;
        }
        // Set the scale to 1 decimal point
        BigDecimal bd = new BigDecimal(result);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Rewrites only the xq rows: all of them are deleted, then one row is saved per non-null item,
     * with xq 1 and data set to the first of its dates whose text contains the first six
     * characters of tradeDate; if none matches, data is left unset. A null list leaves both the
     * table and contractsPending untouched, while an empty list only deletes.
     */
    public void saveHeldContracts(List<MenuItem> contracts) {
        if (contracts != null) {
            DataSupport.deleteAll(Notice.class, "xq = ?", "1");
            Logger.log("deleteAll-------------->删除26的数据" + DataSupport.count(Notice.class));
            if (contracts.size() > 0) {
                String ym = tradeDate.substring(0,6);
                for (MenuItem item : contracts) {
                    if (item != null) {
                        Notice notice = new Notice();
                        notice.setName(item.name);
                        notice.setCode(item.code);
                        String data = "";
                        notice.setYesterday(item.yesterdayClose);
                        for (Object date : item.dates) {
                            data = "" + date;
                            if (data.contains(ym)) {
                                notice.setData(data);
                                break;
                            }
                        }
                        notice.setXq(1);
                        notice.save();
                    }
                }
            }
            // Clearing the flag stops the sync thread from saving the same list again on its next
            // pass.
            contractsPending = false;
        }
    }

    /**
     * Counterpart of saveHeldContracts for the other rows: deletes every row whose xq is not 1,
     * then saves one row per non-null quote, copying the four flags and storing the date as text.
     * The parameter shadows the quotes field, and a null list throws at the first log call.
     */
    public void saveImportantNotices(List<StockQuote> quotes) {
        Logger.log(TAG, "重要通告29返回数据长度===============>" + quotes.size());
        DataSupport.deleteAll(Notice.class, "xq != ?", "1");
        Logger.log("deleteAll-------------->删除不是26的数据" + DataSupport.count(Notice.class));
        if (quotes.size() > 0) {
            for (StockQuote quote : quotes) {
                if (quote != null) {
                    Notice notice = new Notice();
                    notice.setName(quote.name);
                    notice.setCode(quote.code);
                    notice.setXg(quote.xg);
                    notice.setTp(quote.tp);
                    notice.setDq(quote.dq);
                    notice.setCq(quote.cq);
                    notice.setData(quote.date + "");
                    notice.save();
                }
            }
        }
        // Stops the sync thread from saving again on its next pass; the thread then clears
        // importantNotices itself.
        noticesPending = false;
        Logger.log("数据库存储的数据-------------->" + DataSupport.count(Notice.class));
    }

    /**
     * Each call starts a new thread, which runs until running is cleared.
     */
    public void startSync() {
        running = true;
        new NoticeSyncThread(this).start();
    }

    /**
     * Unlike pauseSync, this also sets stopRequested, so the exiting thread posts message 1000 to
     * the handler.
     */
    public void requestStop() {
        running = false;
        stopRequested = true;
    }

    /**
     * Ends the thread loop without the exit message.
     */
    public void pauseSync() {
        running = false;
    }

    /**
     * The reference is replaced and the old list is left as it was. The caller's list is kept without
     * copying, so later changes to it are seen by the thread.
     */
    public void setHeldContracts(List<MenuItem> contracts) {
        this.heldContracts = contracts;
        contractsPending = true;
    }

    /**
     * Batches accumulate until one arrives with isComplete true; only then may the sync thread
     * save the whole collection in one pass.
     */
    public void queueImportantNotices(List<StockQuote> stockQuotes, boolean isComplete) {
        importantNotices.addAll(stockQuotes);
        if (isComplete) {
            noticesPending = true;
        }
    }

}
