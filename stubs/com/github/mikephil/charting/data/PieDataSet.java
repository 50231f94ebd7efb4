// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
// The slices of a pie and their colours.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    /**
     * This grey default is the stub's own, not the library's default slice colour.
     */
    private int[] colors = {0xFF888888};

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors[index % colors.length];
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTypeface(Typeface typeface) {
    }
}
