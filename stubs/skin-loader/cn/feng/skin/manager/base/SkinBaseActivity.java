// Stand-in for the skin-loader library (written from its callers): a FragmentActivity whose inflated views follow
// skin changes (base.SkinBaseActivity).
package cn.feng.skin.manager.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.feng.skin.manager.entity.DynamicAttr;
import cn.feng.skin.manager.loader.SkinManager;
import cn.feng.skin.manager.listener.ISkinUpdate;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Views inflated through its factory are recorded, then all reapplied on each theme update from
 * SkinManager.
 */
public class SkinBaseActivity extends FragmentActivity implements ISkinUpdate {
    private final Map<View, List<DynamicAttr>> skinViews = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getLayoutInflater().setFactory2(new SkinInflaterFactory(skinViews));
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().detach(this);
        skinViews.clear();
        super.onDestroy();
    }

    @Override
    public void onThemeUpdate() {
        SkinInflaterFactory.applyAll(skinViews);
    }
}
