// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.formatter;

/**
 * Empty here, whereas the library's class turns values into percent text.
 */
public class PercentFormatter {
}
