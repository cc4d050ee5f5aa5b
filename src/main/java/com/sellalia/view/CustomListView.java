/*
 * Tells a QLMTxbjFragment that this list is the source of scrolling when a touch begins; otherwise
 * it behaves as a plain ListView. The fragment is taken from the hosting activity only in the
 * two-argument constructor, which is the one used when inflating from XML. It is taken only when
 * the context is a TxbjActivity or a QLPolicyTradeActivity.
 */
package com.sellalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.sellalia.activity.QLPolicyTradeActivity;
import com.sellalia.activity.TxbjActivity;
import com.sellalia.fragment.QLMTxbjFragment;

public class CustomListView extends ListView {
    public boolean touchEnabled = false;
    /**
     * Stays null for the other constructors and other contexts, and is read from the activity
     * once, so a fragment assigned there later is not picked up.
     */
    private QLMTxbjFragment fragment = null;

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof TxbjActivity) {
            TxbjActivity activity = (TxbjActivity) context;
            fragment = activity.txbjFragment;
        }else if(context instanceof QLPolicyTradeActivity){
            QLPolicyTradeActivity activity = (QLPolicyTradeActivity) context;
            fragment = activity.txbjFragment;
        }
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean rst = false;
        if(fragment == null){
            rst = super.onTouchEvent(ev);
            return rst;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.setScrollSourceView(this);
        }

        // A cancel event that carries no historical points also registers this list as the scroll
        // source.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL && ev.getHistorySize() == 0) {
            fragment.setScrollSourceView(this);
        }
        // Registering never consumes the event; the list's own scrolling and clicks still run.
        rst = super.onTouchEvent(ev);
        return rst;
    }
}
