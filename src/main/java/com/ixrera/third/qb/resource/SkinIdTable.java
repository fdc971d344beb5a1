/*
 * Holds three public static id-to-string SparseArrays shared by every user of the class; init runs
 * once when the class is first loaded.
 */
package com.ixrera.third.qb.resource;

import android.util.SparseArray;

public class SkinIdTable {
        public static SparseArray<String> idIcons = new SparseArray();
        public static SparseArray<String> idColors = new SparseArray();
        public static SparseArray<String> idOrders = new SparseArray();

        static {
            init();
        }

        public static void init() {
        }
}
