// Stand-in for the skin-loader library (written from its callers): a view attribute bound to a skin resource.
package cn.feng.skin.manager.entity;

import android.view.View;
import android.widget.TextView;

import cn.feng.skin.manager.loader.SkinManager;

public class DynamicAttr {
    public String attrName;
    public int refResId;

    public DynamicAttr(String attrName, int refResId) {
        this.attrName = attrName;
        this.refResId = refResId;
    }

    /** Sets the attribute on view from the current skin. */
    public void apply(View view) {
        if ("textColor".equals(attrName) && view instanceof TextView) {
            ((TextView) view).setTextColor(SkinManager.getInstance().convertToColorStateList(refResId));
        } else if ("background".equals(attrName)) {
            view.setBackgroundColor(SkinManager.getInstance().getColor(refResId));
        }
    }
}
