/*
 * Process-wide singleton that drives app start-up. init loads the market and trade config,
 * collects the request keys for important-notice queries, and schedules the splash-ending message.
 * EntrySdkHomePage chooses between the SMS verification screen and the main screen. The
 * package-private steps send certification, quote-server login, notice and T-menu requests, each
 * first handing the shared DataLoadHandler to the network object it uses. updateConnectAddr parses
 * pushed server addresses into preference lists, and the dialog helpers track at most one
 * DialogUtils at a time.
 */
package com.sellalia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.anxin.qqb.R;
import com.sellalia.activity.AuthCodeActivity;
import com.sellalia.activity.QLMainActivity;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.NoticeRequest;
import com.sellalia.bean.CertifyRequest;
import com.sellalia.bean.QueryRequest;
import com.sellalia.constant.NoticeManager;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.protocol.RequestSender;
import com.sellalia.service.ImportantNoticeService;
import com.sellalia.utils.DeviceUtils;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class QLDataLoad {
    //重要通告推送
    private List<Integer> requestKey;
    private TradeConfig iniFile_trade;

    static final String TAG = QLDataLoad.class.getSimpleName();
    private int mTime;

    public DialogUtils dialogUtils;

    QlMobileApp qlApp;
    private static QLDataLoad mQLDataLoad = null;

    Context mContext;
    Intent startIntent;

    /**
     * Lazily creates the single instance; only the context passed on the first call is kept, and
     * later arguments are ignored.
     */
    public static QLDataLoad getInstance(Context ctx) {
        if (mQLDataLoad == null)
            mQLDataLoad = new QLDataLoad(ctx);
        return mQLDataLoad;
    }

    private QLDataLoad(Context ctx) {
        mContext = ctx;
        startIntent = new Intent(mContext, ImportantNoticeService.class);
    }

    /* 初始化数据 */
    public void init() {
        // init or EntrySdkHomePage must run before the request methods below, since those read the
        // qlApp and iniFile assigned here.
        qlApp = QlMobileApp.getInstance();

        iniFile = qlApp.getMIniFile();
        iniFile_trade = qlApp.getTradMIniFile();

        // Splash delay in milliseconds for the message sent below; the default of 0 sends it at
        // once.
        mTime = iniFile.getInt("splash", "time", 0);

        NoticeManager.getInstance(mContext);
        // A new list is made on each call, so calling init again rebuilds the keys instead of
        // appending to them.
        requestKey = new ArrayList<Integer>();

        // 读取重要通告查询的请求类型
        int cn = iniFile_trade.getInt("opt_重要通告查询", "cn",
                0);
        String tempStr;
        // Reads entries c1 to cN of the notice section; from each comma-separated entry, the field
        // at index 1 is only logged and the field at index 2 becomes a numeric request key.
        for (int i = 0; i < cn; i++) {
            String cs = "c" + (i + 1);
            tempStr = iniFile_trade.getString(
                    "opt_重要通告查询", cs, "");

            String fbName = "";
            String otherCode = "";
            fbName = StringUtils.getField(tempStr, 1,
                    ',');
            otherCode = StringUtils.getField(tempStr, 2,
                    ',');

            Logger.debug(
                    TAG,
                    "opt_重要通告查询:" + fbName + "//"
                            + otherCode
            );
            // parseInt throws NumberFormatException when that field is empty or not a number,
            // which ends init before the splash message is scheduled.
            requestKey.add(Integer.parseInt(otherCode));

        }

        //通过消息让开机界面显示指定时间
        Message msg = new Message();
        // 10 equals STOPSPLASH; the message reaches mHandler after mTime ms.
        msg.what = 10;
        mHandler.sendMessageDelayed(msg, mTime);

        // Sets the is_add preference to true as soon as any watch-list entry has either of the two
        // listed codes; once it is true, the scan is skipped. The return only leaves the loop,
        // since this is the last step of init.
        if(!qlApp.spUtils.getBoolean("is_add")){
            for(HyInfo hyInfo:qlApp.mZxStockInfos){
                if(hyInfo.code.equals("510180")||hyInfo.code.equals("510050")){
                    qlApp.spUtils.putBoolean("is_add",true);
                    return;
                }
            }
        }
    }

    /*
     * 进入首页
     */
    public void EntrySdkHomePage() {

        // Re-fetches the app and config here, so this entry point does not depend on init having
        // run.
        qlApp = QlMobileApp.getInstance();

        iniFile = qlApp.getMIniFile();

        int aftesd = iniFile.getInt("SmsSwitch", "switch", 0);
        // 券商代码为11、开启短信验证且未保存手机号时进入验证码页面
        if (iniFile.getInt("login", "qsdm", 0) == 11 && aftesd == 1
                && TextUtils.isEmpty(qlApp.spUtils.getString("phone"))) {
            Intent intent = new Intent(mContext, AuthCodeActivity.class);
            mContext.startActivity(intent);
        } else {
                Intent intent = new Intent(mContext, QLMainActivity.class);
                mContext.startActivity(intent);
        }
    }

    /*
     * 登录认证服务器
     */
    final void doCertifyLogin() {
        // Offline, no request is sent; instead a message with what -100 and the error text as obj
        // goes to mHandler, the same handler given to mCertifyNet in the online branch.
        if (DeviceUtils.isNetworkAvailable(mContext)) {
            qlApp.mCertifyNet.setHandler(mHandler);
            CertifyRequest request = new CertifyRequest();
            request.brokerCode = iniFile.getInt("login",
                    "qsdm", 0);
            request.version = mContext.getResources().getString(R.string.ql_version);
            RequestSender.sendCertify(qlApp.mCertifyNet, request);
        } else {
            Message msg = mHandler.obtainMessage(
                    -100, 0, 0, "当前无法连接网络,请检查网络状态！");
            mHandler.sendMessage(msg);
        }
    }

    /*
     * 登录行情服务器
     */
    final void doHqLogin() {
        qlApp.mHqNet.setHandler(mHandler);
        QueryRequest queryRequest = new QueryRequest();
        queryRequest.passport = this.qlApp.passport;
        // The passport is saved under the "sjtxz" preference key before the login request is sent.
        PreferenceHelper.getInstance(mContext).putString(SJTXZ,
                queryRequest.passport);
        queryRequest.brokerCode = iniFile.getInt("login",
                "qsdm", 0);
        queryRequest.version = mContext.getResources().getString(
                R.string.ql_version);
        RequestSender.sendQuery(qlApp.mHqNet, queryRequest);

    }

    /*
     * 重要通告查询
     */
    public void send_145_29(final short start) {
        qlApp.mHqNet.setHandler(mHandler);
        // This local NoticeRequest shadows the field of the same name; the keys loaded by init are
        // passed separately as this.requestKey.
        NoticeRequest requestKey = new NoticeRequest();
        requestKey.start = start;
        QuoteSubscriber.requestNotices(qlApp.mHqNet, requestKey, this.requestKey);
    }

    /*
     * 更新推送地址
     */
    final void updateConnectAddr(final String addrPush) {
        String sAddr = "";
        String sTmp = null;
        // Segment count is 6 by default, or the number of ';'-separated parts when the string
        // contains a semicolon, e.g. a string with two semicolons gives 3.
        int nAddrNum = 6;
        int nType = 0;
        List<String> addrs;
        if (addrPush != null && addrPush.contains(";")) {
            nAddrNum = addrPush.split(";").length;
        }
        // Parsing stops at the first empty segment.
        for (int i = 0; i < nAddrNum; ++i) {
            sTmp = StringUtils.getField(addrPush, i + 1,
                    ';');
            if (TextUtils.isEmpty(sTmp)) {
                break;
            }
            Logger.debug(TAG, sTmp);
            // Each segment's "type" value picks which address list it fills; any other type is
            // skipped.
            nType = StringUtils.getIntValue(sTmp,
                    "type", '=', ',');
            switch (nType) {
                case 1:// 行情地址
                    addrs = new ArrayList<String>();
                    // Checks addr1 to addr9; unlike the other cases, an empty slot is skipped
                    // instead of ending the scan, and the list is both saved and used to
                    // reinitialise the quote network.
                    for (int j = 1; j < 10; j++) {
                        sAddr = StringUtils.getValue(
                                sTmp, "addr" + j, '=', ',');
                        if (!TextUtils.isEmpty(sAddr)) {
                            Logger.debug(TAG, "行情地址：" + sAddr);
                            addrs.add(sAddr);
                        }
                    }
                    qlApp.spUtils.putList(addrs,
                            "addr_hq");
                    qlApp.initHqNet(addrs);
                    break;
                case 2:// 交易地址
                    List<String> addrs1 = new ArrayList<String>();
                    List<String> addrs2 = new ArrayList<String>();
                    for (int j = 1; j < 10; j++) {
                        sAddr = StringUtils.getValue(
                                sTmp, "addr" + j, '=', ',');
                        if (TextUtils.isEmpty(sAddr)) {
                            break;
                        }
                        Logger.info(TAG, "addr:"
                                + sAddr);
                        // When the segment mentions both labels, each address goes to the list
                        // whose label it contains and one with neither is dropped; otherwise every
                        // address goes to both lists.
                        if (sTmp.contains("期权")
                                && sTmp.contains("股票")) {
                            if (sAddr.contains("期权")) {
                                addrs1.add(sAddr);
                            } else if (sAddr.contains("股票")) {
                                addrs2.add(sAddr);
                            }
                        } else {
                            addrs1.add(sAddr);
                            addrs2.add(sAddr);
                        }
                    }
                    qlApp.spUtils.putList(addrs1,
                            "addr_trade_qq");
                    qlApp.spUtils.putList(addrs2,
                            "addr_trade_gp");
                    break;
                case 3:// 资讯地址
                    addrs = new ArrayList<String>();
                    for (int j = 1; j < 10; j++) {
                        sAddr = StringUtils.getValue(
                                sTmp, "addr" + j, '=', ',');
                        if (TextUtils.isEmpty(sAddr)) {
                            break;
                        }
                        Logger.error(TAG, "addr: "
                                + sAddr);
                        // Addresses are kept only when the whole segment contains this label;
                        // otherwise an empty list is saved under the key.
                        if (sTmp.contains("资讯")) {
                            addrs.add(sAddr);
                        }
                    }
                    qlApp.spUtils.putList(addrs,
                            "addr_message");
                    break;
                case 6:// 认证地址
                    addrs = new ArrayList<String>();
                    for (int j = 1; j < 10; j++) {
                        sAddr = StringUtils.getValue(
                                sTmp, "addr" + j, '=', ',');
                        if (TextUtils.isEmpty(sAddr)) {
                            break;
                        }
                        Logger.debug(TAG, "addr: "
                                + sAddr);
                        // Same rule as the information case, using the certification label.
                        if (sTmp.contains("认证")) {
                            addrs.add(sAddr);
                        }
                    }
                    qlApp.spUtils.putList(addrs,
                            "addr_attestation");

                    break;
                default:
                    break;

            }
        }
    }

    // 请求T型报价菜单
    final void requestTMenu() {
        Logger.debug(TAG, "开始请求T型菜单数据");
        qlApp.mHqNet.setHandler(mHandler);
        int bd = this.qlApp.getMIniFile().getInt(
                "market", "bd", 0);
        QuoteSubscriber.requestTMenu(qlApp.mHqNet, bd, 0);

    }

    final void showVersionUpgradeDialog(String msg) {
        // A null message is shown as an empty string.
        msg = (!TextUtils.isEmpty(msg)) ? msg : "";
        Logger.debug(TAG, "Context--->" + mContext);
        try {
            dialogUtils = new DialogUtils(mContext, "版本更新", msg, null, false);
            // The dialog cannot be dismissed by the back key or outside touches, so the only way
            // out is the click listener set below.
            dialogUtils.setCancelable(false);
            dialogUtils.setCanceledOnTouchOutside(false);
            dialogUtils.show();
            dialogUtils.setonClick(new UpgradeClickListener(this));
        } catch (Exception ex) {
            // Failures while creating or showing the dialog are logged and swallowed.
            Logger.error(TAG, "Exception--->" + ex.toString());
        }
    }

    /*
     * 自定义提示框
     */
    public void DialogShow(String title, String msg, boolean cancel) {
        try {
            // Only a dialog that is still showing is closed first; one that is not showing is
            // simply replaced.
            if (dialogUtils != null) {
                if (dialogUtils.isShowing()) {
                    dialogUtils.cancel();
                    dialogUtils.dismiss();
                    dialogUtils = null;
                }
            }
            dialogUtils = new DialogUtils(mContext, title, msg, null, cancel);
            dialogUtils.show();
        } catch (Exception ex) {
            Logger.error(TAG, "DialogShow--->" + ex.toString());
        }
    }

    /*
     * 自定义提示框
     */
    public void DialogShow(String title) {
        // Shorthand for a cancelable dialog with an empty message.
        DialogShow(title, "", true);
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so mHandler exists
     * before init or any request method uses it.
     */
    private Handler mHandler = new DataLoadHandler(this);

    private static final int STOPSPLASH = 10;
    private static final String SJTXZ = "sjtxz";

    /*
     * 更新UI
     */
    OnDataLoadFinishListener mListener;

    public void setOnDataLoadFinishListener(OnDataLoadFinishListener listener) {
        mListener = listener;
    }

    int certifyTimes = 0;
    String updateUrl;
    public short start = 0;
    public int pakNmae = 5;
    /**
     * Main config, assigned by init and EntrySdkHomePage and read by the request methods.
     */
    private TradeConfig iniFile;

}
