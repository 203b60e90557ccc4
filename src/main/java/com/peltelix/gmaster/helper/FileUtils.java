/*
 * Copies one file into another byte for byte and reports failure through the return value instead
 * of throwing.
 */
package com.peltelix.gmaster.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /** Copies source to dest; true when the copy is complete. */
    public static boolean copyFile(File source, File dest) {
        // Opening dest truncates it. Both streams close when the block exits, including when it
        // fails.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy that fails partway can leave a partial dest file behind.
            return false;
        }
        return true;
    }
}
