/*
 * Turns the option position reply into display records and quote requests, then fills price-based
 * cells once quotes arrive. loadColumns reads the column layout from config and sets columnKeys
 * and the role keys. loadPositions uses those keys to build one PositionInfo per record and
 * returns one StockQuote per record in the same order. applyQuotes then pairs quotes with
 * positions by that order, so the calls must come in this sequence.
 */
package com.sellalia.qqtrade.query;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.PositionInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.qqtrade.event.PositionEvent;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PriceUtils;
import com.sellalia.utils.TradeConfig;
import com.sellalia.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PositionQuery {
    private static final String TAG = PositionQuery.class.getSimpleName();
    private int directionColumn;
    /**
     * Holds one response field key per configured column, in config order, including columns
     * merged into one header.
     */
    protected List<Integer> columnKeys = new ArrayList<>();
    /**
     * These are the field keys of the name, average-price, current-price and profit columns, found
     * by caption text. Each stays 0 when no caption matches, and a later match wins.
     */
    private int nameColumn;
    private int avgPriceColumn;
    private int currentPriceColumn;
    private int profitColumn;
    private HyInfo hyInfo;
    private List<PositionInfo> positions = new ArrayList<>();
    /**
     * Record index of the first position matching the saved contract, or -1 when none matches.
     */
    private int selectedIndex = -1;

    /**
     * With six captions A to F this returns A, B/C, D/E and F, four headers for the six keys put
     * in columnKeys.
     */
    public List<String> loadColumns() {
        TradeConfig tcfg = QlMobileApp.getInstance().getTradeCfg();
        int num = tcfg.getInt("opt_期权下单持仓列表","cn",0);
        directionColumn = tcfg.getInt("opt_期权下单持仓列表","ccfx", 0);
        List<String> labels = new ArrayList<>();
        StringBuilder label = new StringBuilder();
        for (int i = 0; i < num; i++) {
            String colStr = tcfg.getString("opt_期权下单持仓列表","c"+(i+1), "");
            String lab = StringUtils.getValue(colStr,1,',');
            String format = StringUtils.getValue(colStr,3,',');
            int filedKey = StringUtils.getIntValue(format,1,':');
            Logger.debug(TAG,"filedKey:"+filedKey+" label:"+lab);
            if(lab.contains("合约名称")){
                nameColumn = filedKey;
            }
            if(lab.contains("均价")){
                avgPriceColumn = filedKey;
            }
            if(lab.contains("现价")){
                currentPriceColumn = filedKey;
            }
            if(lab.contains("盈亏")){
                profitColumn = filedKey;
            }

            // 第2、4列与下一列合并为一个标题
            if(i==1  || i==3){
                label.append(lab);
                label.append("/");
            }else{
                label.append(lab);
                labels.add(label.toString());
                label.delete(0, label.length());
            }
            columnKeys.add(filedKey);
        }
        return labels;
    }

    public List<Integer> getColumnKeys(){
        return columnKeys;
    }

    /**
     * Each call clears positions and the selection, so they reflect only the latest response.
     */
    public List<StockQuote> loadPositions(TradeResponse response){
        Logger.info(TAG,"开始加载持仓列表");
        // readHyInfo returns null without a saved "hyinfo" entry; then no position is selected.
        hyInfo = readHyInfo();
        if(hyInfo != null){
            Logger.info(TAG,"选中的market:"+(int) hyInfo.market+"hydm:"+hyInfo.code);
        }
        positions.clear();
        selectedIndex = -1;

        List<StockQuote> stockQuotes = new ArrayList<>();
        // This is posted as-is when nothing matches, so the event always carries a non-null
        // position.
        PositionInfo info1 = new PositionInfo();


        int recNum = response.getRecordCount();
        Logger.debug(TAG,"recNum:"+recNum);
        for (int j = 0; j < recNum; j++) {
            // The reads below take values from the current record, so it must be selected first.
            response.moveToRecord(j);
            PositionInfo info = new PositionInfo();
            info.values.clear();
            // values holds the trimmed text of every configured column, keyed by field key; the
            // role keys later pick cells from it.
            for (Integer fileKey : columnKeys) {
                info.values.put(fileKey,response.getString(fileKey).trim());
            }

            info.name = info.contractName = response.getString(nameColumn).trim();
            info.direction = response.getInt(directionColumn);
            info.market = response.getInt(7);
            info.holderAccount = info.shareholderAccount = response.getString(5);
            info.availableCount = info.availableQty = response.getString(31);
            info.code = info.contractCode = response.getString(20);//合约代码

            info.optionType = response.getString(23);
            info.frozenCount = response.getString(32);
            info.isPosition = info.hasPosition = true;

            info.holdCount = info.holdQty = response.getString(34);//持仓数量
            info.exchange = response.getString(23);
            info.positionType = info.coveredFlag = response.getInt(28);
            info.marketName = response.getString(29);
            info.expireDate = response.getString(54);
            info.costPrice = response.getString(40);
            info.totalCost = response.getString(36);
            info.todayCount = response.getString(33);
            info.totalCount = response.getString(34);
            positions.add(info);


            // 选中与保存的合约相同的第一条持仓
            if(hyInfo != null && TextUtils.equals(hyInfo.code,info.code) && ((hyInfo.market==18?1:2) == info.market) && selectedIndex==-1 && hyInfo.coveredFlag==-1 && hyInfo.direction==-1){
                info.selected = true;
                selectedIndex = j;
                info1 = info;
            }else if(hyInfo != null && TextUtils.equals(hyInfo.code,info.code) && ((hyInfo.market==18?1:2) == info.market) && selectedIndex==-1 && hyInfo.coveredFlag!=-1 && hyInfo.direction!=-1 && info.coveredFlag==hyInfo.coveredFlag && info.direction ==hyInfo.direction){
                info.selected = true;
                selectedIndex = j;
                info1 = info;
            }

            StockQuote quote = new StockQuote();
            quote.code = info.code;
            // This is the reverse mapping: market 1 becomes 18 and any other value becomes 19, so
            // a record with market 2 asks for market 19.
            quote.market = (byte)(info.market == 1?18:19);

            stockQuotes.add(quote);
        }

        // One event is posted per call, after all records, with type 0.
        EventBus.getDefault().post(new PositionEvent(0,info1));

        return stockQuotes;
    }

    public List<PositionInfo> getPositions(){
        return positions;
    }

    /**
     * Quote i updates position i, so quotes must follow the order loadPositions returned. More
     * quotes than positions throws IndexOutOfBoundsException, and fewer leave the last positions
     * without prices.
     */
    public List<PositionInfo> applyQuotes(List<StockQuote> quotes){
        int index = 0;
        for(StockQuote q : quotes){
            PositionInfo info = positions.get(index);

            info.lastPrice = PriceUtils.formatPrice(q.lastPrice,q.decimals,q.decimals);
            info.buyPrice = PriceUtils.formatPrice(q.sellPrice,q.decimals,q.decimals);
            info.sellPrice = PriceUtils.formatPrice(q.buyPrice,q.decimals,q.decimals);
            info.preClose = PriceUtils.formatPrice(q.preClose,q.decimals,q.decimals);

            //现价
            if(TextUtils.isEmpty(info.values.get(currentPriceColumn))){
                // Only cells the response left empty are derived; a value sent by the server
                // stays.
                info.values.put(currentPriceColumn, info.lastPrice);
            }

            //均价
            if(TextUtils.isEmpty(info.values.get(avgPriceColumn))){
                try {
                    float cbj = Float.parseFloat(info.totalCost);
                    float cc = Float.parseFloat(info.holdCount);
                    // Average = totalCost / (holdCount × multiplier), rounded half-up to the
                    // quote's decimals: 5000 / (2 × 10000) with 4 decimals gives 0.2500. A zero
                    // count yields an infinite or NaN float that BigDecimal rejects, which, like
                    // any parse failure, ends in "0.00".
                    BigDecimal avgCostPrice = new BigDecimal(cbj/(cc*q.multiplier.shortValue())).setScale(q.decimals, BigDecimal.ROUND_HALF_UP);
                    info.values.put(avgPriceColumn, avgCostPrice.toString());
                } catch (Exception e) {
                    info.values.put(avgPriceColumn, "0.00");
                }
            }

            //盈亏
            if(TextUtils.isEmpty(info.values.get(profitColumn))){
                try {
                    float cc = Float.parseFloat(info.holdCount);
                    float xj = Float.parseFloat(info.lastPrice);
                    float cbj = Float.parseFloat(info.costPrice);
                    float ljcb;
                    // Without totalCost, the cost is rebuilt as costPrice × holdCount ×
                    // multiplier.
                    if(TextUtils.isEmpty(info.totalCost)){
                        ljcb = (cbj*cc*q.multiplier.shortValue());
                    }else{
                        ljcb = Float.parseFloat(info.totalCost);
                    }
                    // Profit is cost minus market value: a cost of 6000, 2 lots, multiplier 10000
                    // and last price 0.25 give 6000 − 5000 = 1000.0.
                    float profit = ljcb - (q.multiplier.shortValue()*cc*xj);
                    info.values.put(profitColumn, String.valueOf(profit));
                } catch (Exception e) {
                    info.values.put(profitColumn, "0.00");
                }
            }

            index++;
        }
        return positions;
    }

    /**
     * Reads the saved contract as JSON under "hyinfo" from spUtils and parses it with Gson; an
     * empty result gives null.
     */
    private HyInfo readHyInfo(){
        QlMobileApp qlMobileApp = QlMobileApp.getInstance();
        String json = qlMobileApp.spUtils.getString("hyinfo");
        HyInfo info = null;
        if(!TextUtils.isEmpty(json)){
            info = new Gson().fromJson(json, HyInfo.class);
        }
        return info;
    }
}
