/*
 * Reads and writes whole text files. The default folder is the app's private files folder and the
 * secondary folder is the external storage root. Both are returned with a trailing "/", so a file
 * name can be appended directly, as PelvoBex does with the user file.
 */
package com.pelvobex.southeastasia.sdk.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStore {

    public static String getDefaultDir() {
        return AppEnv.getAppContext().getFilesDir().getAbsolutePath() + "/";
    }

    public static String getSecondaryDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

    /**
     * The whole file as UTF-8 text, or "" when it is missing or unreadable.
     */
    public static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void write(String content, String dir, String name) throws IOException {
        File folder = new File(dir);
        // An existing folder, or one that mkdirs manages to create with its parents, lets the
        // write go on; anything else throws IOException.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // Opened without append, so the file is replaced; writing "" leaves an empty file.
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
