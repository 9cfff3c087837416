/*
 * Holds the permission names that CheckManifestUtils requires in the manifest; the array is empty,
 * so no permission is checked.
 */
package com.vivo.mobilead.util.manifest;

public class PermissionList {


    /**
     * AndroidManifest.xml中需要检查的权限，如果不存在，抛出IllegalStateException异常
     */
    public static final String[] requiredPermissions = {
    };
}
