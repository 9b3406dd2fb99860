/*
 * Public, static and non-final, so any caller can replace or change this list.
 */
package com.app.libs.utils;

import java.util.ArrayList;

/**
 * The paths picked last, so the picker opens with them selected.
 */
public class ImagePickCache {
    public static ArrayList<String> selectedPaths = new ArrayList<>();
}
