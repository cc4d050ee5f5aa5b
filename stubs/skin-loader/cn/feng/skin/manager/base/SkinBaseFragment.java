// Stand-in for the skin-loader library (written from its callers): a support Fragment whose inflated and registered
// views follow skin changes.
package cn.feng.skin.manager.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import cn.feng.skin.manager.entity.DynamicAttr;
import cn.feng.skin.manager.loader.SkinManager;
import cn.feng.skin.manager.listener.ISkinUpdate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SkinBaseFragment extends Fragment implements ISkinUpdate {
    private final Map<View, List<DynamicAttr>> skinViews = new LinkedHashMap<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onDetach() {
        SkinManager.getInstance().detach(this);
        super.onDetach();
    }

    /** The fragment's inflater, with the factory that binds its views' colours to the skin ahead of its own. */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        inflater = inflater.cloneInContext(inflater.getContext());
        inflater.setFactory2(new SkinInflaterFactory(skinViews));
        return inflater;
    }

    @Override
    public void onDestroyView() {
        skinViews.clear();
        super.onDestroyView();
    }

    /** dynamicAddView: binds attrs of a view made in code to skin resources and applies them. */
    protected void applySkin(View view, List<DynamicAttr> attrs) {
        List<DynamicAttr> list = skinViews.get(view);
        if (list == null) {
            list = new ArrayList<>();
            skinViews.put(view, list);
        }
        list.addAll(attrs);
        SkinInflaterFactory.apply(view, attrs);
    }

    @Override
    public void onThemeUpdate() {
        SkinInflaterFactory.applyAll(skinViews);
    }
}
