/*
 * Holds ten public static id-to-string SparseArrays, one per kind of skin attribute, shared by all
 * code that uses the class. init runs once when the class is first loaded, and anyone can change
 * the maps afterwards.
 */
package com.ixrera.third.qb.resource;

import android.util.SparseArray;

public class SkinNameTable {
    public static SparseArray<String> idIcons = new SparseArray();
    public static SparseArray<String> idColors = new SparseArray();
    public static SparseArray<String> idTitles = new SparseArray();
    public static SparseArray<String> idThumbs = new SparseArray();
    public static SparseArray<String> idNames = new SparseArray();
    public static SparseArray<String> idDescriptions = new SparseArray();
    public static SparseArray<String> idUrls = new SparseArray();
    public static SparseArray<String> idTypes = new SparseArray();
    public static SparseArray<String> idPaths = new SparseArray();
    public static SparseArray<String> idOrders = new SparseArray();

    static {
        init();
    }

    public static void init() {
    }
}
