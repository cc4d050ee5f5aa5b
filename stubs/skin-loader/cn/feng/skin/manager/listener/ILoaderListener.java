// Stand-in for the skin-loader library (written from its callers): progress of loading a skin package.
package cn.feng.skin.manager.listener;

public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
