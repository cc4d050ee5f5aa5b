// Stand-in for the skin-loader library (written from its callers): the skin manager singleton.
package cn.feng.skin.manager.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.Log;

import cn.feng.skin.manager.listener.ILoaderListener;
import cn.feng.skin.manager.listener.ISkinUpdate;

import com.sellalia.app.QlMobileApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    private static final String TAG = "SkinManager";
    private static SkinManager instance;

    private final List<ISkinUpdate> observers = new ArrayList<>();
    private Resources skinResources;
    private String skinPackageName;

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    private Resources appResources() {
        return QlMobileApp.getInstance().getResources();
    }

    private int skinId(int resId, String type) {
        if (skinResources == null) {
            return 0;
        }
        String name = appResources().getResourceEntryName(resId);
        return skinResources.getIdentifier(name, type, skinPackageName);
    }

    /** The colour of resId from the loaded skin, or from the app when no skin has it. */
    public int getColor(int resId) {
        int id = skinId(resId, "color");
        if (id != 0) {
            try {
                return skinResources.getColor(id, null);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "skin color " + id + ": " + e);
            }
        }
        return appResources().getColor(resId, null);
    }

    /** The colour state list of resId from the loaded skin or the app. */
    public ColorStateList convertToColorStateList(int resId) {
        int id = skinId(resId, "color");
        if (id != 0) {
            try {
                return skinResources.getColorStateList(id, null);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "skin color list " + id + ": " + e);
            }
        }
        return appResources().getColorStateList(resId, null);
    }

    /** Back to the app's own resources. */
    public void restoreDefaultTheme() {
        // Unlike the library, this stub does not save the return to the default skin, so it is not
        // kept once the process ends.
        skinResources = null;
        skinPackageName = null;
        notifySkinUpdate();
    }

    /** Takes the skin package file at path (an APK-like resources file) as the current skin. */
    public void load(String path, ILoaderListener listener) {
        // In this stub, loading runs on the calling thread and the skin is held only in memory,
        // while the library loads in the background and saves the chosen skin path.
        if (listener != null) {
            listener.onStart();
        }
        try {
            if (path == null || !new File(path).isFile()) {
                throw new IllegalArgumentException("no skin file " + path);
            }
            Context context = QlMobileApp.getInstance();
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
            if (info == null) {
                throw new IllegalArgumentException("not a skin package " + path);
            }
            // The empty AssetManager and addAssetPath are hidden in the public SDK.
            AssetManager assets = AssetManager.class.newInstance();
            int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, path);
            if (cookie == 0) {
                throw new IllegalArgumentException("cannot open skin " + path);
            }
            Resources app = appResources();
            skinResources = new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
            skinPackageName = info.packageName;
        } catch (Exception e) {
            Log.e(TAG, "load skin " + path + ": " + e);
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        notifySkinUpdate();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    public void attach(ISkinUpdate observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void detach(ISkinUpdate observer) {
        observers.remove(observer);
    }

    public void notifySkinUpdate() {
        for (ISkinUpdate observer : new ArrayList<>(observers)) {
            observer.onThemeUpdate();
        }
    }
}
