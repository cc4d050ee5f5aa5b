/*
 * Builds the home screen with two swipeable pagers. The upper pager shows menu grids of up to
 * menuPageSize items read from the "sytype" section of the ini config. The lower pager shows a
 * carousel of IconUtils.homeImages whose click targets come from the "opt_首页图片" section of the
 * trade config. Each pager has a row of dot ImageViews, first one selected. initViews inflates the
 * pages, fills their grids through loadMenuPage and builds the dots, and initData then attaches
 * ViewListPagerAdapter and DotIndicatorPageListener to both pagers, so initViews must run first.
 */
package com.sellalia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.HomeMenuItem;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.IconUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.TradeConfig;

import java.util.ArrayList;
import java.util.List;

public class SyFragment extends BaseFragment {

    static final String TAG25 = SyFragment.class.getSimpleName();

    ViewPager menuPager;                              // 功能菜单页面切换容器
    private ViewPager videoPager;                     // 视频菜单页面切换容器
    GridView menuGrid;                        // 当前菜单表格
    /**
     * Reassigned for every page after the first, so it refers to the grid of the last such page
     * built.
     */
    private GridView subMenuGrid;                     // 若超过指定数量 -- 则多出的菜单表格
    private LinearLayout menuDots, videoDots;                  // 功能菜单页面底部点容器
    private List<View> menuPages = new ArrayList<>();            // 功能菜单页面容器
    private List<View> videoPages = new ArrayList<>();         // 视频菜单页面容器
    private List<ImageView> menuDotViews = new ArrayList<>();           // 点数组
    private List<ImageView> videoDotViews = new ArrayList<>();          // 视屏点数组

    /**
     * Rebuilt from the config on every loadMenuPage call; entries with empty values are skipped,
     * so positions here can differ from the menuN key numbers.
     */
    List<HomeMenuItem> menuItems = new ArrayList<>();  // 菜单项列表

    private TradeConfig iniFile = null;                    // 配置文件类
    /**
     * Maximum items per menu page. Page two starts after the menuItems positions page one used.
     */
    private int menuPageSize = 8;             // 当前页最大菜单表格数
    /**
     * When true, items named 股票交易 are left out of the first menu page.
     */
    private boolean hasStockAccount = false;       // 有无股票账户

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_sy, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        TextView tvBack = (TextView) rootView.findViewById(R.id.tv_back);
        // The back button appears only in open-SDK mode.
        if (app.getIsOpenSdk()) {
            tvBack.setVisibility(View.VISIBLE);
            tvBack.setOnClickListener(new SyBackClickListener(SyFragment.this));
        } else {
            tvBack.setVisibility(View.GONE);
        }

        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.ql_title_sy);

        //功能菜单ViewPager
        View menuView = rootView.findViewById(R.id.view_menu);
        menuPager = (ViewPager) menuView.findViewById(R.id.viewPager);
        //圆点容器
        menuDots = (LinearLayout) menuView.findViewById(R.id.ll_dots);

        iniFile = app.getMIniFile(); // 获取配置文件类

        // 获取是否有股票账号信息
        if (iniFile.readInt("HaveStock", "isHave", 0) == 1) {
            hasStockAccount = true;
        }

        int menuCount = iniFile.readInt("sytype", "num", 0);
        // Rounds up, so 10 items give 2 pages, 8 give 1 and 0 give none, in which case no grid is
        // built; the count is the configured number, before empty entries or the hidden item are
        // removed.
        int pages = (int) Math.ceil((double) menuCount / (double) menuPageSize);
        Logger.info(TAG25, "menuCount:" + menuCount + " pageNum:" + pages);

        // With zero or one page there is nothing to swipe, so the dot row is hidden.
        menuDots.setVisibility(pages <= 1 ? View.GONE : View.VISIBLE);

        for (int i = 0; i < pages; ++i) {
            //加载功能菜单分页
            View ppView = LayoutInflater.from(context).inflate(R.layout.ql_view_slide_content, null);
            //小圆点控件初始化
            ImageView dot = new ImageView(context);

            // Page 0 fills menuGrid and every later page fills subMenuGrid, which loadMenuPage
            // then reads.
            if (i == 0) {
                // 采点的设置
                menuGrid = (GridView) ppView.findViewById(R.id.gv_menu);
                dot.setImageResource(R.drawable.dot_select);
            } else {
                subMenuGrid = (GridView) ppView.findViewById(R.id.gv_menu);
                dot.setImageResource(R.drawable.dot_normal);
            }

            // Must follow the grid assignment above, because loadMenuPage sets the adapter on
            // menuGrid or subMenuGrid; only page indexes 0 and 1 have a case there, so a third
            // page stays empty.
            loadMenuPage(i);

            dot.setPadding(15, 0, 0, 0);    // 原点距离

            menuDotViews.add(dot);          // 对应加进去
            menuPages.add(ppView);          // 添加页面
            menuDots.addView(dot);
        }

        initVideoPager();
    }

    /**
     * 首页图片轮播
     */
    private void initVideoPager() {
        //轮播ViewPager
        View videoView = rootView.findViewById(R.id.view_video);
        videoPager = (ViewPager) videoView.findViewById(R.id.viewPager);
        videoDots = (LinearLayout) videoView.findViewById(R.id.ll_dots);

        // tradeCfg is fetched from the app only when it has not been set yet.
        if (tradeCfg == null) {
            tradeCfg = app.getTradeCfg();
        }

        // 制作轮播图片
        int videoCount = tradeCfg.readInt("opt_首页图片", "cn", 0);
        // Images always come from IconUtils.homeImages by position. A configured count larger than
        // that array falls back to the array length.
        if (videoCount==0 || videoCount > IconUtils.homeImages.length){
            // 从本地取值
            videoCount = IconUtils.homeImages.length;
        }

        // Entry i reads key "c"+(i+1), so the first image uses c1; fields 2 and 3 of the
        // comma-separated value become the click name and URL.
        for (int i = 0; i < videoCount ; ++i) {
            String config = tradeCfg.readString("opt_首页图片", "c" + (i + 1), "");
            String videoName = StringUtils.getField(config, 2, ',');
            String videoUrl = StringUtils.getField(config, 3, ',');

            ImageView iconView = new ImageView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
                    ViewGroup.LayoutParams.MATCH_PARENT);// 高度
            iconView.setLayoutParams(params);
            // 设置内边距
            int padding = (int) DensityUtils.dp2px(context, 10);
            iconView.setPadding(padding, padding, padding, padding);
               // The index stays inside homeImages because videoCount was capped to its length
               // above.
               iconView.setImageResource(IconUtils.homeImages[i]);

            iconView.setOnClickListener(new ExplainClickListener(SyFragment.this, videoName, videoUrl));
            iconView.setScaleType(ImageView.ScaleType.FIT_XY);
            videoPages.add(iconView);

            // 圆点个数配置
            ImageView imageView = new ImageView(context);

            // Dot order follows page order, with the first dot selected to match the pager's
            // starting page.
            if (i == 0) {
                imageView.setImageResource(R.drawable.dot_select);
            } else {
                imageView.setImageResource(R.drawable.dot_normal);
            }

            imageView.setPadding(15, 0, 0, 0);
            videoDotViews.add(imageView);
            videoDots.addView(imageView);
        }

        // With a single image the dots give no information, so they are hidden.
        if (videoCount == 1) {
            videoDots.setVisibility(View.GONE);
        }

    }

    @Override
    public void initData() {
        //功能菜单ViewPager赋适配器
        menuPager.setAdapter(new ViewListPagerAdapter(SyFragment.this, menuPages));
        menuPager.addOnPageChangeListener(new DotIndicatorPageListener(SyFragment.this, menuDotViews));
        //轮播ViewPager容器设置
        videoPager.setAdapter(new ViewListPagerAdapter(SyFragment.this, videoPages));
        videoPager.addOnPageChangeListener(new DotIndicatorPageListener(SyFragment.this, videoDotViews));

    }

    @Override
    public void handleMessage(Message msg) {

    }

    /**
     * 加载显示的菜单项
     *
     * @param pageIndex 页索引[0/1]
     */
    private void loadMenuPage(int pageIndex) {
        // Each call re-reads the whole "sytype" section, so menuItems always holds the full menu,
        // and each page then selects its slice from it.
        int count = iniFile.readInt("sytype", "num", 0);
        menuItems.clear();
        for (int index = 0; index < count; index++) { // 获取首页的菜单数量
            String keyName = "menu" + (index + 1);
            String value = iniFile.readString("sytype", keyName, "");
            if (value.length() > 0) {
                String name = StringUtils.getField(value, 1, ','); // 菜单名称
                String iconName = StringUtils.getField(value, 2, ','); // 菜单图标名
                // getIdentifier returns 0 when no mipmap has that name, so such an item gets
                // resource id 0.
                int resourceId = getResources().getIdentifier(iconName, "mipmap", context.getPackageName()); // 获取资源Id
                menuItems.add(new HomeMenuItem(resourceId, name));
            }
        }
        // 加载表格对应要显示的菜单项
        switch (pageIndex) {
            case 0:
                // 第一页菜单显示
                List<HomeMenuItem> list1 = new ArrayList<>();
                int index = 0;
                for (HomeMenuItem item : menuItems) {
                    // The skipped 股票交易 item does not advance index, so page one holds the first 8
                    // other items. Page two starts after the positions page one used and hides
                    // nothing.
                    if (index < menuPageSize) {
                        // 是否隐藏股票交易显示（隐藏的菜单不占位）
                        if (item.name.equals("股票交易") && hasStockAccount) {
                            continue;
                        }
                        list1.add(item);  // 第一页菜单
                    }
                    ++index;
                }

                menuGrid.getViewTreeObserver().addOnGlobalLayoutListener(new SyLayoutHeightListener(SyFragment.this));
                menuGrid.setAdapter(new SyLabelAdapter(SyFragment.this, getActivity(), R.layout.ql_item_gridview_menu, list1));
                // The listener is given pageIndex so a tapped grid position can be matched to the
                // right slice of menuItems.
                menuGrid.setOnItemClickListener(new SyGridItemClickListener(this, pageIndex));
                break;
            case 1:
                // 第二页菜单的显示
                List<HomeMenuItem> list2 = new ArrayList<>();
                int size = menuItems.size();
                int start = menuPageSize;
                // Counts hidden items among the first start positions, and start grows while
                // scanning. For example, with 12 items and 股票交易 at position 3, start becomes 9,
                // page one shows positions 0-2 and 4-8, and page two shows 9-11.
                for (int i = 0; i < start && i < size; ++i) {
                    if (menuItems.get(i).name.equals("股票交易") && hasStockAccount) {
                        ++start;
                    }
                }
                for (int i = start; i < size; ++i) {
                    list2.add(menuItems.get(i));
                }
                subMenuGrid.setAdapter(new SyLabelCopyAdapter(this, getActivity(), R.layout.ql_item_gridview_menu, list2));
                subMenuGrid.setOnItemClickListener(new SyGridItemClickListener(this, pageIndex));
                break;
        }
    }
}
