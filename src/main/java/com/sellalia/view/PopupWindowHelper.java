/*
 * A drop-down pick list under an anchor view, made of a ListView inside a PopupWindow. MenuItem
 * entries are shown by name, falling back to field a, and are reported to a ContractPickCallback
 * after the list closes. Any other entry is shown by String.valueOf, cast to String and reported
 * to a MarketSelectListener while the list stays open. The static current holds the list made by
 * the latest create, which releases the previous one first. The static dimWindow flag decides
 * whether show dims the activity window to 0.7, and closing the popup restores it to 1.
 */
package com.sellalia.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anxin.qqb.R;
import com.sellalia.bean.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A pick list that drops down under an anchor: underlyings (MenuItem, picked through a
 * ContractPickCallback, then the list closes) or market labels (String, picked through a
 * MarketSelectListener, which closes the list). One list is open at a time.
 */
public class PopupWindowHelper {
    /**
     * The last list made by create. Each static dismiss and release call acts on it.
     */
    private static PopupWindowHelper current;
    /**
     * Read in show, not in the constructor, so prepare also affects lists already created but not
     * yet shown.
     */
    private static boolean dimWindow;

    private final Activity activity;
    private final List<?> items;
    private final PopupWindow popup;
    private final ListView listView;
    private ContractPickCallback pickListener;
    private MarketSelectListener marketListener;
    private String selectedName;

    private PopupWindowHelper(Activity activity, List<?> items) {
        this.activity = activity;
        this.items = items;
        // Names are built once, in item order, so a list position indexes both names and items.
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(nameOf(item));
        }
        listView = new ListView(activity);
        listView.setBackgroundResource(R.drawable.bg_popwindow);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // A row turns red when its displayed text equals selectedName, so two items with
                // the same name are both highlighted.
                boolean selected = selectedName != null && selectedName.equals(getItem(position));
                view.setTextColor(activity.getResources().getColor(selected ? R.color.text_red : R.color.ql_text_main));
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        popup = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // The transparent background, together with focusable and outside-touchable, lets a tap
        // outside or the back key close the list.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setAnimationStyle(R.style.PopupAnimation);
        // Whichever way the list closes (outside tap, back key, a pick or a static dismiss), this
        // resets the window alpha to 1.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private static String nameOf(Object item) {
        if (item instanceof MenuItem) {
            MenuItem menu = (MenuItem) item;
            return String.valueOf(menu.name != null ? menu.name : menu.a);
        }
        return String.valueOf(item);
    }

    /** Whether the screen behind is dimmed while a list is open. */
    public static void prepare(boolean dim) {
        dimWindow = dim;
    }

    public static PopupWindowHelper create(Activity activity, List<?> items) {
        release();
        current = new PopupWindowHelper(activity, items);
        return current;
    }

    /** Closes the open list and forgets it. */
    public static void release() {
        // Closes with restore and then drops the reference, so a later dismiss is a no-op.
        dismiss(true);
        current = null;
    }

    /** Closes the open list; restore brings the dimmed screen back to full brightness. */
    public static void dismiss(boolean restore) {
        if (current == null) {
            return;
        }
        // Only a showing popup is dismissed, which is what fires the dismiss listener.
        if (current.popup.isShowing()) {
            current.popup.dismiss();
        }
        // The dismiss listener already resets alpha when a showing list closes. restore also
        // forces alpha to 1 when the list was not showing.
        if (restore) {
            current.setWindowAlpha(1f);
        }
    }

    public void setOnPickListener(ContractPickCallback listener) {
        pickListener = listener;
    }

    public void setOnMarketListener(MarketSelectListener listener) {
        marketListener = listener;
    }

    public void setSelectedName(String name) {
        selectedName = name;
    }

    public void show(View anchor) {
        // The window is dimmed before the popup appears, and the dismiss listener undoes it.
        if (dimWindow) {
            setWindowAlpha(0.7f);
        }
        popup.showAsDropDown(anchor);
    }

    private void pick(int position) {
        Object item = items.get(position);
        // Records the pick before any callback, so a later redraw or reopen highlights it.
        selectedName = nameOf(item);
        if (item instanceof MenuItem) {
            // For an underlying the list closes before the callback runs.
            popup.dismiss();
            if (pickListener != null) {
                pickListener.onItemSelected((MenuItem) item);
            }
        } else if (marketListener != null) {
            // The list is left open here; the cast assumes a non-MenuItem entry is a String.
            marketListener.onMarketSelected((String) item);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Skips the window update when alpha is already at the requested value, for example on
        // repeated dismisses.
        if (lp.alpha != alpha) {
            lp.alpha = alpha;
            activity.getWindow().setAttributes(lp);
        }
    }
}
