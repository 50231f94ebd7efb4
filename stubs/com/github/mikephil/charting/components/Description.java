// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
// A chart description; the stand-in chart draws none, so these calls change nothing.
package com.github.mikephil.charting.components;

public class Description {

    public void setText(String text) {
    }

    public void setEnabled(boolean enabled) {
    }
}
