/*
 * Supplies rows for a spinner over the activity's static yybList and shows only the name part of
 * each entry. Row views are reused through YybViewHolder. Because the selection is recorded while
 * rows are drawn, the activity's fields follow the spinner's selection each time it redraws.
 */
package com.sellalia.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.anxin.qqb.R;

class LoginForGPYybAdapter extends BaseAdapter {
    final LoginForGPActivity activity;

    LoginForGPYybAdapter(LoginForGPActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the spinner shows no rows.
        return LoginForGPActivity.yybList == null ? 0 : LoginForGPActivity.yybList.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position boxed; callers read the entry text from yybList instead.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        YybViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(activity.context).inflate(R.layout.ql_spinner_yyb_item, parent, false);
            holder = new YybViewHolder(this);
            holder.textView = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(holder);
        } else {
            holder = (YybViewHolder) view.getTag();
        }
        // Only the spinner's selected row sets yybItem, yybPosition and app.yybCode.
        String item = LoginForGPActivity.yybList[position];
        // Entries have the form "name,code"
        String[] parts = item.split(",");
        if (parent instanceof Spinner && ((Spinner) parent).getSelectedItemPosition() == position) {
            activity.yybItem = item;
            activity.yybPosition = position;
            // The selected entry needs text after its comma: "Main,001".split(",") gives {"Main",
            // "001"}, but an entry with no comma has no parts[1].
            activity.app.yybCode = parts[1];
        }
        holder.textView.setText("" + parts[0]);
        return view;
    }
}
