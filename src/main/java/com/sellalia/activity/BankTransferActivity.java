/*
 * Runs a screen that moves money between a bank and either a derivatives account (the qq network
 * objects) or a securities account (the gp ones), chosen by the boolean intent extra read into
 * isBankTransfer. On start it loads field-key tables from the trade config, then sends the
 * requests named in the config's func entries: bank list, funds and transfer flow. It also embeds
 * a BankQueryFragment that shows detailList. Every reply comes back through handleMessage, which
 * dispatches on arg1 and fills bankList, the balance views or detailList. The selected bank
 * (bankCode, bankAccount, currencyType) and transferPassword are shared state that the
 * balance-query and transfer request builders read.
 */
package com.sellalia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.BankDetail;
import com.sellalia.bean.BankInfo;
import com.sellalia.bean.AccountLoginRequest;
import com.sellalia.bean.AccountRequest;
import com.sellalia.fragment.BankQueryFragment;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行转账    证券转帐
 */
public class BankTransferActivity extends BaseActivity implements
        View.OnClickListener {

    static final String TAG = BankTransferActivity.class.getSimpleName();
    /**
     * Package-visible and assigned nowhere in this class; the bank-balance and transfer builders
     * send it as both the bank password and the fund password.
     */
    String transferPassword; //资金密码

    /**
     * bankCode, currencyType and bankAccount describe the selected bank. They are filled from the
     * bank-list reply and replaced when a bank is picked in BankNameActivity.
     */
    private String bankCode; // 银行编码
    private int currencyType; // 币种
    private String bankAccount; // 银行账户

    /**
     * Built only as an ArrayList, so the cast in onClick that puts it into the intent as a
     * Serializable ArrayList succeeds.
     */
    List<BankInfo> bankList = new ArrayList<>(); // 保存服务器返回查询的银行列表

    private TextView titleText;  //标题
    private ImageView bankIcon;  //银行小图标
    private TextView bankNameText;  //银行名称
    private EditText balanceEdit;  //控制资金余额
    private EditText transferAmountEdit;  //转账金额
    private TextView queryText;  //查询按钮
    private TextView detailQueryText;  //详细信息查询

    private TextView balanceText; // 银行余额

    // 布局
    private RelativeLayout bankLayout;  //银行布局
    private Button bankToPingButton;  // 银证转帐
    private Button pingToBankButton;  //证银转帐

    /**
     * Defaults to true and is overwritten from the intent extra "BankTrans_Stock". True selects
     * the derivatives path (qq objects, "opt_银衍转账" table); false selects the securities path (gp
     * objects, "tra_银证转账" table).
     */
    boolean isBankTransfer = true; // 判断是银行转账还是证券转账
    private BankQueryFragment queryFragment;  //查询fragment

    private String[] bankNames = new String[]{"北京", "工商银行", "光大银行", "华夏", "建设银行", "交通", "民生", "农业银行", "浦发",
            "兴业", "邮政", "招商","中国银行", "中信"};
    private int[] bankLogos = new int[]{R.mipmap.logo1, R.mipmap.logo2, R.mipmap.logo3,
            R.mipmap.logo4, R.mipmap.logo5, R.mipmap.logo6, R.mipmap.logo7,
            R.mipmap.logo8, R.mipmap.logo9, R.mipmap.logo10,
            R.mipmap.logo11, R.mipmap.logo12,R.mipmap.logo13, R.mipmap.logo14};

    /**
     * The fragment gets this list at creation. parseDetailResults clears and refills it, then
     * passes it to refreshData.
     */
    private List<BankDetail> detailList = new ArrayList<>();  // 定义详细信息集合
    /**
     * Field keys from the "opt_银衍转账" config, in c1..cN order. parseDetailResults reads positions 0
     * to 4 from it in derivatives mode, so the table needs at least five entries.
     */
    private List<Integer> bankTransferKeys = new ArrayList<>();
    /**
     * Same layout as bankTransferKeys, read from "tra_銀證轉賬" is not used here; it comes from
     * "tra_银证转账" and is used in securities mode.
     */
    private List<Integer> securityTransferKeys = new ArrayList<>();
    /**
     * Keys from the "f_303" table. Position 0 is read as the serial number, and showTransferResult
     * also reads position 6, so that path needs at least seven entries.
     */
    private List<Integer> queryKeys = new ArrayList<>();

    /**
     * Rebuilt by loadFieldConfig on each call, so these lists only reflect the most recent detail
     * parse.
     */
    private ArrayList<Integer> fieldKeys;
    private ArrayList<String> fieldNames;
    private ArrayList<String> descList;
    private ArrayList<String> valueList;

    /**
     * Fetched lazily from appState by whichever config reader runs first; the other readers reuse
     * it.
     */
    private TradeConfig tradeCfg = null;

    /**
     * When true, showBalance also runs parseBankDetails on the same reply, and parseBankDetails
     * sets it back to false.
     */
    private boolean needDetail = false;

    @Override
    protected void initContentView(Bundle bundle) {
        setContentView(R.layout.ql_activity_beak);
    }

    @Override
    protected void initView() {
        titleText= (TextView) findViewById(R.id.tv_title);
        bankIcon= (ImageView) findViewById(R.id.iv_beak_ic);
        bankNameText= (TextView) findViewById(R.id.tv_beak_yh);
        balanceEdit= (EditText) findViewById(R.id.et_beak_kzczj);
        transferAmountEdit= (EditText) findViewById(R.id.et_beak_zzje);
        queryText= (TextView) findViewById(R.id.btn_beak_cx);
        detailQueryText= (TextView) findViewById(R.id.btn_beak_xxcx);
        bankToPingButton= (Button) findViewById(R.id.btn_beak_yhtoping);
        pingToBankButton= (Button) findViewById(R.id.btn_beak_pingtoyh);
        bankLayout= (RelativeLayout) findViewById(R.id.rl_beak_yh);
        balanceText= (TextView) findViewById(R.id.btn_beak_cx_text);
    }

    @Override
    protected void initData() {
        //读取function信息
        loadBankTransferKeys();
        loadSecurityTransferKeys();
        loadQueryKeys();

        // With isBankTransfer false the title is the bank–securities label; otherwise it is the
        // bank–derivatives label.
        String tab = !isBankTransfer ? "银证转账"
                : "银衍转账";
        // 银证转帐
        if (!isBankTransfer) {
            // Securities mode renames the transfer buttons, hides the detail-query link and shows
            // the available-funds field.
            bankToPingButton.setText("银行转证券");
            pingToBankButton.setText("证券转银行");
            // 隐藏详细查询
            detailQueryText.setVisibility(View.GONE);
            // 自动获取【可提取资金】
            balanceEdit.setVisibility(View.VISIBLE);
        }else {
            bankToPingButton.setText("银行转衍生品");
            pingToBankButton.setText("衍生品转银行");
        }
        titleText.setText(tab+"");

        // Shows the query button and hides the balance text until a balance reply replaces it.
        setQueryVisible(true);

        // The loading indicator is dismissed at the top of handleMessage, so the first reply of
        // any kind closes it.
        showLoading("请求数据,请稍后...");
        // loadBankFuncs and loadSecurityFuncs send only the requests whose type pairs appear in
        // the config. If the func count is 0, nothing is sent from here.
        if (isBankTransfer) {
            loadBankFuncs();
        } else {
            loadSecurityFuncs();
        }
        // Sends the transfer-flow query for the current mode when "f_303" names it. Its reply
        // (arg1 44) fills detailList.
        checkQueryFunc();

        // The fragment is told which mode it serves through the "isBank" flag and is placed into
        // the fl_beak_query container.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isBank",isBankTransfer);
        queryFragment = BankQueryFragment.newInstance(bundle,detailList);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_beak_query,queryFragment).commit();
    }

    /**
     * Toggles between the query button and the balance text so only one is visible; true means
     * query mode.
     */
    private void setQueryVisible( boolean isQuery) {
        if (isQuery){   // 默认查询
            balanceText.setVisibility(View.GONE);
            queryText.setVisibility(View.VISIBLE);
        }else {
            balanceText.setVisibility(View.VISIBLE);
            queryText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {

        findViewById(R.id.tv_back).setOnClickListener(this);
        queryText.setOnClickListener(this);
        bankToPingButton.setOnClickListener(this);
        pingToBankButton.setOnClickListener(this);
        bankLayout.setOnClickListener(this);
        detailQueryText.setOnClickListener(this);
    }

    /**
     * Reads the mode flag with a default of true, so a launch without the extra opens the
     * derivatives screen.
     */
    @Override
    protected void initIntentData() {
        isBankTransfer = getIntent().getBooleanExtra("BankTrans_Stock",true); // 是否是银行转账
    }

    @Override
    protected void handleMessage(Message msg) {
        // Runs for every message before the switch, so any reply, including an unhandled code,
        // dismisses the loading dialog.
        dismissLoading();
        // Only what == 100 is handled. arg1 then names the reply type; any arg1 not listed below
        // is ignored.
        switch (msg.what) {
            case 100:// 根据异步结果show
                Logger.info(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
                // 40 is 0x28, the child type that loadBankFuncs and loadSecurityFuncs use to
                // request the bank list.
                if (msg.arg1 == 40) { //转账资金信息(查询银行列表)
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        if (result != null) {
                            parseBankList(result);
                        }
                    }
                } else if (msg.arg1 == 217) { //银行余额查询
                    // 217 is 0xd9, the child type that triggers requestFundsQueryQq in derivatives
                    // mode. The reply goes to showBalance.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        showBalance(result);
                    }
                } else if (msg.arg1 == 43) { // 银衍转帐
                    // The transfer reply. showTransferResult reads the serial number and balance,
                    // then re-sends the flow and funds queries.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        showTransferResult(result);
                    }
                } else if (msg.arg1 == 41) { // 查询流水号
                    // The serial-number reply. handleSerialNo toasts it and refreshes the flow and
                    // the gp funds.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        handleSerialNo(result);
                    }
                } else if (msg.arg1 == 44) {// 查询流水
                    // 44 is 0x2c, the flow-query type that checkQueryFunc checks; the rows become
                    // detailList.
                    dismissLoading();
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        parseDetailResults(result);
                    }
                } else if (msg.arg1 == 2) { // 查询资金信息
                    // 2 is 0x2, the child type that triggers requestFundsQueryGp in securities
                    // mode. It shares showBalance with code 217.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        showBalance(result);
                    }
                }else if (msg.arg1 == 254) { // 衍生品的查询
                    // Derivatives single-account reply. It is parsed into description/value pairs
                    // and the bank balance.
                    if (msg.obj instanceof TradeResponse) {
                        TradeResponse result = (TradeResponse) msg.obj;
                        parseBalanceItems(result);
                    }
                }
                break;
        }
    }

    //银行详细信息查询
    private void parseBankDetails(TradeResponse result) {
        // Reads one value per configured field key for each row and appends them row by row into
        // descList. For example, two rows and three keys give six entries: row 0's three values,
        // then row 1's.
        result.rewind();
        int allRow = result.getRowCount();

        Logger.info(TAG, allRow + "---------------------");

        descList = new ArrayList<String>();
        valueList = new ArrayList<String>();

        // 读取银衍资金表字段
        loadFieldConfig();

        for (int j = 0; j < allRow; j++) {
            result.selectRow(j); // 按行读取
            for (int i = 0; i < fieldKeys.size(); i++) { // 遍历字段集合
                String val = result.getString(fieldKeys.get(i)); // 根据key获取对应的值
                descList.add(val);
            }
        }

        needDetail = false;
    }

    /** 读取银衍资金表字段 */
    private void loadFieldConfig() {
        // Each cN entry yields a field name (item 1 of the comma-split value) and a key (item 1,
        // split on ':', of comma item 3). A missing "cn" gives 0 and leaves both lists empty.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("opt_银衍资金表", "cn", 0);
        fieldKeys = new ArrayList<Integer>();
        fieldNames = new ArrayList<String>();
        for (int i = 0; i < count; i++) {//读取字段key值，字段名称
            String item = "c" + (i + 1);
            String value = tradeCfg.getString("opt_银衍资金表", item, "");
            String name = StringUtils.getItem(value, 1, ',');
            int sKey = StringUtils.getIntItem(StringUtils.getItem(value, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + sKey);
            fieldKeys.add(sKey);
            fieldNames.add(name);
        }
    }

    /** 衍生品，单个银行账户信息*/
    private void parseBalanceItems(TradeResponse result) {
        // Each row supplies three description/value pairs from columns 20/21, 22/23 and 24/25.
        // They are appended in that order, so after one row, valueList index 2 holds column 25.
        result.rewind();
        int allRow = result.getRowCount();

        Logger.info(TAG, allRow + "---------------------");

        descList = new ArrayList<String>();
        valueList = new ArrayList<String>();

        for (int j = 0; j < allRow; j++) {
            result.selectRow(j); // 按行读取

            String des1 = result.getString(20);
            String value = result.getString(21);
            String des2 = result.getString(22);
            String value2 = result.getString(23);
            String des3 = result.getString(24);
            String value3 = result.getString(25);

            descList.add(des1);
            descList.add(des2);
            descList.add(des3);

            valueList.add(value);
            valueList.add(value2);
            valueList.add(value3);

            Logger.info(TAG," des1:" + des1+ " des2:"+ des2+ " des3:"+ des3);
            Logger.info(TAG," value1:" + value+ " value2:"+ value2+ " value3:"+ value3);
        }
        // The third pair is the bank balance, shown in place of the query button.
        if (valueList.size() > 2) {
            setQueryVisible(false);
            balanceText.setText(valueList.get(2));
        }

    }
    // 开通资金信息查询
    private void openMoneyInfo() {
        // Opens MoneyInfoActivity with no extras and does not wait for a result.
        Intent intent=new Intent(this,MoneyInfoActivity.class);
        startActivity(intent);
    }


    // 获取银行列表并选第一个银行
    private void parseBankList(TradeResponse result) {
        // Appends one BankInfo per row and does not clear bankList first, so a repeated reply adds
        // the same banks again. The fields bankAccount and bankCode are overwritten on every row
        // and then reset to the first entry's values below.
        result.rewind(); // 重置游标
        int allRow = result.getRowCount();
        for (int i = 0; i < allRow; i++) {
            result.selectRow(i); // 按行读取
            BankInfo info = new BankInfo();
            bankAccount = result.getString(22); // 银行账号
            String bankName = result.getString(21); // 银行名称
            bankCode = result.getString(20); // 银行编码
            currencyType = result.getInt(6); // 币种类型
            String currencyTypeName = result.getString(15); // 币种名称

            Logger.info(TAG, "//" + bankName);
            Logger.info(TAG, "yhbm:" + bankCode);
            Logger.info(TAG, "bz" + currencyType);
            Logger.info(TAG, "bzname" + currencyTypeName);

            info.bankName = bankName;
            info.bankCode = bankCode;
            info.currencyType = currencyType;
            info.bankAccount = bankAccount;
            bankList.add(info);
        }
        if (bankList.size() > 0) {
            showBankName(bankList.get(0).bankName); // 默认显示第一个
            bankCode = bankList.get(0).bankCode; // 默认第一个银行的编码
            bankAccount = bankList.get(0).bankAccount;
        }
    }

    /**
     * Puts the name on screen and sets the same icon for every bank, whatever the name. The ""
     * concatenation turns a null name into the text "null".
     */
    private void showBankName(String name) {
        bankNameText.setText(name+"");

        bankIcon.setBackgroundResource(R.mipmap.login_icon);
    }

    /** 读取银衍转账表字段 */
    private void loadBankTransferKeys() {
        // Reads c1..cN from "opt_银衍转账" and keeps only the key from each entry, in config order.
        // The name item is read and discarded.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("opt_银衍转账", "cn", 0);
        for (int i = 0; i < count; i++) {
            String item = "c" + (i + 1);
            String value = tradeCfg.getString("opt_银衍转账", item, "");
            StringUtils.getItem(value, 1, ',');
            int sKey = StringUtils.getIntItem(StringUtils.getItem(value, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + sKey);
            bankTransferKeys.add(sKey);
        }
    }

    /** 读取银证转账表字段 */
    private void loadSecurityTransferKeys() {
        // Same parsing as loadBankTransferKeys, over the "tra_银证转账" table.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("tra_银证转账", "cn", 0);
        for (int i = 0; i < count; i++) {
            String item = "c" + (i + 1);
            String value = tradeCfg.getString("tra_银证转账", item, "");
            StringUtils.getItem(value, 1, ',');
            int sKey = StringUtils.getIntItem(StringUtils.getItem(value, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + sKey);
            securityTransferKeys.add(sKey);
        }
    }

    /**
     * 读取银证转账-流水信息字段
     */
    private void loadQueryKeys() {
        // Same parsing over "f_303". The resulting order decides which column showTransferResult
        // and handleSerialNo read.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("f_303", "cn", 0);
        for (int i = 0; i < count; i++) {
            String item = "c" + (i + 1);
            String value = tradeCfg.getString("f_303", item, "");
            StringUtils.getItem(value, 1, ',');
            int sKey = StringUtils
                    .getIntItem(StringUtils.getItem(value, 3, ','), 1, ':');
            Logger.debug(TAG, "filedKey:" + sKey);
            queryKeys.add(sKey);
        }
    }

    //读取function信息
    private void loadBankFuncs() {
        // Walks func1..funcN. Each value is "main,child" type numbers, and only two pairs send a
        // request. For example, a "funcN" of main 0x92 (146) with child 0x28 (40) requests the
        // bank list, whose reply arrives with arg1 40.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("opt_银衍转账", "funcnum", 0);

        for (int i = 0; i < count; i++) {
            String item = "func" + (i + 1);
            String value = tradeCfg.getString("opt_银衍转账", item, "");

            int mainType = StringUtils.getIntItem(value, 1, ',');
            int childType = StringUtils.getIntItem(value, 2, ',');
            Logger.debug(TAG, "mainType:" + mainType + " childType:" + childType);
            if (mainType == 0x92 && childType == 0x28) {
                // 查询银行列表
                requestBankListQq();
            }
            if (mainType == 0x92 && childType == 0xd9) {
                //查询资金信息（银行余额）
                requestFundsQueryQq();
            }
        }

    }

    /**
     * Securities counterpart of loadBankFuncs. The funds request here is child type 0x2 rather
     * than 0xd9, and it uses the gp account objects.
     */
    private void loadSecurityFuncs() {
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        int count = tradeCfg.getInt("tra_银证转账", "funcnum", 0);
        for (int i = 0; i < count; i++) {
            String item = "func" + (i + 1);
            String value = tradeCfg.getString("tra_银证转账", item, "");
            int mainType = StringUtils.getIntItem(value, 1, ',');
            int childType = StringUtils.getIntItem(value, 2, ',');
            Logger.debug(TAG, "mainType:" + mainType + " childType:" + childType);
            if (mainType == 0x92 && childType == 0x28) {
                // 查询银行列表
                requestBankListGp();
            }
            if (mainType == 0x92 && childType == 0x2) {
                //查询资金信息（银行余额）
                requestFundsQueryGp();
            }
        }
    }

    /**
     * 查询银证转账-流水信息
     */
    private void checkQueryFunc() {
        // Reads a single "func" entry from "f_303". Only main 0x92 with child 0x2c sends a flow
        // query, using the qq or gp objects according to the mode.
        if (tradeCfg == null)
            tradeCfg = appState.getTradeCfg();
        String value = tradeCfg.getString("f_303", "func", "");
        int mainType = StringUtils.getIntItem(value, 1, ',');
        int childType = StringUtils.getIntItem(value, 2, ',');
        Logger.debug(TAG, "mainType:" + mainType + " childType:" + childType);
        if (mainType == 0x92 && childType == 0x2c) {
            if (isBankTransfer) {
                queryTransferStatusQq();
            } else {
                queryTransferStatusGp();
            }
        }
    }

    /**
     * Shared by the qq funds reply (217) and the gp funds reply (2). It shows column 20 after
     * rewind in a disabled field, so the user cannot edit the fetched amount.
     */
    public void showBalance(TradeResponse result) {
        result.rewind(); // 重置游标
        String kqzj = result.getString(20);
        Logger.info(TAG, "kqzj:" + kqzj);
        balanceEdit.setEnabled(false);
        balanceEdit.setText(""+kqzj);

        if (needDetail) {
            parseBankDetails(result);
        }
    }

    /**
     * Reads the serial number and balance through queryKeys positions 0 and 6 and shows the
     * balance in place of the query button. It then re-sends the flow query and the qq funds query
     * so the list and transferable amount update.
     */
    private void showTransferResult(TradeResponse result) {
        result.rewind(); // 重置游标
        String sno = result.getString(queryKeys.get(0));
        String ye = result.getString(queryKeys.get(6));

        setQueryVisible(false); // 显示余额查询

        balanceText.setText(""+ye);

        Logger.info(TAG, "liushuihao:" + sno + ";ye:" + ye);
        checkQueryFunc(); // 发流水查询
        requestFundsQueryQq(); // 刷新可转资金
    }

    /** 处理返回的流水号 */
    private void handleSerialNo(TradeResponse result) {
        // An empty serial number shows an error toast and sends nothing. Any other value is
        // toasted and followed by the flow and gp funds refreshes.
        result.rewind();
        String sno = result.getString(queryKeys.get(0));

        if ("".equals(sno)) {
            showToast("银行信息错误");
        } else {
            Logger.info(TAG, "liushuihao:" + sno);
            showToast("流水号：" + sno);
            if (!TextUtils.isEmpty(sno)) {
                // Re-running the flow and funds queries after a transfer refreshes the detail
                // list in the fragment and the transferable amount.
                checkQueryFunc(); // 发流水查询
                requestFundsQueryGp();
            }
        }
    }

    /**
     * Rebuilds detailList from every row. Key positions 0 to 4 map to flow time, apply time,
     * document number, amount and balance, using bankTransferKeys or securityTransferKeys
     * according to the mode.
     */
    private void parseDetailResults(TradeResponse result) {

        result.rewind();
        detailList.clear();
        int allRow = result.getRowCount();
        for (int i = 0; i < allRow; i++) {
            result.selectRow(i);
            BankDetail bankDetail = new BankDetail();
            String sqsj = "", lssj = "", djbh = "", zjye = "";
            if (isBankTransfer) {
                lssj = result.getString(bankTransferKeys.get(0));
                sqsj = result.getString(bankTransferKeys.get(1));
                djbh = result.getString(bankTransferKeys.get(2));
                result.getInt(38);
                String teststr = result.getString(bankTransferKeys.get(3));
                zjye = result.getString(bankTransferKeys.get(4));
                bankDetail.amount = teststr;
            } else {
                lssj = result.getString(securityTransferKeys.get(0));
                sqsj = result.getString(securityTransferKeys.get(1));
                djbh = result.getString(securityTransferKeys.get(2));
                String zjye2 = result.getString(securityTransferKeys.get(3));
                zjye = result.getString(securityTransferKeys.get(4));
                bankDetail.amount = zjye2;
            }
            bankDetail.flowTime = lssj;
            bankDetail.applyTime = sqsj;
            bankDetail.documentNo = djbh;
            bankDetail.balance = zjye;

            detailList.add(bankDetail);
        }

        queryFragment.refreshData(detailList);

    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both transfer buttons require a non-blank, trimmed amount before asking for a password. The
     * query button asks with type 0, and the transfer buttons with types 1 and 2.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.btn_beak_cx) {
            showPasswordDialog(0);
        } else if (id == R.id.btn_beak_yhtoping) { // 银行转衍生品
            if (TextUtils.isEmpty(transferAmountEdit.getText().toString().trim())) {
                showToast("请输入转账金额！");
            } else {
                showPasswordDialog(1);
            }
        } else if (id == R.id.btn_beak_pingtoyh) { //衍生品转银行
            if (TextUtils.isEmpty(transferAmountEdit.getText().toString().trim())) {
                showToast("请输入转账金额！");
            } else {
                showPasswordDialog(2);
            }
        } else if (id == R.id.rl_beak_yh) {
            // The bank picker opens only after the bank-list reply has filled bankList. Its result
            // comes back with request code 0.
            if (bankList.size() > 0) {
                Intent intent = new Intent(this, BankNameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Bank_Lst", (ArrayList<BankInfo>) bankList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        } else if (id == R.id.btn_beak_xxcx) { // 显示资金明细查询界面
            openMoneyInfo();
        }
    }

    /**
     * Builds a custom dialog and shows it before its views are wired. type only changes the title
     * and hint; any value other than 0, 1 or 2 keeps the layout's defaults.
     */
    private void showPasswordDialog(int type) { // 0，查询密码  1：银行密码 2：资金
        View view = LayoutInflater.from(this).inflate(R.layout.ql_bank_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this,R.style.dialog).setView(view).create();
        dialog.show();

        TextView title = (TextView) view.findViewById(R.id.tv_toast_title);
        EditText password = (EditText) view.findViewById(R.id.tv_toast_message);
        Button ok = (Button) view.findViewById(R.id.btn_toast_ok);
        Button no = (Button) view.findViewById(R.id.btn_toast_no);

        switch (type) {
            case 0:
                title.setText("请输入密码");
                password.setHint("请输入密码");
                break;
            case 1:
                title.setText("请输入银行密码");
                password.setHint("请输入银行密码");
                break;
            case 2:
                title.setText("请输入资金密码");
                password.setHint("请输入资金密码");
                break;
        }
        no.setOnClickListener(new BankDialogDismissListener(this,dialog));
        // The confirm listener receives the password field, the dialog and type, so the type
        // chosen here travels with the entered password.
        ok.setOnClickListener(new BankPasswordConfirmListener(this,password,dialog,type));
    }

    // 查询银行列表
    private void requestBankListQq() {
        // The handler is set on the network object before the request so that the reply reaches
        // this activity's handleMessage. bankCode is sent empty so the request is not tied to one
        // bank.
        appState.mTradeqqNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必输字段（资金账号，资金密码）
        transval.fundAccount = appState.qqAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.qqAccountInfo.loginInfo.password; // 资金密码
        transval.bankCode = ""; // required(银行编码)
        appState.mTradeqqNet.queryBankList(transval);
    }

    // 查询银行列表
    private void requestBankListGp() {
        // Same as requestBankListQq, but it uses the gp login info and network object.
        appState.mTradegpNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必输字段（资金账号，资金密码）
        transval.fundAccount = appState.gpAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.gpAccountInfo.loginInfo.password; // 资金密码
        transval.bankCode = ""; // required(银行编码)
        appState.mTradegpNet.queryBankList(transval);
    }

    //资金信息查询(查询资金账户)
    private void requestFundsQueryQq() {
        // Sends the qq funds query with the stored login credentials. Its reply is handled as arg1
        // 217.
        appState.mTradeqqNet.setHandler(handler);
        AccountRequest transval = new AccountRequest();
        // 必输字段（资金账号，资金密码）
        transval.fundAccount = appState.qqAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.password = appState.qqAccountInfo.loginInfo.password; // 资金密码

        appState.mTradeqqNet.queryFunds(transval);
    }

    //查询资金信息
    private void requestFundsQueryGp() {
        // Sends the gp fund-info query with the stored login credentials and a fixed second
        // argument of 1. Its reply is handled as arg1 2.
        appState.mTradegpNet.setHandler(handler);
        AccountLoginRequest transval = new AccountLoginRequest();
        // 必输字段（资金账号，资金密码）
        transval.fundAccount = appState.gpAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.password = appState.gpAccountInfo.loginInfo.password; // 资金密码

        appState.mTradegpNet.queryFundInfo(transval, 1);
    }

    // 查询银行余额
    final void queryBankBalanceQq() {
        // Sends the currently selected bank's code, account and currency with transferPassword as
        // the bank password. A bank must already be selected from the bank-list reply for these
        // fields to be set.
        appState.mTradeqqNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        transval.fundAccount = appState.qqAccountInfo.loginInfo.fundAccount;
        transval.accountPassword = appState.qqAccountInfo.loginInfo.password;
        transval.bankCode = bankCode;
        transval.bankAccount = bankAccount;
        transval.bankPassword = transferPassword;
        transval.currencyType = currencyType;
        Logger.info("查询银行余额--yhbm:", bankCode + "");
        appState.mTradeqqNet.queryBankBalance(transval);
    }

    // 查询银行余额
    final void queryBankBalanceGp() {
        // gp counterpart of queryBankBalanceQq, carrying the same selected-bank fields.
        appState.mTradegpNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        transval.fundAccount = appState.gpAccountInfo.loginInfo.fundAccount;
        transval.accountPassword = appState.gpAccountInfo.loginInfo.password;
        transval.bankCode = bankCode;
        transval.bankAccount = bankAccount;
        transval.bankPassword = transferPassword;
        transval.currencyType = currencyType;
        Logger.info("查询银行余额--yhbm:", bankCode + "");
        appState.mTradegpNet.queryBankBalance(transval);
    }

    /**
     * 查询银证转账-流水信息
     */
    private void queryTransferStatusQq() {
        // Only the login account and password are sent. Rows come back as arg1 44 and are parsed
        // into detailList.
        appState.mTradeqqNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必录字段=====start
        transval.fundAccount = appState.qqAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.qqAccountInfo.loginInfo.password; // 资金密码

        appState.mTradeqqNet.queryTransferFlow(transval);
    }

    /**
     * 查询银证转账-流水信息
     */
    private void queryTransferStatusGp() {
        // gp counterpart of queryTransferStatusQq.
        appState.mTradegpNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必录字段=====start
        transval.fundAccount = appState.gpAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.gpAccountInfo.loginInfo.password; // 资金密码

        appState.mTradegpNet.queryTransferFlow(transval);
    }

    /**
     * 执行银证转账交易
     *
     * @param type
     *            1表示银行转证券；2表示证券转银行
     */
    void transferBankSecuritiesQq(int type) {

        // Combines the login credentials, the selected bank, transferPassword for both password
        // fields and the trimmed amount text. The amount is sent as a string without any numeric
        // check here.
        appState.mTradeqqNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必录字段=====start
        transval.fundAccount = appState.qqAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.qqAccountInfo.loginInfo.password; // 资金密码
        transval.bankCode = bankCode; // 银行编码
        transval.fundPassword = transferPassword; // 资金密码
        transval.bankAccount = bankAccount; // 银行账号
        transval.bankPassword = transferPassword; // 银行密码

        transval.currencyType = currencyType; // 币种类型
        transval.amount = transferAmountEdit.getText().toString().trim(); // 转账金额
        transval.direction = type;

        Logger.info(TAG, "证券银行互转: 资金账号： " + transval.fundAccount
                + "银行账号：" + transval.bankAccount);
        Logger.info(TAG, "证券银行互转： 银行编码 :" + transval.bankCode + " 币种 "
                + currencyType + "划转方向" + type);

        appState.mTradeqqNet.transferFunds(transval);

    }

    /**
     * 执行银证转账交易
     *
     * @param type
     *            1表示银行转证券；2表示证券转银行
     */
    void transferBankSecuritiesGp(int type) {

        // gp counterpart of transferBankSecuritiesQq with the same field mapping.
        appState.mTradegpNet.setHandler(handler);
        BankInfo transval = new BankInfo();
        // 必录字段=====start
        transval.fundAccount = appState.gpAccountInfo.loginInfo.fundAccount; // 资金账号
        transval.accountPassword = appState.gpAccountInfo.loginInfo.password; // 资金密码
        transval.bankCode = bankCode; // 银行编码
        transval.fundPassword = transferPassword; // 资金密码
        transval.bankAccount = bankAccount; // 银行账号
        transval.bankPassword = transferPassword; // 银行密码

        transval.currencyType = currencyType; // 币种类型
        transval.amount = transferAmountEdit.getText().toString().trim(); // 转账金额
        transval.direction = type;
        Logger.info("证券银行互转-zjzh:", transval.fundAccount);
        Logger.info("证券银行互转-yhbm:", bankCode + currencyType);

        appState.mTradegpNet.transferFunds(transval);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves the current selection unchanged.
        if (null == data) {
            return;
        }
        String name = data.getStringExtra("Bank_Name");
        switch (requestCode) {
            case 0:
                // The label is updated before matching. If no bank has that name, the screen shows
                // it but bankCode, currencyType and bankAccount keep their earlier values. If
                // several banks share the name, the last match in bankList wins.
                showBankName(name);
                for (int i=0; i<bankList.size(); i++){
                    if (name.equals(bankList.get(i).bankName)){
                        bankCode = (bankList.get(i).bankCode); // 银行编码
                        currencyType = bankList.get(i).currencyType;
                        bankAccount = (bankList.get(i).bankAccount); // 银行账户
                    }
                }
                break;
        }
    }
}
