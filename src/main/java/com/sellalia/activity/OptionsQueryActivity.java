/*
 * Builds the option query menu from the "opt_期权查询菜单" trade config section and shows one row per
 * entry. A tapped row opens OptionsQueryManageActivity with the config section for that query.
 */
package com.sellalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.utils.ConfigFile;
import com.sellalia.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OptionsQueryActivity extends BaseActivity
{
    
    private ListView listView;
    
    /**
     * The config is fetched once and reused if loadMenu runs again.
     */
    private ConfigFile menuConfig;
    
    /**
     * 查询名称
     */
    ArrayList<String> queryNames;
    
    /**
     * 查询所对应的code
     */
    ArrayList<String> queryCodes;
    
    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        setContentView(R.layout.ql_activity_options_query);
    }
    
    @Override
    protected void initData()
    {
        loadMenu();
        bindAdapter();
    }
    
    @Override
    protected void initListener()
    {
        listView.setOnItemClickListener(itemClickListener);
    }
    
    @Override
    protected void initOther()
    {
        
    }
    
    @Override
    protected void handleMessage(Message msg)
    {
        
    }
    
    /**
     * 加载列表
     */
    private void loadMenu()
    {
        if (menuConfig == null)
        {
            menuConfig = netCallback.getTradeCfg();
        }
        // Both lists are replaced on each load and stay index-aligned, with the name and code
        // taken from comma fields 1 and 3 of each entry.
        queryNames = new ArrayList<String>();
        queryCodes = new ArrayList<String>();
        int elementCount = menuConfig.getInt("opt_期权查询菜单", "cn", 0);
        for (int i = 0; i < elementCount; i++)
        {
            String eleid = "c" + (i + 1);
            String temp = menuConfig.getString("opt_期权查询菜单", eleid, "");
            String menuName = StringUtil.getValue(temp, 1, ',');
            String code = StringUtil.getValue(temp, 3, ',');
            queryNames.add(menuName);
            queryCodes.add(code);
        }
    }
    
    @Override
    protected void initView()
    {
        TextView titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText("查询");
        listView = (ListView)findViewById(R.id.listview);
        findViewById(R.id.tv_back).setOnClickListener(new QueryFinishClickListener(this));
    }
    
    private void bindAdapter()
    {
        // With no menu entries no adapter is set, so the list stays empty.
        if (queryNames.size() < 1)
        {
            return;
        }
        List<QueryOptionItem> queryItems = new ArrayList<QueryOptionItem>();
        OptionsQueryAdapter adapter = null;
        for (String name:queryNames)
        {
            queryItems.add(new QueryOptionItem(this,false,name));
        }
        // Each name becomes one QueryOptionItem, and the rows follow config order.
        adapter = new OptionsQueryAdapter(this,this,R.layout.ql_item_opquery_content_black,queryItems);
        listView.setAdapter(adapter);
    }
    
    /**
     * 查询菜单点击事件
     */
    private OnItemClickListener itemClickListener = new OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // The config section "opt_期权" + name is passed on, and the next screen branches on its
            // text (for example "历史"). Renaming a menu label in config changes behaviour there.
            String queryType = queryNames.get(position);
            Intent intent = new Intent(OptionsQueryActivity.this,OptionsQueryManageActivity.class);
            intent.putExtra("query_type","opt_期权" + queryType);
            startActivity(intent);
        }
    };
}
