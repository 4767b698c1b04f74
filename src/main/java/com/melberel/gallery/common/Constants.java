package com.melberel.gallery.common;

/**
 * Mutable static state shared by the main activity and the pager. It lives only as long as the
 * process, so these values go back to their defaults when the process is recreated.
 */
public class Constants {
    /**
     * Stores the position which was clicked before entering the pager.
     */
    public static int pagerStartPosition = 0;

    /**
     * Stores the current position in the pager.
     */
    public static int pagerPosition = 0;

    /**
     * Indicating whether user is re-entering the main activity from the pager.
     */
    public static boolean isPhotosReentering = false;

    /**
     * Indicating whether user is returning from viewing the photos.
     */
    public static boolean isPagerReturning = false;

    /**
     * Stores the bottom inset required for transparent navigation bar.
     */
    public static int insetBottom = 0;

    /**
     * Stores the right inset required for transparent navigation bar.
     */
    public static int insetRight = 0;
}
