/*
 * Deletes the contents of several app-related directories: the internal cache, the external cache,
 * the files directory, two paths built around the package name, and any paths the caller passes.
 * Every clear method hands its directory to deleteRecursively, which walks it depth-first, deletes
 * files, logs each entry and each delete result, and then tries to remove the directory itself.
 * The methods share no state, and clearAll runs them in a fixed order.
 */
package app.assets.loader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

public class CacheCleaner {
    public static void clearSdcardAppDir(Context context){
        // The path is a decoded prefix, then the package name, then a decoded suffix; nothing is
        // deleted unless that path exists as a directory.
        File file = new File(StringDecoder2.decodeString(new byte[]{},124)+ context.getPackageName()+StringDecoder2.decodeString(new byte[]{},89));
        deleteRecursively(file);
    }
    public static void clearExternalAppDir(Context context){
        File file = new File(StringDecoder.decodeString(new byte[]{},99)+ context.getPackageName()+StringDecoder.decodeString(new byte[]{},245));
        deleteRecursively(file);
    }
    public static void clearCacheDir(Context context){
        deleteRecursively(context.getCacheDir());
    }
    /**
     * Acts only on an existing directory, so null, a missing path or a plain file returns without
     * doing anything. Each subdirectory is emptied and removed by the recursive call before
     * root.delete() runs, because File.delete fails on a non-empty directory.
     */
    public static void deleteRecursively(File root){
        if(root!=null&&root.exists()&&root.isDirectory()){
            for (File file : root.listFiles()){
                Log.i(StringDecoder.decodeString(new byte[]{},31),StringDecoder.decodeString(new byte[]{},87)+file.getPath());
                try {
                    if(file.isDirectory()){
                        deleteRecursively(file);
                    }else{
                        boolean deleteResult = file.delete();
                        Log.i(StringDecoder.decodeString(new byte[]{},61),StringDecoder2.decodeString(new byte[]{},148)+deleteResult);
                    }
                }catch (Exception e){
                    Log.i(StringDecoder.decodeString(new byte[]{},16),StringDecoder.decodeString(new byte[]{},200)+e.toString());
                }
            }
            // The result is ignored; the root goes only if every child was removed.
            root.delete();
        }
    }

    public static void clearAll(Context context,String... paths){
        clearCacheDir(context);
        clearExternalCache(context);
        clearSdcardAppDir(context);
        clearExternalAppDir(context);
        clearFilesDir(context);
        // With no extra paths given, only the standard directories above are cleared.
        for(String path: paths){
            clearPath(path);
        }
    }
    public static void clearExternalCache(Context context) {
        // The external cache is cleared only when the storage state string equals the decoded
        // value; otherwise it is left alone.
        if (Environment.getExternalStorageState().equals(StringDecoder2.decodeString(new byte[]{},62))) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }
    public static void clearFilesDir(Context context){
        deleteRecursively(context.getFilesDir());
    }
    public static void clearPath(String path){
        File file = new File(path);
        deleteRecursively(file);
    }
}
