package com.melberel.gallery.utils;

import android.support.v4.content.FileProvider;

/**
 * The directory picker's FileProvider (authority <package>.provider). The support FileProvider
 * serves only the one authority it is declared with, and its own declaration serves sharing.
 */
public class PickerFileProvider extends FileProvider {
}
