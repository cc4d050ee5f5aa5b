/*
 * Spinner adapter over the stock fragment's static yybArray of "name,code" strings. Each row shows
 * the name. Drawing the spinner's selected row also stores that entry, its index and its code on
 * the fragment and the app.
 */
package com.sellalia.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.anxin.qqb.R;

class YybSpinnerAdapter extends BaseAdapter {
    final QLLoginGpFragment fragment;

    YybSpinnerAdapter(QLLoginGpFragment fragment){
        this.fragment=fragment;
    }

    public int getCount() {
        // A null array gives zero rows.
        return QLLoginGpFragment.yybArray == null ? 0 : QLLoginGpFragment.yybArray.length;
    }

    /**
     * Items are their own positions, not the entry strings.
     */
    public Object getItem(int i) {
        return i;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        YybViewHolder holder=null;
        if(view == null) {
            view= LayoutInflater.from(fragment.context).inflate(R.layout.ql_spinner_yyb_item, viewgroup, false);
            holder = new YybViewHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(holder);
        }else {
            holder = (YybViewHolder) view.getTag();
        }

        String yyb = QLLoginGpFragment.yybArray[i];

        // 每项格式为 "名称,代码"
        String[] tt = yyb.split(",");
        // Selection is recorded as a side effect of drawing. Only when the parent is the Spinner
        // itself and this row is its selected position do the fragment and app take the entry,
        // index and code.
        if (viewgroup instanceof Spinner && ((Spinner) viewgroup).getSelectedItemPosition() == i) {
            fragment.selectedYyb = yyb;
            fragment.selectedYybIndex = i;
            fragment.app.yybCode = tt[1];
        }

        holder.textView.setText("" + tt[0]);
        return view;
    }
}
