/*
 * Reads the fund columns for option ordering from the trade configuration, sends a funds query for
 * the logged-in option account, and formats a funds reply into label-plus-value lines. loadConfig
 * fills labels and keys side by side, one entry per configured column at the same index. buildRows
 * walks both lists, so loadConfig has to run before buildRows. queryAccount only sends the
 * request; buildRows takes whatever TradeResponse the caller passes in.
 */
package com.sellalia.qqtrade.query;

import android.text.TextUtils;

import com.sellalia.app.QlMobileApp;
import com.sellalia.bean.AccountRequest;
import com.sellalia.protocol.TradeResponse;
import com.sellalia.utils.Logger;
import com.sellalia.utils.TradeConfig;
import com.sellalia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OptionOrderHelper {
    private static final String TAG = OptionOrderHelper.class.getSimpleName();

    /**
     * labels[i] is the caption for response field keys[i].
     */
    private List<String> labels = new ArrayList<>();
    private List<Integer> keys = new ArrayList<>();

    /**
     * Each cN entry is comma-separated: field 1 is the caption, and field 3 is a format whose
     * first ':'-separated part is the response field key. The callback fires synchronously with
     * the label list, even when cn is 0 and the list is empty.
     */
    public void loadConfig(ConfigCallback callback){
        TradeConfig tcfg = QlMobileApp.getInstance().getTradeCfg();
        int num = tcfg.getInt("opt_期权下单资金","cn",0);
        for (int i = 0; i < num; i++) {
            String colStr = tcfg.getString("opt_期权下单资金", "c"+(i+1), "");
            String label = StringUtils.getValue(colStr, 1, ',');
            labels.add(label);

            String format = StringUtils.getValue(colStr, 3, ',');
            int filedKey = StringUtils.getIntValue(format, 1, ':');
            keys.add(filedKey);
        }
        callback.onLoaded(labels);
    }

    public void queryAccount(){
        QlMobileApp qlMobileApp = QlMobileApp.getInstance();
        AccountRequest accountRequest = new AccountRequest();
        accountRequest.accountId = qlMobileApp.qqAccountInfo.basicInfo.accountId;
        accountRequest.sessionId = qlMobileApp.qqAccountInfo.basicInfo.sessionId;
        qlMobileApp.mTradeqqNet.queryFunds(accountRequest);
    }

    public List<String> buildRows(TradeResponse response){
        int riskIndex =0,phaseRiskIndex=0;
        List<String> tmpValues = new ArrayList<>();
        int i = 0;
        for(Integer key : keys){
            String label = labels.get(i);
            String tmpValue = response.getString(key);
            Logger.debug(TAG,"key:"+key+"  "+label+tmpValue);

            // A caption containing 实时风险度 marks the real-time risk row, and any other caption with
            // 风险度 marks the plain risk row. A later match overwrites an earlier one.
            if(label.contains("风险度")){
                if(label.contains("实时风险度")){
                    phaseRiskIndex = i;
                }else{
                    riskIndex = i;
                }
            }
            // A bare risk fraction becomes a percent string, so "0.5" gives "50.0%". An unparsable
            // value is logged and kept as it was.
            if(label.contains("风险度") && !tmpValue.contains("%")){
                try {
                    tmpValue = Float.parseFloat(tmpValue)*100+"%";
                } catch (Exception e) {
                    Logger.error(TAG, e.toString());
                }
            }

            if(TextUtils.isEmpty(tmpValue)){
                tmpValue = "0.0";
            }
            tmpValues.add(tmpValue);
            i++;
        }

        List<String> datas = new ArrayList<>();
        i = 0;
        // With more than three values, the result is the first two rows plus one risk row,
        // whichever risk is higher, with ties going to the real-time one; 12.5% against 30.0%
        // yields the second. With three or fewer values, every row is kept.
        if(tmpValues.size()>3){
            for(String tmpValue : tmpValues){
                if(i==2){
                    // 第三项显示两个风险度中较高的一个
                    float date1 = Float.parseFloat(tmpValues.get(riskIndex).split("%")[0]);
                    float date2 = Float.parseFloat(tmpValues.get(phaseRiskIndex).split("%")[0]);
                    if(date1>date2){
                        datas.add(labels.get(riskIndex)+tmpValues.get(riskIndex));
                    }else{
                        datas.add(labels.get(phaseRiskIndex)+tmpValues.get(phaseRiskIndex));
                    }
                    break;
                }else{
                    datas.add(labels.get(i)+tmpValue);
                }
                i++;
            }
        }else{
            for(String tmpValue : tmpValues){
                datas.add(labels.get(i) + tmpValue);
                i++;
            }
        }
        return datas;
    }
}
