// Stand-in for the skin-loader library (written from its callers): creates a screen's inflated views and binds the
// colour resources of their background and text colour to the skin (loader.SkinInflaterFactory).
package cn.feng.skin.manager.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.feng.skin.manager.entity.DynamicAttr;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    /** Sorted by id, as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.background};
    private static final String[] NAMES = {"textColor", "background"};
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};
    private final Map<View, List<DynamicAttr>> views;

    /** Views it creates go into views with their bound attributes. */
    public SkinInflaterFactory(Map<View, List<DynamicAttr>> views) {
        this.views = views;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        List<DynamicAttr> bound = new ArrayList<>();
        TypedArray values = context.obtainStyledAttributes(attrs, ATTRS); // the view's own or its style's
        for (int i = 0; i < ATTRS.length; i++) {
            int id = values.getResourceId(i, 0);
            if (id != 0 && "color".equals(context.getResources().getResourceTypeName(id))
                    && context.getPackageName().equals(context.getResources().getResourcePackageName(id))) {
                bound.add(new DynamicAttr(NAMES[i], id));
            }
        }
        values.recycle();
        if (bound.isEmpty() || "fragment".equals(name) || "view".equals(name)) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        for (String prefix : name.indexOf('.') >= 0 ? new String[] {null} : PREFIXES) {
            try {
                view = inflater.createView(name, prefix, attrs);
                break;
            } catch (ClassNotFoundException e) {
                // next prefix; with none left the inflater creates the view itself
            }
        }
        if (view != null) {
            views.put(view, bound);
            apply(view, bound);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }

    /** Sets each bound attribute from the current skin. */
    public static void apply(View view, List<DynamicAttr> attrs) {
        for (DynamicAttr attr : attrs) {
            attr.apply(view);
        }
    }

    public static void applyAll(Map<View, List<DynamicAttr>> views) {
        for (Map.Entry<View, List<DynamicAttr>> entry : views.entrySet()) {
            apply(entry.getKey(), entry.getValue());
        }
    }
}
