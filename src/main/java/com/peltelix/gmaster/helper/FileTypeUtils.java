/*
 * Chooses the file extension used when saving an image. imageType reads the file's first bytes,
 * and only when that finds no known format does getFileExtension fall back to the file name and
 * then to a fixed default.
 */
package com.peltelix.gmaster.helper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件类型工具类
 */
public class FileTypeUtils {

    /**
     * Extension (no dot) for saving the image at path: taken from the content of an existing file
     * (jpg/png/gif/webp/bmp), else from the name ("a.jpg" → "jpg"), else "jpg" — never empty,
     * since Glide's cache files are named "&lt;key&gt;.0" and callers build "IMG_%s.%s" from it.
     */
    public static String getFileExtension(String path) {
        String type = imageType(new File(path));
        if (type != null) {
            return type;
        }
        // When the path has no '/', lastIndexOf gives -1 and the whole path is used as the name.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1) : "";
        // Accepts 1 to 5 letters or digits that start with a letter. For example, "photo.JPEG"
        // gives "jpeg", while the cache name "abc.0" fails on its leading digit and gives "jpg".
        return ext.matches("[A-Za-z][A-Za-z0-9]{0,4}") ? ext.toLowerCase() : "jpg";
    }

    /** Image type from the file's first bytes, or null when not a readable known image. */
    private static String imageType(File file) {
        if (!file.isFile()) {
            return null;
        }
        byte[] h = new byte[12];
        int n;
        try (InputStream in = new FileInputStream(file)) {
            // One read of up to 12 bytes. An empty file gives -1, which none of the checks below
            // accepts, so the result is null.
            n = in.read(h);
        } catch (IOException e) {
            return null;
        }
        // Java bytes are signed, so values above 0x7F are masked with 0xFF before comparing. Each
        // n check keeps a test within the bytes that were actually read.
        if (n >= 3 && (h[0] & 0xFF) == 0xFF && (h[1] & 0xFF) == 0xD8 && (h[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (n >= 4 && (h[0] & 0xFF) == 0x89 && h[1] == 'P' && h[2] == 'N' && h[3] == 'G') {
            return "png";
        }
        if (n >= 4 && h[0] == 'G' && h[1] == 'I' && h[2] == 'F' && h[3] == '8') {
            return "gif";
        }
        if (n >= 12 && h[0] == 'R' && h[1] == 'I' && h[2] == 'F' && h[3] == 'F'
                && h[8] == 'W' && h[9] == 'E' && h[10] == 'B' && h[11] == 'P') {
            return "webp";
        }
        if (n >= 2 && h[0] == 'B' && h[1] == 'M') {
            return "bmp";
        }
        return null;
    }
}
