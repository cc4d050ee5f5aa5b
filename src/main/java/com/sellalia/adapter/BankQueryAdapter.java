/*
 * Shows bank records as list rows with a fixed name column and a horizontally scrolling set of
 * cells. Each new row view hands its scroll view to the fragment, gets one centered 40dp cell per
 * column id at a fifth of the given width, and keeps its holder in the view tag. Binding hides the
 * bank item view, puts the record's flow time in the name column, fills the cells by position
 * through getCellText, and gives every cell a click listener for that row.
 */
package com.sellalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.BankDetail;
import com.sellalia.fragment.BankQueryFragment;
import com.sellalia.utils.DensityUtils;
import com.sellalia.view.LinkageHScrollView;

import java.util.ArrayList;
import java.util.List;

public class BankQueryAdapter extends BaseAdapter {
    private Context context;
    private int width = 0;
    private BankQueryFragment fragment;
    private List<Integer> columnIds;
    /**
     * setItems replaces this with the caller's list rather than copying it, and a null list makes
     * getCount return 0.
     */
    private List<BankDetail> items = new ArrayList();

    public BankQueryAdapter(Context context, int i, List<Integer> list, BankQueryFragment bankQueryFragment) {
        this.context = context;
        this.width = i;
        this.columnIds = list;
        this.fragment = bankQueryFragment;
    }

    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public void setItems(List<BankDetail> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @SuppressLint({"NewApi"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        BankQueryViewHolder bankQueryViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.ql_item_listview_bankquery, viewGroup, false);
            bankQueryViewHolder = new BankQueryViewHolder(this);
            bankQueryViewHolder.bankItemView = view.findViewById(R.id.view_bank_list_item);
            bankQueryViewHolder.scrollView = (LinkageHScrollView) view.findViewById(R.id.lhsv);
            // Mode 2 is View.OVER_SCROLL_NEVER, which turns off the over-scroll effect on the
            // row's horizontal scroll.
            bankQueryViewHolder.scrollView.setOverScrollMode(2);
            // The scroll view is handed over only at inflation, so each recycled scroll view
            // reaches the fragment once; without a fragment this step is skipped.
            if (this.fragment != null) {
                this.fragment.addScrollView(bankQueryViewHolder.scrollView);
            }
            bankQueryViewHolder.cellContainer = (LinearLayout) view.findViewById(R.id.ll_group);
            bankQueryViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            bankQueryViewHolder.nameView.setTextColor(this.context.getResources().getColorStateList(R.color.ql_text_main));
            int size = this.columnIds.size();
            for (int i2 = 0; i2 < size; i2++) {
                TextView textView = new TextView(this.context);
                // For example, a width of 1000 px gives cells 200 px wide through integer
                // division, however many columns there are.
                textView.setLayoutParams(new LinearLayout.LayoutParams(this.width / 5, (int) DensityUtils.dip2px(this.context, 40.0f)));
                textView.setGravity(17);
                bankQueryViewHolder.cellContainer.addView(textView);
            }
            view.setTag(bankQueryViewHolder);
        } else {
            bankQueryViewHolder = (BankQueryViewHolder) view.getTag();
        }
        BankDetail bankDetail = this.items.get(i);
        bankQueryViewHolder.bankItemView.setVisibility(View.GONE);
        bankQueryViewHolder.nameView.setText(bankDetail.flowTime);
        // Cells are filled by their position, not by column id: the first four show apply time,
        // document number, amount and balance, and any further cell gets the empty default.
        for (int i3 = 0; i3 < bankQueryViewHolder.cellContainer.getChildCount(); i3++) {
            View childAt = bankQueryViewHolder.cellContainer.getChildAt(i3);
            if (childAt instanceof TextView) {
                TextView textView2 = (TextView) childAt;
                textView2.setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                textView2.setText(getCellText(i3, bankDetail));
                // A new listener is made on every bind so a recycled cell always refers to its
                // current row.
                textView2.setOnClickListener(new BankQueryItemClickListener(this, i));
            }
        }
        return view;
    }

    public String getCellText(int i, BankDetail bankDetail) {
        String str = "";
        switch (i) {
            case 0:
                return bankDetail.applyTime;
            case 1:
                return bankDetail.documentNo;
            case 2:
                return bankDetail.amount;
            case 3:
                return bankDetail.balance;
            default:
                return str;
        }
    }
}
