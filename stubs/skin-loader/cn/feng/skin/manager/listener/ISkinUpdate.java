// Stand-in for the skin-loader library (written from its callers): a view owner told when the skin changes.
package cn.feng.skin.manager.listener;

public interface ISkinUpdate {
    void onThemeUpdate();
}
