// Stand-in for the skin-loader library (written from its callers): a support Fragment whose registered views follow skin changes.
package cn.feng.skin.manager.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.feng.skin.manager.b.d;
import cn.feng.skin.manager.d.b;
import cn.feng.skin.manager.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkinBaseFragment extends Fragment implements ISkinUpdate {
    private final Map<View, List<d>> skinViews = new LinkedHashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        b.b().attach(this);
    }

    @Override
    public void onDetach() {
        b.b().detach(this);
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        skinViews.clear();
        super.onDestroyView();
    }

    /** dynamicAddView: binds attrs of a view made in code to skin resources and applies them. */
    protected void applySkin(View view, List<d> attrs) {
        List<d> list = skinViews.get(view);
        if (list == null) {
            list = new ArrayList<>();
            skinViews.put(view, list);
        }
        list.addAll(attrs);
        for (d attr : attrs) {
            attr.apply(view);
        }
    }

    @Override
    public void onThemeUpdate() {
        for (Map.Entry<View, List<d>> entry : skinViews.entrySet()) {
            for (d attr : entry.getValue()) {
                attr.apply(entry.getKey());
            }
        }
    }
}
