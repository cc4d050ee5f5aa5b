/*
 * Base for the app's fragments that fixes the setup order and holds shared helpers. onCreateView
 * fills app, context and screen size, registers on the default EventBus, and builds tradeCallback
 * when the host is a BaseActivity. It then calls createView, initViews and initData in that order,
 * so initViews can use rootView and initData can use the views found there. The class also tracks
 * resume state and manages a dialog slot shared by all fragments plus a per-fragment loading
 * dialog, both cleaned up in onDestroy.
 */
package com.sellalia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.feng.skin.manager.base.SkinBaseFragment;

import com.sellalia.activity.BaseActivity;
import com.sellalia.app.EventMessage;
import com.sellalia.app.QlMobileApp;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.DisplayUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.SafeHandler;
import com.sellalia.utils.TradeConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends SkinBaseFragment {

    protected static final String TAG = BaseFragment.class.getSimpleName();

    public Context context;
    public QlMobileApp app;
    /**
     * Static, so one dialog slot is shared by every fragment; ownDialog records whether this
     * fragment opened the current one.
     */
    public static DialogUtils dialogUtils; // 弹出框
    public LoadingDialog loadingDialog; // 加载框
    private DialogUtils ownDialog; // 本Fragment创建的弹出框
    protected int screenWidth;
    protected int screenHeight;
    protected View rootView;
    protected TradeConfig tradeCfg; // 交易配置文件
    /**
     * Stays null when the host activity is not a BaseActivity.
     */
    protected SafeHandler tradeCallback = null; // 交易应答回调
    /** 视图是否有效 */
    protected boolean isViewReady = true;
    /** Fragment是否在前台显示 */
    public boolean isResumed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isViewReady = true;
        app = QlMobileApp.getInstance();
        this.context = getActivity();
        this.screenWidth = DisplayUtils.getScreenWidth(getActivity());
        this.screenHeight = DisplayUtils.getScreenHeight(getActivity());

        // 事件分发监听
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 初始化应答事件回调
        if(getActivity() instanceof BaseActivity) {
            tradeCallback = new BaseFragmentHandler(this, (BaseActivity) getActivity());
        }

        rootView = createView(inflater, container, savedInstanceState);
        initViews();
        initData();
        return rootView;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        this.isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoading();
        // Only the dialog this fragment opened is dismissed; one opened later by another fragment
        // stays on screen.
        if (dialogUtils != null && dialogUtils == ownDialog) {
            dialogUtils.dismiss();
            dialogUtils = null;
        }
        ownDialog = null;
        // 事件分发移除监听
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 初始视图
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 接收事件
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage event) { }

    /**
     * 处理消息
     */
    public abstract void handleMessage(Message msg);

    /**
     * 显示Toast提示框
     */
    protected void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示通用对话框
     */
    public void showDialog(String msg, String error, boolean tip) {
        try {
            // A dialog still showing is closed first, so only one is on screen; one that is not
            // showing is simply replaced.
            if (dialogUtils != null && dialogUtils.isShowing()) {
                dialogUtils.cancel();
                dialogUtils.dismiss();
                dialogUtils = null;
            }
            dialogUtils = new DialogUtils(context, msg, error, null, tip);
            ownDialog = dialogUtils;
            dialogUtils.show();
            dialogUtils.setonClick(new BaseFragmentDialogCallback(this));
        } catch (Exception ex) {
            Logger.error(TAG, "DialogShow--->" + ex.toString());
        }
    }

    /**
     * 显示提示信息
     */
    public void showTipDialog(String msg) {
        // Empty text shows nothing; otherwise a tip dialog is shown with an empty error string.
        if(TextUtils.isEmpty(msg)) return;
        showDialog(msg, "", true);
    }

    /**
     * 显示加载框
     */
    public void showLoading(String msg) {
        // A showing loading dialog is closed before the new one; one that is not showing is
        // overwritten without being dismissed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(getActivity(), msg);
        loadingDialog.show();
    }

    /**
     * 关闭加载框
     */
    public void dismissLoading() {
        // Does nothing when no loading dialog exists, so onDestroy can call it unconditionally.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
