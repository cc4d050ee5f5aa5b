/*
 * Shows a quote board: a horizontally scrolling strip of tiles for instruments listed under the
 * "exp" section of the app's ini file, above a list of instruments from the app-wide trade menu.
 * initData builds one tile per configured entry, and each visible resume or unhide reloads the
 * menu and subscribes both instrument sets to the quote feed. Snapshot (100) and push (101)
 * messages rewrite quoteList. refreshList then splits it into the tile data (favoriteList) and the
 * list data (txbjList). openSubPage opens a detail screen for a tile or for a trade-menu item.
 */
package com.sellalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.feng.skin.manager.entity.DynamicAttr;
import cn.feng.skin.manager.loader.SkinManager;

import com.anxin.qqb.R;
import com.google.gson.Gson;
import com.sellalia.activity.QQBDActivity;
import com.sellalia.activity.SubMainActivity;
import com.sellalia.activity.TxbjActivity;
import com.sellalia.bean.ColoredText;
import com.sellalia.bean.HyInfo;
import com.sellalia.bean.MenuItem;
import com.sellalia.bean.QuoteListResult;
import com.sellalia.bean.StockQuote;
import com.sellalia.bean.TradeMenu;
import com.sellalia.protocol.QuoteSubscriber;
import com.sellalia.utils.DensityUtils;
import com.sellalia.utils.Logger;
import com.sellalia.utils.PreferenceHelper;
import com.sellalia.utils.StringUtils;
import com.sellalia.utils.ViewUtils;
import com.sellalia.view.HScrollViewQQBD;
import com.sellalia.view.PanelVisibilityListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QQBDFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = QQBDFragment.class.getSimpleName();

    private TextView titleView;
    private TextView bdToggle;
    private ImageView moreIcon;
    private LinearLayout menuContainer;
    private ListView listView;
    private QQBDListAdapter menuAdapter;

    private ProgressBar progressBar;
    private boolean firstLoad = true;
    private int pendingCount=0;
    /**
     * Copy-on-write so the 101 handler can remove and reinsert entries while iterating: the loop
     * walks a snapshot and never throws ConcurrentModificationException.
     */
    private List<StockQuote> quoteList = new CopyOnWriteArrayList<>();
    private List<StockQuote> favoriteList = new CopyOnWriteArrayList<>();
    private List<StockQuote> txbjList = new CopyOnWriteArrayList<>();
    /**
     * Tile instruments parsed from the ini file, in configured order; requestData subscribes these
     * first, and refreshList matches quotes to them by code only.
     */
    private List<HyInfo> menuItems = new ArrayList<>();
    /**
     * Sort codes passed with every subscription; initData fills it from saved preferences plus a
     * trailing 30.
     */
    private List<Integer> sortCodes = new ArrayList<>();
    /**
     * True while the list under the tiles is hidden; onClick flips it together with the toggle
     * icon.
     */
    private boolean expanded = false;
    private int menuCount = 0;
    private HScrollViewQQBD hsvMenu;
    private int textColor;
    private int dividerColor;

    ImageView leftArrow;
    ImageView rightArrow;
    /**
     * Width of the right arrow image, used so three tiles fit between the two arrows.
     */
    int columnWidth;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ql_fragment_qqbd, container, false);
        return rootView;
    }

    @Override
    public void initViews() {
        TextView btnBack = rootView.findViewById(R.id.tv_back);
        // The back button appears when running as an SDK or when hosted by QQBDActivity; otherwise
        // it is removed from the layout.
        boolean isQQA = getActivity() instanceof QQBDActivity;

        if (app.getIsOpenSdk() || isQQA) {
            btnBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new QQBDBackClickListener(this));
        } else {
            btnBack.setVisibility(View.GONE);
        }

        listView = rootView.findViewById(R.id.lv_qqbd);
        titleView = rootView.findViewById(R.id.tv_title);
        bdToggle = rootView.findViewById(R.id.tv_bd);
        progressBar = rootView.findViewById(R.id.progressBar);

        menuContainer = rootView.findViewById(R.id.ll_hsv);
        leftArrow = rootView.findViewById(R.id.iv_left);
        rightArrow = rootView.findViewById(R.id.iv_right);
        hsvMenu = rootView.findViewById(R.id.hsl_qqbd);
        moreIcon = rootView.findViewById(R.id.iv_more);

        // Skin colors are read once here; initData sets them on the views it creates and also
        // passes those views to applySkin with the matching skin attributes.
        textColor = SkinManager.getInstance().getColor(R.color.ql_text_main);
        dividerColor = SkinManager.getInstance().getColor(R.color.ql_divider);



    }

    @Override
    public void initData() {
        menuAdapter = new QQBDListAdapter(this);

        tradeCfg = app.getMIniFile();
        // Number of configured tiles; with 0 the strip gets no children, and refreshList then does
        // nothing.
        menuCount = tradeCfg.getInt("exp", "num", 0);

        for (int i = 0; i < menuCount; i++) {
            String key = "menu" + (i + 1);
            String value = tradeCfg.getString("exp", key, "");
            // Blank entries are skipped, so menuItems can be shorter than menuCount, while the
            // loop below still builds one tile per count.
            if (value.length() > 0) {
                // Field 1 is read but discarded; only field 2 (code) and field 3 (market, narrowed
                // to a byte) are kept.
                StringUtils.getField(value, 1, ',');
                String code = StringUtils.getField(value, 2, ',');
                int market = StringUtils.getIntField(value, 3, ',');

                HyInfo item = new HyInfo();
                item.code = code;
                item.market = (byte) market;
                menuItems.add(item);
            }
        }

        columnWidth = ViewUtils.getSize(rightArrow)[0];

        for (int i = 0; i < menuCount; i++) {

            LinearLayout menuItem = new LinearLayout(context);
            menuItem.setPadding(0, 0, 0, 0);
            // Three tiles share the width between the arrows: with screenWidth 1080 and an arrow
            // width of 40, each tile is (1080 - 80 + 10) / 3 = 336 px.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    (screenWidth - (columnWidth * 2) +10)/ 3,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            menuItem.setOrientation(LinearLayout.VERTICAL);
            menuItem.setLayoutParams(itemParams);

            TextView titleText = new TextView(context);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            titleParams.setMargins(0, 10, 0, 5);
            titleText.setLayoutParams(titleParams);
            titleText.setGravity(Gravity.CENTER);
            titleText.setTextSize(16.0f);

            titleText.setTextColor(textColor);
            List<DynamicAttr> textAttrs = new ArrayList<>();
            textAttrs.add(new DynamicAttr("textColor", R.color.ql_text_main));
            // Besides setting the color directly, the view is passed to applySkin with its
            // textColor attribute mapped to the skin resource.
            applySkin(titleText, textAttrs);

            // Price and change views get no color here; refreshList sets their text and color from
            // each quote.
            TextView priceText = new TextView(context);
            LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            priceText.setLayoutParams(priceParams);
            priceText.setGravity(Gravity.CENTER);
            priceText.setTextSize(16.0f);

            TextView changeText = new TextView(context);
            LinearLayout.LayoutParams changeParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            changeParams.setMargins(0, 0, 0, 10);
            changeText.setLayoutParams(changeParams);
            changeText.setGravity(Gravity.CENTER);
            changeText.setTextSize(10.0f);

            menuItem.addView(titleText);
            menuItem.addView(priceText);
            menuItem.addView(changeText);

            int index = i;
            // i is the tile's position among tiles only; the dividers added below do not shift it.
            menuItem.setOnClickListener(new QQBDRetryClickListener(this, index, false));

            menuContainer.addView(menuItem);

            // Dividers go only between tiles, never after the last. They have no children, which
            // is how refreshList tells them apart from tiles.
            if (i < menuCount - 1) {
                LinearLayout divider = new LinearLayout(context);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
                        (int) DensityUtils.dpToPx(context, 1.0f),
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                dividerParams.setMargins(0, 5, 0, 5);
                divider.setLayoutParams(dividerParams);
                divider.setBackgroundColor(dividerColor);
                menuContainer.addView(divider);

                List<DynamicAttr> dividerAttrs = new ArrayList<>();
                dividerAttrs.add(new DynamicAttr("background", R.color.ql_divider));
                applySkin(divider, dividerAttrs);
            }
        }

        // The strip stays hidden until refreshList has quotes for both the tiles and the list.
        menuContainer.setVisibility(View.GONE);
        moreIcon.setImageResource(R.mipmap.qqbd_search);
        moreIcon.setVisibility(View.INVISIBLE);
        titleView.setText(getResources().getString(R.string.ql_qqbd));

        columnWidth = ViewUtils.getSize(rightArrow)[0];

        // Cleared first so repeated initData calls do not pile up codes; the saved codes come
        // first and 30 is appended after them.
        sortCodes.clear();
        sortCodes.addAll(app.spUtils.getSortCodes());
        sortCodes.add(30);

        hsvMenu.setScrollStateListener(scrollStateListener);
        bdToggle.setOnClickListener(this);
        listView.setAdapter(menuAdapter);
        listView.setOnItemClickListener(new QQBDItemClickListener(this));
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.log(TAG, "what:" + msg.what + " arg1:" + msg.arg1);
        switch (msg.what) {
            // Full snapshot for request type 12: it replaces quoteList wholesale.
            case 100:
                QuoteListResult result;
                if (msg.arg1 == 12 && (msg.obj instanceof QuoteListResult)) {
                    result = (QuoteListResult) msg.obj;
                    quoteList.clear();
                    quoteList.addAll(result.items);
                    refreshList(quoteList);
                    // Only the first snapshot sends 1234 through tradeCallback; case 1234 below
                    // hides the progress bar.
                    if (firstLoad) {
                        firstLoad = false;
                        tradeCallback.sendEmptyMessage(1234);
                    }
                }
                break;
            case 101:
                QuoteListResult update;
                // Pushes are dropped unless they are type-12 QuoteListResults and a snapshot has
                // already filled quoteList, so updates only patch an existing list.
                if (!(msg.arg1 != 12 || !(msg.obj instanceof QuoteListResult) || quoteList == null || quoteList.size() == 0)) {
                    update = (QuoteListResult) msg.obj;
                    for (StockQuote item : update.items) {
                        int index = 0;
                        // Every entry with the same code and market is replaced in place. Remove
                        // then add at the same index keeps the size and the positions of later
                        // entries, so index stays aligned with the snapshot being iterated. An
                        // update with no match is ignored.
                        for (StockQuote current : quoteList) {
                            if (TextUtils.equals(current.code, item.code) && current.market == item.market) {
                                quoteList.remove(index);
                                quoteList.add(index, item);
                            }
                            index++;
                        }
                    }
                    refreshList(quoteList);
                }
                break;
            case 1234:
                progressBar.setVisibility(View.GONE);
        }
    }

    private void refreshList(List<StockQuote> quotes) {
        // Nothing is drawn when the fragment is detached, the strip has no tiles, or quotes is
        // null or empty.
        if (getActivity() != null && menuContainer.getChildCount() >= 1 && quotes != null) {
            if (favoriteList != null && txbjList != null && quotes.size() >= 1) {
                favoriteList.clear();
                txbjList.clear();

                // Each quote is added to favoriteList once per tile item with the same code, and
                // to txbjList once per trade-menu item with the same code. Market is not compared,
                // so a code listed twice yields a duplicate entry. Both lists keep the order of
                // quotes, not the configured order.
                for (StockQuote quote : quotes) {
                    for (HyInfo favItem : menuItems) {
                        if (TextUtils.equals(favItem.code, quote.code)) {
                            favoriteList.add(quote);
                        }
                    }
                    for (MenuItem initItem : app.mTMenu.items) {
                        if (TextUtils.equals(initItem.code, quote.code)) {
                            txbjList.add(quote);
                        }
                    }
                }

                // If either list is empty, the tiles and the list keep their previous contents.
                if (favoriteList.size() >= 1 && txbjList.size() >= 1) {
                    int favIndex = 0;
                    for (int i = 0; i < menuContainer.getChildCount(); i++) {
                        LinearLayout menuItem = (LinearLayout) menuContainer.getChildAt(i);
                        // Dividers have no children and are skipped, and favIndex advances only on
                        // tiles, so the Nth tile shows the Nth favorite quote. Tiles beyond
                        // favoriteList keep their old text.
                        if (menuItem.getChildCount() > 1 && favIndex < favoriteList.size()) {
                            TextView titleText = (TextView) menuItem.getChildAt(0);
                            titleText.setText(favoriteList.get(favIndex).name);

                            // Formatted from lastPrice against preClose with the quote's decimals;
                            // the returned ColoredText carries both the text and the color.
                            ColoredText priceStr = StringUtils.formatPrice(context,
                                    favoriteList.get(favIndex).lastPrice,
                                    favoriteList.get(favIndex).preClose,
                                    favoriteList.get(favIndex).decimals,
                                    favoriteList.get(favIndex).decimals);
                            TextView priceTextView = (TextView) menuItem.getChildAt(1);
                            priceTextView.setText(priceStr.text);
                            priceTextView.setTextColor(priceStr.color);

                            ColoredText changeStr = StringUtils.formatColored(context,
                                    favoriteList.get(favIndex).change,
                                    favoriteList.get(favIndex).decimals,
                                    favoriteList.get(favIndex).decimals, true);


                            // The change rate is always formatted to 2 decimals, whatever the
                            // instrument's precision.
                            ColoredText rateStr = StringUtils.formatColored(context,
                                    favoriteList.get(favIndex).changeRate,
                                    2,
                                    2, true);

                            TextView changeTextView = (TextView) menuItem.getChildAt(2);
                            // The line reads change, two spaces, rate and "%", and takes its color
                            // from the rate rather than the change.
                            changeTextView.setText(changeStr.text + "  "+rateStr.text + "%");
                            changeTextView.setTextColor(rateStr.color);

                            // When the login section's qsdm value is 61, the change line is forced
                            // back to the main text color.
                            if (app.getMIniFile().getInt("login", "qsdm", 0) == 61) {
                                ((TextView) menuItem.getChildAt(2)).setTextColor(cn.feng.skin.manager.loader.SkinManager.getInstance().getColor(R.color.ql_text_main));
                            }

                            favIndex++;
                        }
                    }

                    // Showing the strip and loading the list happen only on this path, after both
                    // lists have data.
                    menuContainer.setVisibility(View.VISIBLE);
                    if (menuAdapter != null) {
                        menuAdapter.setItems(txbjList);
                    }
                }
            }
        }
    }

    private void loadMenu() {
        TradeMenu saved = null;
        // The saved menu is read only when the in-memory menu is empty, and adopted only if it
        // parses to a non-empty menu. requestData runs either way, so an empty menu still
        // subscribes the tile instruments.
        if (app.mTMenu.items.size() <= 0) {
            saved = new Gson().fromJson(app.spUtils.getString("txbj_menu"), TradeMenu.class);
        }
        if (saved != null && saved.items.size() > 0) {
            app.mTMenu = saved;
        }
        requestData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden; onHiddenChanged does the same reload when the fragment is shown
        // again.
        if (!isHidden()) {
            loadMenu();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_bd) {
            // Expanding hides the list and shows the up icon; collapsing shows the list again with
            // the down icon.
            if (expanded) {
                expanded = false;
                bdToggle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qqbd_bottom, 0, 0, 0);
                listView.setVisibility(View.VISIBLE);
            } else {
                expanded = true;
                bdToggle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.qqbd_top, 0, 0, 0);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 状态监听
     */
    PanelVisibilityListener scrollStateListener = new QQBDPanelListener(this);

    private void requestData() {
        // Tile instruments go first, then every trade-menu item, all in one subscription with the
        // shared sortCodes.
        List<HyInfo> hyInfos = new ArrayList<>();
        hyInfos.addAll(menuItems);

        for (MenuItem item : app.mTMenu.items) {
            HyInfo hyInfo = new HyInfo();
            hyInfo.market = item.market;
            hyInfo.code = item.code;
            hyInfo.name = item.name;
            hyInfos.add(hyInfo);
        }

        // The callback is set before subscribing, so the 100 and 101 replies arrive at this
        // fragment's handleMessage.
        app.mHqNet.setCallback(tradeCallback);
        QuoteSubscriber.subscribe(app.mHqNet, hyInfos, sortCodes);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadMenu();
        }
    }

    /**
     * With isMenuItem true, index is a position in app.mTMenu.items and TxbjActivity opens with
     * that MenuItem. With false, it is a position in favoriteList, the Nth filled tile. An index
     * outside either list throws IndexOutOfBoundsException.
     */
    void openSubPage(int index, int tabPosition, boolean isMenuItem) {
        HyInfo hyInfo;
        if (isMenuItem) {
            MenuItem item = app.mTMenu.items.get(index);
            if (item != null) {
                Intent intent = new Intent(context, TxbjActivity.class);
                intent.putExtra("sub_index", item);
                context.startActivity(intent);
            }
        } else {
            StockQuote quote = favoriteList.get(index);
            if (quote != null) {
                quote = new StockQuote();
                quote = favoriteList.get(index);
                hyInfo = new HyInfo();
                hyInfo.name = quote.name;
                hyInfo.market = quote.market;
                hyInfo.code = quote.code;
                // optionType 0 maps to "C", and any other value maps to "P".
                int optionType = quote.optionType;
                String type;
                if (optionType == 0) {
                    type = "C";
                } else {
                    type = "P";
                }
                hyInfo.optionType = type;
                // The chosen instrument travels through preferences as JSON under "hyinfo", while
                // the intent carries only the tab position, so this write has to happen before the
                // activity starts.
                PreferenceHelper.getInstance(context).putString("hyinfo", new Gson().toJson(hyInfo));
                Intent subIntent = new Intent(context, SubMainActivity.class);
                subIntent.putExtra("sub_index", tabPosition);
                context.startActivity(subIntent);
            }
        }
    }

}
