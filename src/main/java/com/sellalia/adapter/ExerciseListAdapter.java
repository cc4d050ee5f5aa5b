/*
 * Lists order items as exercise rows, each with a text line and a button. getView inflates the row
 * layout once per recycled view and keeps its text view and button in a holder stored in the view
 * tag. It then sets the text according to the mode given at construction and attaches a button
 * listener that opens the exercise screen for that row's item.
 */
package com.sellalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {
    Context context;
    /**
     * The constructor overwrites this with the list it is given, without copying it; a null list
     * gives a count of 0.
     */
    List<OrderItem> items = new ArrayList();
    private int mode;

    public ExerciseListAdapter(Context context2, List<OrderItem> list, int i) {
        this.items = list;
        this.context = context2;
        this.mode = i;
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

    public View getView(int position, View view, ViewGroup viewGroup) {
        ExerciseListViewHolder exerciseListViewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.ql_fragment_sy_lst, viewGroup, false);
            exerciseListViewHolder = new ExerciseListViewHolder(this);
            exerciseListViewHolder.contentView = (TextView) view.findViewById(R.id.tv_content1);
            exerciseListViewHolder.button = (Button) view.findViewById(R.id.btn_r1);
            view.setTag(exerciseListViewHolder);
        } else {
            exerciseListViewHolder = (ExerciseListViewHolder) view.getTag();
        }
        // In mode 0 only the first three rows get text, and later rows are cleared here. Mode 1
        // labels every row, and other modes set no text.
        if (this.mode == 0) {
            if (position < 3) {
                // For example, row 0 holding contract X that expires on D reads "1.X到期日D", where
                // 到期日 means expiry date.
                exerciseListViewHolder.contentView.setText((position + 1) + "." + this.items.get(position).contractName + "到期日" + this.items.get(position).expiryDate);
            } else {
                exerciseListViewHolder.contentView.setText("");
            }
        } else if (this.mode == 1) {
            exerciseListViewHolder.contentView.setText((position + 1) + "." + this.items.get(position).contractName + "到期日" + this.items.get(position).expiryDate);
        }
        // A fresh listener is made on each bind so a recycled row's button opens the item at its
        // current position.
        exerciseListViewHolder.button.setOnClickListener(new ExerciseItemClickListener(this, position));
        return view;
    }
}
