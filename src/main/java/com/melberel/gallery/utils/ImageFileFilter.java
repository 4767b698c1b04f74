package com.melberel.gallery.utils;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the media files of a folder (those FileUtils.hasValidExtension accepts); folders and
 * other files are left out.
 */
public class ImageFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isFile() && FileUtils.hasValidExtension(file.getName());
    }
}
