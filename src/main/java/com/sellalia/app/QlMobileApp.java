/*
 * Application singleton holding state shared across screens: network connections, lazily loaded
 * config files, the two trading accounts, login flags and cached quote data. onCreate sets the
 * instance and reads the device id, the saved progress times and the watchlist from preferences.
 * It also reapplies the dark skin when chosen and builds the certify connection from config.ini.
 * The other connections are built or rebuilt later through the init methods.
 */
package com.sellalia.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellalia.bean.AccountInfo;
import com.sellalia.bean.BrokerBean;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.KLine;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TickRecord;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.GpTradeNet;
import com.sellalia.protocol.PacketProcessor;
import com.sellalia.protocol.QqTradeNet;
import com.sellalia.utils.SPUtils;
import com.sellalia.utils.TradeConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QlMobileApp extends Application {
    /**
     * Set in onCreate; getInstance returns null before that runs.
     */
    private static QlMobileApp instance;

    // 连接
    public PacketProcessor mCertifyNet;
    public PacketProcessor mHqNet;
    public PacketProcessor mMessageNet;
    public QqTradeNet mTradeqqNet;
    public GpTradeNet mTradegpNet;

    public SPUtils spUtils;
    private TradeConfig mIniFile;
    private TradeConfig tradeCfg;
    private TradeConfig futuresCfg;

    // 账户
    public final TradeAccountInfo qqAccountInfo = new TradeAccountInfo();
    public final TradeAccountInfo gpAccountInfo = new TradeAccountInfo();
    public String QQZJZH = "";
    public String GPZJZH = "";
    public String yybCode = "";
    public String IMEI = "";
    public String passport = "";
    public int COUNTQQ;
    public BrokerBean mBrokersInfo;
    public List<AccountInfo> lstStock = new ArrayList<AccountInfo>();

    // 登录状态：LoginWay 0 未登录，1 期权，2 股票
    public boolean isTradeLogin;
    public boolean isGpLogin;
    public int LoginWay;
    public boolean IsBackground;
    public long lastTimeQQ;
    public long lastTimeGP;
    public boolean IsQQTimeOut;
    public boolean IsGPTimeOut;
    public boolean isQQDisconnect;
    public boolean isGPDisconnect;
    public String ProgressTimeQQ = "";
    public String ProgressTimeGP = "";
    public String notificationMsg = "";

    // 行情数据
    public TradeMenu mTMenu = new TradeMenu();
    /**
     * These three lists synchronize each single call; iterating over one still needs a lock on
     * that list.
     */
    public List<StockQuote> mStockInfos = Collections.synchronizedList(new ArrayList<StockQuote>());
    public List<TickRecord> mTrendInfos = Collections.synchronizedList(new ArrayList<TickRecord>());
    public List<KLine> mKLineInfo = Collections.synchronizedList(new ArrayList<KLine>());
    /**
     * The watchlist, filled from the zx_data JSON at start-up and read by getZxCodeList.
     */
    public List<HyInfo> mZxStockInfos = new ArrayList<HyInfo>();

    // 股票下单
    public boolean isPurchase;
    public boolean isMarket;
    public String dishPrice = "";

    public static QlMobileApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        spUtils = SPUtils.getInstance(this);
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can come back null, so an empty string is stored instead and IMEI never holds
        // null.
        IMEI = id == null ? "" : id;
        ProgressTimeQQ = spUtils.getString("ProgressTimeQQ_progress");
        ProgressTimeGP = spUtils.getString("ProgressTimeGP_progress");
        loadZxStocks();
        // 黑色风格 (SkinChangActivity saves "skin_style" false and copies black.skin there) stays after a restart
        if (!spUtils.getBoolean("skin_style", true)) {
            cn.feng.skin.manager.loader.SkinManager.getInstance().load(Environment.getExternalStorageDirectory() + File.separator + "black.skin", null);
        }

        List<String> addrs = new ArrayList<String>();
        // Reads addr1 to addr9 from the certify section and stops at the first empty one: with
        // addr1 and addr2 set and addr3 empty, addr4 is never read and two addresses are used.
        for (int i = 1; i < 10; i++) {
            String addr = getMIniFile().getString("certify", "addr" + i, "");
            if (TextUtils.isEmpty(addr)) {
                break;
            }
            addrs.add(addr);
        }
        mCertifyNet = new PacketProcessor(this);
        setAddrs(mCertifyNet, addrs);
    }

    private void loadZxStocks() {
        String json = spUtils.getString("zx_data");
        if (!TextUtils.isEmpty(json)) {
            // A null parse result leaves the watchlist empty.
            List<HyInfo> list = new Gson().fromJson(json, new TypeToken<List<HyInfo>>() {}.getType());
            if (list != null) {
                mZxStockInfos.addAll(list);
            }
        }
    }

    private static void setAddrs(PacketProcessor net, List<String> addrs) {
        // Passes the addresses as an array together with their count.
        net.setCodes(addrs.toArray(new String[addrs.size()]), addrs.size());
    }

    /** 用推送的行情地址重建行情连接 */
    public void initHqNet(List<String> addrs) {
        // The old connection is stopped before it is replaced, so only one quote connection runs.
        if (mHqNet != null) {
            mHqNet.stop();
        }
        mHqNet = new PacketProcessor(this);
        // A null list gives a connection with no addresses, not a missing connection.
        setAddrs(mHqNet, addrs == null ? new ArrayList<String>() : addrs);
    }

    public void initMessageNet(List<String> addrs) {
        if (mMessageNet != null) {
            mMessageNet.stop();
        }
        mMessageNet = new PacketProcessor(this);
        setAddrs(mMessageNet, addrs == null ? new ArrayList<String>() : addrs);
    }

    /** 无地址时期权交易连接为 null；已有连接保持，只更新地址 */
    public void initQqTradeNet(List<String> addrs) {
        // Unlike the quote and message connections, an empty list removes the trade connection and
        // leaves the field null, so callers must check for null.
        if (addrs == null || addrs.isEmpty()) {
            if (mTradeqqNet != null) {
                mTradeqqNet.stop();
                mTradeqqNet = null;
            }
            return;
        }
        // An existing connection is kept and only given the new addresses.
        if (mTradeqqNet == null) {
            mTradeqqNet = new QqTradeNet(this);
        }
        setAddrs(mTradeqqNet, addrs);
    }

    public void initGpTradeNet(List<String> addrs) {
        if (addrs == null || addrs.isEmpty()) {
            if (mTradegpNet != null) {
                mTradegpNet.stop();
                mTradegpNet = null;
            }
            return;
        }
        if (mTradegpNet == null) {
            mTradegpNet = new GpTradeNet(this);
        }
        setAddrs(mTradegpNet, addrs);
    }

    private TradeConfig loadConfig(String name) {
        TradeConfig cfg = new TradeConfig();
        cfg.load(cfg.readFile(this, name));
        return cfg;
    }

    /**
     * Loaded on the first call; synchronized so that concurrent first calls load the file only
     * once.
     */
    public synchronized TradeConfig getMIniFile() {
        if (mIniFile == null) {
            mIniFile = loadConfig("config.ini");
        }
        return mIniFile;
    }

    public synchronized TradeConfig getTradeCfg() {
        if (tradeCfg == null) {
            tradeCfg = loadConfig("trade.ini");
        }
        return tradeCfg;
    }

    /**
     * Returns the same object as getTradeCfg.
     */
    public TradeConfig getTradMIniFile() {
        return getTradeCfg();
    }

    public synchronized TradeConfig getFuturesCfg() {
        if (futuresCfg == null) {
            futuresCfg = loadConfig("futures.ini");
        }
        return futuresCfg;
    }

    /** 自选股代码串："市场,代码" 以 ';' 分隔 */
    public String getZxCodeList() {
        // With markets 1 and 2 and codes AAA and BBB this builds "1,AAA;2,BBB"; an empty watchlist
        // gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (HyInfo info : mZxStockInfos) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(info.market).append(',').append(info.code);
        }
        return sb.toString();
    }

    public boolean getIsOpenSdk() {
        return false;
    }

    public boolean getIsDebug() {
        // True when the installed build is debuggable.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
