/*
 * When the popup closes, sets the hosting activity window's alpha back to 1 (fully opaque). The
 * changed attributes must be set back on the window for it to take effect.
 */
package com.sellalia.fragment;

import android.view.WindowManager;
import android.widget.PopupWindow;

class QLMTxbjDismissListener implements PopupWindow.OnDismissListener
{
    final QLMTxbjFragment fragment;

    QLMTxbjDismissListener( QLMTxbjFragment outer )
    {
        fragment = outer;
    }

    @Override
    public void onDismiss()
    {
        final WindowManager.LayoutParams lp = fragment.getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        fragment.getActivity().getWindow().setAttributes( lp );
    }
}
