/*
 * Lazily created singleton that runs three manifest checks in a fixed order: permissions, then one
 * component declaration, then one integer meta-data value. The first two steps and a wrong
 * meta-data value throw IllegalStateException and stop the run. If the meta-data cannot be read at
 * all, that check only logs.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.vivo.mobilead.util.LogUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class ManifestChecker {
    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private volatile static ManifestChecker instance;

    private ManifestChecker() {}

    public static ManifestChecker getInstance() {
        if (instance == null) {
            synchronized (ManifestChecker.class) {
                if (instance == null) {
                    instance = new ManifestChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 验证是否需要打开权限
     * @param context 上下文对象
     */
    public void verifyPermissions(Context context) {
         CheckManifestUtils.checkPermissions(context);
    }
    /**
     * 验证Activity或Service是否存在于清单文件中
     * @param context 上下文对象
     * @return 存在返回true,否则抛IllegalStateExcetion异常
     */
    public boolean isActivityDeclared(Context context) {
        // Throws rather than returning false when the component is not declared.
        return CheckManifestUtils.ensureActivityDeclared(context, StringDecoder2.decode(new byte[]{}, 225));
    }

    /**
     * 验证值是否为对应的值
     * @param context 上下文对象
     */
    private void verifyMetaData(Context context) {
        // Stays true when reading the meta-data throws, for example when the metaData bundle is
        // null; that case only logs and the value check is skipped.
        boolean needThrowErr = true;
        int metaDataValue = -1;
        try {
            //判断是否为指定的值
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key reads as 0, which fails the comparison below and throws.
            metaDataValue = applicationInfo.metaData.getInt(StringDecoder2.decode(new byte[]{}, 240), 0);
            LogUtils.info(StringDecoder.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 1) + metaDataValue);
            needThrowErr = false;
        }catch (Exception e) {
            LogUtils.info(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 236));
        }
        if (!needThrowErr) {
            // Only this exact value passes.
            if (metaDataValue != 6151) {
                LogUtils.info(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 149));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 141));
            }
        }
    }

    /**
     * 验证清单文件
     * @param context 上下文对象
     */
    public void runChecks(Context context) {
        //验证权限
        verifyPermissions(context);
        //验证Activity、Service是否在清单文件中注册
        isActivityDeclared(context);
        //验证自定义的值是否正确
        verifyMetaData(context);
    }
}
