/*
 * Creates presenter objects by simple class name within com.rennonix.sdk.mvp.presenter. Building
 * the single instance copies patch_dex.jar from assets into files/atmp and creates a
 * DexClassLoader over it. getInstance also replaces the static context whenever a non-null one is
 * passed.
 */
package com.rennonix.sdk;

import android.content.Context;
import android.os.Looper;

import com.rennonix.sdk.util.FileUitl;
import com.rennonix.sdk.util.MgLog;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PresenterManager {

    private static PresenterManager instance;
    private static Context mContext;
    private static DexClassLoader dexClassLoader;

    /**
     * The first call must pass a non-null context, because the constructor dereferences it. Later
     * calls may pass null and keep the earlier context.
     */
    public static synchronized PresenterManager getInstance(Context context) {
        MgLog.msg("get instance");
        if (Looper.myLooper() != Looper.getMainLooper()) { //判断是否在主线程调用
            MgLog.msg("实例化失败，未在主线程调用");
        }
        if (instance == null) {
            instance = new PresenterManager(context);
        }
        if (context != null) {
            mContext = context;
        }
        return instance;
    }

    private PresenterManager(Context context) {
        mContext = context;

        String path = mContext.getFilesDir().getAbsolutePath();
        String filePath = path + File.separator + "atmp";
        FileUitl.assestCopyTo(true, mContext, filePath + File.separator + "patch_dex.jar");
        String jarPath = filePath + File.separator + "patch_dex.jar";
        mContext.getDir("dex", Context.MODE_PRIVATE);

        // The native library path replaces "/cache" in the cache directory path, e.g.
        // /data/data/pkg/cache becomes /data/data/pkg/lib. The cache directory itself is the
        // optimised-output directory.
        dexClassLoader = new DexClassLoader(jarPath,
                mContext.getCacheDir().getAbsolutePath(),
                mContext.getCacheDir().getAbsolutePath().replace("/cache", "/lib"),
                mContext.getClassLoader());
    }

    /**
     * Resolves the name with Class.forName and calls the no-argument constructor. A missing class,
     * an abstract type, an interface or an inaccessible constructor is logged and returns null, so
     * callers casting the result must expect null.
     */
    public Object getPresenter(String className) {
        String classFullName = "com.rennonix.sdk.mvp.presenter." + className;
        MgLog.msg("SDK Plugin: " + classFullName);
        Class clazz;

        try {
            clazz = Class.forName(classFullName);
            MgLog.msg("dexClassLoader loadClass: skip for debug mode");
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: ClassNotFoundException");
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: InstantiationException");
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            MgLog.msg("SDK Plugin: IllegalAccessException");
            return null;
        }
    }

}
