/*
 * Checks at runtime that the host app's manifest declares a named activity or service and each
 * listed permission, throwing IllegalStateException when one is missing. Declared permissions are
 * read from the package's requestedPermissions. From API 23 the grant state is also checked, but a
 * denied permission is only logged.
 */
package com.vivo.mobilead.util.manifest;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtils;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CheckManifestUtils {

    private static String logTag = "CheckManifestUtils";

    /**
     * 验证Activity或Service是否存在于清单文件中
     * @param context 上下文对象
     * @param activityName 需要验证的Activity或service名称
     * @return 存在返回true,否则抛IllegalStateExcetion异常
     */
    public static boolean ensureActivityDeclared(Context context, String activityName) {
        Intent intent = new Intent();
        PackageManager pm = context.getPackageManager();

        intent.setClassName(context.getPackageName(), activityName);

        // A class that resolves as either an activity or a service passes.
        if (pm.resolveActivity(intent, 0) == null && pm.resolveService(intent, 0) == null) {
            Log.i(logTag, activityName + StringDecoder.decode(new byte[]{}, 25));
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 170) + activityName + StringDecoder2.decode(new byte[]{}, 244));
        }

        return true;
    }

    /**
     * 验证是否需要打开权限
     * @param context 上下文对象
     */
    public static void checkPermissions(Context context) {
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();

        // PermissionList.requiredPermissions is empty, so as shown this loop does nothing.
        for (String permission : PermissionList.requiredPermissions) {
            if (!isPermissionRequested(permission, context)) {
                LogUtils.info(logTag, StringDecoder2.decode(new byte[]{}, 111));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 9) + permission
                        + StringDecoder2.decode(new byte[]{}, 192));
            }
            // Runtime grants exist from API 23; a denial here is logged but never thrown.
            if (Build.VERSION.SDK_INT >= 23) {
                if (PackageManager.PERMISSION_DENIED == pm.checkPermission(permission, pkgName)) {
                    LogUtils.info(logTag, StringDecoder2.decode(new byte[]{}, 172) + permission);
                }
            }
        }
    }

    /**
     * 验证权限是否在清单文件中声明
     * @param permission 权限
     * @param context 上下文对象
     * @return true: 声明 false: 未声明
     */
    public static boolean isPermissionRequested(String permission, Context context) {
        // Any failure, including an unknown package name, is caught and reported as not declared,
        // which makes checkPermissions throw.
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info == null || info.requestedPermissions == null) {
                return false;
            }

            for (String p : info.requestedPermissions) {
                // Exact, case-sensitive comparison.
                if (p.equals(permission)) {
                    return true;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

}
