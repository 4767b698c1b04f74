/*
 * Reads an image file's metadata with the metadata-extractor library and reports its pixel size as
 * a "width x height" string. The path decides which format header is consulted, and any exception
 * along the way, such as an unreadable file, is turned into "N/A".
 */
package com.melberel.gallery.utils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.bmp.BmpHeaderDirectory;
import com.drew.metadata.gif.GifHeaderDirectory;
import com.drew.metadata.jpeg.JpegDirectory;
import com.drew.metadata.png.PngDirectory;
import com.drew.metadata.webp.WebpDirectory;

import java.io.File;
import java.util.Locale;

public class ExifHelper {

    /**
     * For a path like /pics/a.JPG holding a 4000 by 3000 image, the JPEG branch runs and the
     * result is "4000 x 3000".
     */
    public static String getResolution(String path) {
        int width = 0;
        int height = 0;

        try {
            // The whole file is parsed before the format test, so a path matching no branch still
            // costs a full metadata read and can still end in "N/A".
            Metadata metadata = ImageMetadataReader.readMetadata(new File(path));

            // The format is chosen by a substring anywhere in the path, in any case. A path
            // matching none of these returns "0 x 0".
            String lowerPath = path.toLowerCase(Locale.US);
            if (lowerPath.contains(".jpg") || lowerPath.contains(".jpeg")) {
                // getFirstDirectoryOfType returns null when the file has no such directory, and
                // getInt throws when the tag is absent; in every branch either case lands in the
                // catch below.
                JpegDirectory directory = metadata.getFirstDirectoryOfType(JpegDirectory.class);
                width = directory.getInt(JpegDirectory.TAG_IMAGE_WIDTH);
                height = directory.getInt(JpegDirectory.TAG_IMAGE_HEIGHT);
            } else if (lowerPath.contains(".bmp")) {
                BmpHeaderDirectory directory = metadata.getFirstDirectoryOfType(BmpHeaderDirectory.class);
                width = directory.getInt(BmpHeaderDirectory.TAG_IMAGE_WIDTH);
                height = directory.getInt(BmpHeaderDirectory.TAG_IMAGE_HEIGHT);
            } else if (lowerPath.contains(".png")) {
                PngDirectory directory = metadata.getFirstDirectoryOfType(PngDirectory.class);
                width = directory.getInt(PngDirectory.TAG_IMAGE_WIDTH);
                height = directory.getInt(PngDirectory.TAG_IMAGE_HEIGHT);
            } else if (lowerPath.contains(".webp")) {
                WebpDirectory directory = metadata.getFirstDirectoryOfType(WebpDirectory.class);
                width = directory.getInt(WebpDirectory.TAG_IMAGE_WIDTH);
                height = directory.getInt(WebpDirectory.TAG_IMAGE_HEIGHT);
            } else if (lowerPath.contains(".gif")) {
                GifHeaderDirectory directory = metadata.getFirstDirectoryOfType(GifHeaderDirectory.class);
                width = directory.getInt(GifHeaderDirectory.TAG_IMAGE_WIDTH);
                height = directory.getInt(GifHeaderDirectory.TAG_IMAGE_HEIGHT);
            }
        } catch (Exception e) {
            // Catching Exception covers I/O and parse errors as well as the missing-directory
            // case, all reported as the same "N/A".
            e.printStackTrace();
            return "N/A";
        }
        return width + " x " + height;
    }
}
