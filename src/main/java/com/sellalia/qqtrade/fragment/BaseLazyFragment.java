/*
 * Base fragment that turns the support library's user-visible hint and resume/pause calls into
 * first-visible, visible and invisible callbacks for subclasses. When getLayoutId is nonzero,
 * onCreateView inflates that layout, fills the shared context fields, registers with EventBus and
 * calls initView, and onDestroy unregisters. onFirstUserVisible waits for both onActivityCreated
 * and the first visible hint, in either order, through lazyLoad. It also offers a toast helper,
 * one static message dialog shared by all instances, and one progress dialog per fragment.
 */
package com.sellalia.qqtrade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellalia.app.EventMessage;
import com.sellalia.app.QlMobileApp;
import com.sellalia.utils.DialogUtils;
import com.sellalia.utils.DisplayUtils;
import com.sellalia.utils.LoadingDialog;
import com.sellalia.utils.Logger;
import com.sellalia.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLazyFragment extends Fragment {

    private static final String TAG = BaseLazyFragment.class.getSimpleName();
    protected View rootView;
    /**
     * The first visible hint goes to lazyLoad and the first hidden hint goes to
     * onFirstUserInvisible. Every later hint goes to onUserVisible or onUserInvisible.
     */
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    private boolean isFirstResume = true;
    protected Context context;
    public boolean isResumed;
    protected QlMobileApp app;
    public LoadingDialog loadingDialog;
    protected int statusBarHeight;
    protected int navBarHeight;
    protected int screenWidth;
    public abstract int getLayoutId();
    public abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Layout id 0 skips inflation, initContext and initView and returns the default Fragment
        // view, so such a subclass is never registered with EventBus.
        if (getLayoutId() != 0) {
            rootView = inflater.inflate(this.getLayoutId(), parent, false);
            initContext();
            initView();
            return rootView;
        } else {
            return super.onCreateView(inflater, parent, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because first visibility is reported through lazyLoad, not
        // onUserVisible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        // On resume and pause the callbacks fire only while the hint marks this fragment as the
        // visible one, so background pages get no visible or invisible calls.
        if (getUserVisibleHint()) {
            onUserVisible();
        }
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
        isResumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(EventMessage msg) {
    }

    public abstract void onFirstUserVisible();

    public abstract void onUserVisible();

    public void onFirstUserInvisible() {
        /* To be overridden. */
    }

    public void onUserInvisible() {
        /* To be overridden. */
    }

    protected void showToast(String toastMsg) {
        Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static, so one message dialog is shared by every BaseLazyFragment. Showing a new one cancels
     * and replaces any that is still showing, and any exception while doing so is only logged.
     */
    static public DialogUtils sDialog = null;

    public void showDialog(String title, String msg, boolean autocloesFlag) {
        try {
            if (sDialog != null && sDialog.isShowing()) {
                sDialog.cancel();
                sDialog.dismiss();
                sDialog = null;
            }
            sDialog = new DialogUtils(context, title, msg, null, autocloesFlag);
            sDialog.show();
            sDialog.setonClick(new FragmentDialogCallback(this));
        } catch (Exception e) {
            Logger.e(TAG, "DialogShow--->" + e.toString());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                lazyLoad();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * If the visible hint arrives before onActivityCreated, the hint only sets this flag and
     * onActivityCreated then triggers onFirstUserVisible. If the hint arrives after, the order is
     * reversed.
     */
    private boolean lazyLoaded;

    // The first call only marks readiness; later calls run onFirstUserVisible.
    public synchronized void lazyLoad() {
        if (lazyLoaded) {
            onFirstUserVisible();
        } else {
            lazyLoaded = true;
        }
    }

    /**
     * Needs an attached activity, because it reads the context and screen metrics from
     * getActivity. It is called only from onCreateView.
     */
    private void initContext() {
        app = QlMobileApp.getInstance();
        context = getActivity();
        statusBarHeight = ScreenUtils.getStatusBarHeight(getActivity());
        navBarHeight = ScreenUtils.getNavBarHeight(getActivity());
        screenWidth = DisplayUtils.getScreenWidth(getActivity());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Replaces any showing progress dialog with a new one carrying msg. dismissProgress closes it
     * and clears the field.
     */
    public void showProgress(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new LoadingDialog(getActivity(), msg);
        loadingDialog.show();
    }

    public void showProgressDialog(String msg) {
        showProgress(msg);
    }

    public void dismissProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}
