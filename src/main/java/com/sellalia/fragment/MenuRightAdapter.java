/*
 * Binds the right-side menu's string rows, giving row 0 special handling driven by the fragment's
 * favorite and tradeEnabled flags; every other row shows its arrow and a name in the main text
 * color, with the progress bar gone.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.adapter.ViewHolder;

/**
 * 菜单适配器
 */
class MenuRightAdapter extends AbstractHolderAdapter<String> {
    final MenuRightFragment fragment;

    MenuRightAdapter(MenuRightFragment fragment, Context context, int resId) {
        super(context, resId);
        this.fragment = fragment;
    }

    /**
     * Every property is set in both branches, so the look depends only on position and the two
     * flags, whatever view the holder supplies; INVISIBLE on row 0's arrow still takes layout
     * space, unlike GONE.
     */
    @Override
    public void convert(ViewHolder holder, String item) {
        // 箭头显示
        holder.getView(R.id.iv_arrow)
                .setVisibility(holder.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);

        // 名称
        TextView nameText = (TextView) holder.getView(R.id.tv_name);
        nameText.setText(item);
        // Red marks the favorite state on row 0; it is only seen while tradeEnabled is false.
        if (holder.getPosition() == 0 && fragment.favorite) {
            nameText.setTextColor(Color.RED);
        } else {
            nameText.setTextColor(fragment.textMainColor);
        }
        // With tradeEnabled, row 0 swaps its name for the progress bar.
        nameText.setVisibility(holder.getPosition() == 0 && fragment.tradeEnabled ?
                View.GONE : View.VISIBLE);

        // 进度条
        holder.getView(R.id.progress)
                .setVisibility(holder.getPosition() == 0 && fragment.tradeEnabled ?
                        View.VISIBLE : View.GONE);
    }
}
