/*
 * Right-hand main menu, shown as a list. onCreateView inflates the layout and wires the back link,
 * which asks a SubMainActivity host to close the menu. It also installs a MenuRightAdapter and an
 * item listener, both built with this fragment. setMenuItems fills the list, and setFavoriteState
 * relabels its first row. The favorite, tradeEnabled and menuListener fields are package-visible.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.adapter.AbstractHolderAdapter;
import com.sellalia.app.QlMobileApp;

import java.util.ArrayList;
import java.util.List;

public class MenuRightFragment extends Fragment implements View.OnClickListener {
    QlMobileApp app;
    private View rootView;

    private TextView titleText;
    private ListView menuListView;
    private AbstractHolderAdapter<String> menuAdapter;
    boolean favorite = false;

    boolean tradeEnabled = false;

    int textMainColor;

    private AdapterView.OnItemClickListener itemClickListener = new MenuRightItemClickListener(this);

    ToggleCallback menuListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        rootView = inflater.inflate(R.layout.ql_fragment_menu_right, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        app = QlMobileApp.getInstance();
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText("主菜单");
        rootView.findViewById(R.id.tv_back).setOnClickListener(this);

        textMainColor = cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main);

        menuListView = (ListView) rootView.findViewById(R.id.lv_menu);
        menuAdapter = new MenuRightAdapter(this, getActivity(), R.layout.ql_item_listview_rightmenu);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public void onClick(View view) {
        if (getActivity() instanceof SubMainActivity) {
            ((SubMainActivity) getActivity()).closeRightMenu();
        }
    }

    /**
     * Needs menuAdapter, so it works only after onCreateView. The first row is always the
     * favourite entry, and five trade rows follow only when tradeEnabled is true. The parameter
     * does not update the tradeEnabled field.
     */
    public void setMenuItems(boolean tradeEnabled) {
        List<String> items = new ArrayList<>();
        items.add("加入自选");
        if (tradeEnabled) {
            items.add("委托风格");
            items.add("行权");
            items.add("证券锁定/解锁");
            items.add("历史查询");
            items.add("银衍转账");
        }
        menuAdapter.setItems(items);
    }

    /**
     * Before the view exists this returns without storing the flag. Otherwise it stores the flag
     * and redraws the rows without changing the list.
     */
    public void setTradeEnabled(boolean tradeEnabled) {
        if (menuAdapter == null) return;
        this.tradeEnabled = tradeEnabled;
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored before onCreateView. It rewrites row 0, which setMenuItems always fills with the
     * favourite entry.
     */
    public void setFavoriteState(boolean favorite) {
        if (menuAdapter == null) return;
        this.favorite = favorite;
        if (favorite)
            menuAdapter.setItem(0, "删除自选");
        else
            menuAdapter.setItem(0, "加入自选");
    }

    public void setMenuListener(ToggleCallback menuListener) {
        this.menuListener = menuListener;
    }
}
