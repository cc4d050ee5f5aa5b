/*
 * Steps the order quantity in the fragment's handEdit field up or down by one. The trimmed text is
 * parsed into entrustQty, adjusted for the tapped view, and written back to the field as text.
 */
package com.sellalia.fragment;

import android.text.TextUtils;
import android.view.View;

import com.anxin.qqb.R;

class HandCountClickListener implements View.OnClickListener {

    final OrderOptionsFragment fragment;

    HandCountClickListener(final OrderOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String s = fragment.handEdit.getText().toString().trim();
        // Empty input, or input that does not parse as an int, leaves both entrustQty and the
        // field untouched.
        if (TextUtils.isEmpty(s))
            return;

        try {
            fragment.entrustQty = Integer.parseInt(s);
        } catch (Exception e) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_hand_add:
                fragment.entrustQty++;
                break;
            case R.id.tv_hand_del:
                // Stops - at 1 or below. The count is never stepped down below 1.
                if (fragment.entrustQty <= 1)
                    return;
                fragment.entrustQty--;
                break;
            default:
                break;
        }
        // Other view ids still rewrite the field with the parsed value, which normalises it; e.g.
        // " 05 " is trimmed to "05", parsed as 5 and shown as "5".
        fragment.handEdit.setText(String.valueOf(fragment.entrustQty));
    }
}
