// Stand-in for the skin-loader library (written from its callers): a view attribute bound to a skin resource (entity.DynamicAttr).
package cn.feng.skin.manager.b;

import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.d.b;

public class d {
    public String attrName;
    public int refResId;

    public d(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }

    /** Sets the attribute on view from the current skin. */
    public void apply(View view) {
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(b.b().c(refResId));
        } else if ("background".equals(attrName)) {
            view.setBackgroundColor(b.b().a(refResId));
        }
    }
}
