// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.utils;

public class ColorTemplate {

    /**
     * Green, red, blue and amber: the first two tell the correct and the wrong slice apart.
     */
    public static final int[] MATERIAL_COLORS = {0xFF2ECC71, 0xFFE74C3C, 0xFF3498DB, 0xFFF1C40F};
}
