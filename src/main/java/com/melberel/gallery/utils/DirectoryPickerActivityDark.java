/*
 * Subclass of the library FilePickerActivity that adds no members or behaviour of its own.
 */
package com.melberel.gallery.utils;

import com.nononsenseapps.filepicker.FilePickerActivity;

public class DirectoryPickerActivityDark extends FilePickerActivity{ }
