package com.braratro.yunyacommunity.utils.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures picked for the post being written, shared by the composer and the picker screens.
 * max counts how many of them the composer's grid has shown so far.
 */
public class Bimp {

    public static int max = 0;

    public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

    public static List<ImageItem> getBimp() {
        return tempSelectBitmap;
    }

    public static void clearBimp() {
        tempSelectBitmap.clear();
        max = 0;
    }
}
