/*
 * Turns a tap on one of the user's contract rows into the activity's result. It copies the
 * StockQuote into a HyInfo, stores it as JSON under "hyinfo", then sets result code 989 and
 * finishes, the same way as the all-contracts listener.
 */
package com.sellalia.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.StockQuote;
import com.sellalia.utils.PreferenceHelper;

class ChooseMineItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseMineContractFragment fragment;

    ChooseMineItemClickListener(ChooseMineContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StockQuote item = fragment.adapter.getItem(position);
        HyInfo info = new HyInfo();
        info.name = item.name;
        info.code = item.code;
        info.market = item.market;
        // optionType 0 maps to "C"; any other value maps to "P".
        info.optionType = item.optionType == 0 ? "C" : "P";
        PreferenceHelper.getInstance(fragment.context).put("hyinfo", new Gson().toJson(info));

        // No Intent is attached, so the choice travels only through the "hyinfo" preference
        // written above.
        fragment.getActivity().setResult(989);
        fragment.getActivity().finish();
    }
}
