// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        /**
         * Only one easing option exists here; MPAndroidChart's EasingOption lists many curves.
         */
        EaseInOutQuad
    }
}
