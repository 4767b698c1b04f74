package com.melberel.gallery.utils;

import java.io.File;
import java.util.Locale;

/**
 * File name checks for the media the app shows: pictures (jpg, jpeg, png, gif, bmp, webp) and
 * mp4 videos. Extensions are compared in lower case, so "IMG.JPG" counts as a picture.
 */
public class FileUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4"};

    public static boolean hasValidExtension(String fileName) {
        return hasExtension(fileName, IMAGE_EXTENSIONS) || hasExtension(fileName, VIDEO_EXTENSIONS);
    }

    public static boolean isVideo(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    public static boolean doesFileExist(String path) {
        return new File(path).exists();
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lowerName = name.toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (lowerName.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
