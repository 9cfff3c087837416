/*
 * Extracts a zip stream into a target directory and deletes files or whole directory trees, either
 * directly or on a background pool. unzip makes the target directory through makeDirs. For each
 * entry it then makes a directory, or replaces the file through createFile and copies the entry's
 * bytes into it. Any failure inside unzip is logged and returns false, and closeQuietly closes
 * streams without letting close errors escape.
 */
package com.vivo.mobilead.cache;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import util.strings.StringDecoder;
import util.strings.StringDecoder2;

/**
 * 文件操作帮组类
 */
public class FileUtils2 {

    /**
     * Uncompress zip file
     * <br/>
     *
     * @param descDir  target folder to decompress files
     * @param inStream zip stream
     */
    public static boolean unzip(String descDir, InputStream inStream) {
        File pathFile = new File(descDir);
        // Stays false unless the entry loop runs to the end, so an early return or any caught
        // exception gives false.
        boolean flag = false;
        ZipInputStream zip = null;
        OutputStream outputStream = null;
        try {
            if (!pathFile.exists()) {
                //创建解压目标目录
                makeDirs(pathFile);
            }
            // Prefix for every extracted path: the absolute target path plus a suffix decoded at
            // runtime; each entry name is appended to it as a plain string.
            String outPutFile = pathFile.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 85);
            // The ZipInputStream constructor that takes a charset exists only from API level 24
            // (N); older devices use the default decoding for entry names.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zip = new ZipInputStream(inStream, Charset.forName(StringDecoder.decodeString(new byte[]{}, 4)));
            } else {
                zip = new ZipInputStream(inStream);
            }

            byte[] buffer = new byte[20480];
            int readLen = 0;
            ZipEntry zipEntry;
            while ((zipEntry = zip.getNextEntry()) != null) {
                File file = new File(outPutFile + zipEntry.getName());
                String entryName = zipEntry.getName();
                // An entry whose name contains this runtime-decoded marker stops the whole
                // extraction with false; entries already written stay on disk, and the finally
                // block still closes the zip stream.
                if (entryName.contains(StringDecoder.decodeString(new byte[]{}, 225))) {
                    return false;
                }
                if (zipEntry.isDirectory()) {
                    makeDirs(file);
                } else {
                    // An existing file is removed first so createFile can make a fresh one; a
                    // failed delete is ignored, and FileOutputStream still truncates the old file.
                    try {
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception e) {
                    }
                    createFile(file);

                    outputStream = new FileOutputStream(file);
                    while (true) {
                        // Each read fills at most 4096 bytes; -1 ends the entry. A 0-byte read is
                        // retried once, and a second 0 raises IOException, which the outer catch
                        // logs before returning false.
                        readLen = zip.read(buffer, 0, 4096);
                        if (readLen == 0) {
                            readLen = zip.read(buffer, 0, 4096);
                        }
                        if (readLen < 0) {
                            break;
                        }
                        if (readLen == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecoder.decodeString(new byte[]{}, 142));
                        }

                        // 写到输出流
                        outputStream.write(buffer, 0, readLen);
                    }
                    outputStream.flush();
                    closeQuietly(outputStream);
                    // Cleared so that the finally block only closes a stream that an exception
                    // left open in the middle of an entry.
                    outputStream = null;
                }
            }
            flag = true;
        } catch (Exception e) {
            String msg = e.getMessage();
            LogUtils.debug(StringDecoder.decodeString(new byte[]{}, 222), msg);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (zip != null) {
                closeQuietly(zip);
            }
        }
        return flag;
    }

    /**
     * Delete file/directory recursively
     *
     * @param file file/directory
     */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // Children are deleted first because File.delete fails on a non-empty directory; every
        // delete result is ignored.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File childFile : files) {
                    delete(childFile);
                }
            }
        }
        file.delete();
    }

    /**
     * Walks up from dir and pushes each missing directory until it reaches one that exists, then
     * creates them outermost first; e.g. for /a/b/c with only /a present it pushes c and b, then
     * makes b and then c. After the first failed mkdir the rest are skipped and false is kept.
     */
    private static boolean makeDirs(File dir) {
        boolean result = true;
        try {
            Stack<File> dirStack = new Stack();
            File tmpFile = dir;
            while (tmpFile != null) {
                if (!tmpFile.exists()) {
                    dirStack.push(tmpFile);
                    tmpFile = tmpFile.getParentFile();
                } else {
                    break;
                }
            }
            while (dirStack.size() > 0) {
                File pop = dirStack.pop();
                result = !result ? result : pop.mkdir();
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * Swallows any Throwable from close, including RuntimeExceptions and Errors.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * The class-wide lock only keeps deleteAsync jobs from running delete at the same time; it
     * does not block direct calls to delete. Empty or null paths are skipped, and any Throwable is
     * logged.
     */
    public static void deleteAsync(final String path) {
        ThreadUtils.runOnLargePool(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils2.class) {
                            delete(new File(path));
                        }
                    }
                } catch (Throwable throwable) {
                    String msg = throwable.getMessage();
                    LogUtils.debug(StringDecoder2.decodeString(new byte[]{}, 85), msg);
                }
            }
        });
    }

    /**
     * Returns false when the file already exists, and unzip ignores that result; an IOException
     * from createNewFile reaches unzip's catch.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            makeDirs(parentFile);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
