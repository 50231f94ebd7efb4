// Stand-in for the chart library (MPAndroidChart), which no registry here serves.
// A View that draws the data set's slices, the hole and the centre text. Calls for what it does
// not draw (offsets, legend, animation, rotation, touch) change nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private PieData data;
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private boolean drawCenterText = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadiusPercent = 50f;
    private float rotationAngle = 270f;
    private float maxAngle = 360f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public void setCenterText(CharSequence text) {
        this.centerText = text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        this.centerTextTypeface = typeface;
    }

    public void setDrawCenterText(boolean drawCenterText) {
        this.drawCenterText = drawCenterText;
    }

    public void setDrawHoleEnabled(boolean drawHole) {
        this.drawHole = drawHole;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public void setHoleRadius(float percent) {
        this.holeRadiusPercent = percent;
    }

    public void setRotationAngle(float angle) {
        this.rotationAngle = angle;
    }

    public void setMaxAngle(float angle) {
        this.maxAngle = angle;
    }

    public Description getDescription() {
        return description;
    }

    /**
     * The description passed in is dropped in this stub, while MPAndroidChart stores it and draws
     * it.
     */
    public void setDescription(Description description) {
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * Ignored here; in MPAndroidChart it makes the chart show each slice's value as a percentage
     * of the total.
     */
    public void setUsePercentValues(boolean usePercentValues) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setTransparentCircleColor(int color) {
    }

    public void setTransparentCircleAlpha(int alpha) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setCenterTextOffset(float x, float y) {
    }

    /**
     * Nothing animates here and the chart draws in full at once; MPAndroidChart animates the chart
     * vertically over the given duration with the easing.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }

    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
    }

    public void setEntryLabelColor(int color) {
    }

    public void setEntryLabelTypeface(Typeface typeface) {
    }

    public void setEntryLabelTextSize(float size) {
    }

    /**
     * Unlike MPAndroidChart, this stub draws no entry labels, values, legend or description. Each
     * slice's sweep is its share of the total times maxAngle: entries 1 and 3 with 360 give 90 and
     * 270 degrees. The centre text is always grey, at a fifth of the radius.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.FILL);
        if (data != null) {
            PieDataSet dataSet = data.getDataSet();
            float total = 0;
            for (PieEntry entry : dataSet.getEntries()) {
                total += entry.getValue();
            }
            float start = rotationAngle;
            for (int i = 0; total > 0 && i < dataSet.getEntries().size(); i++) {
                float sweep = dataSet.getEntries().get(i).getValue() / total * maxAngle;
                paint.setColor(dataSet.getColor(i));
                canvas.drawArc(bounds, start, sweep, true, paint);
                start += sweep;
            }
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, paint);
        }
        if (drawCenterText && centerText != null) {
            paint.setColor(Color.GRAY);
            paint.setTypeface(centerTextTypeface);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(radius / 5f);
            String[] lines = centerText.toString().split("\n");
            float y = cy - (lines.length - 1) * paint.getTextSize() / 2f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += paint.getTextSize();
            }
        }
    }
}
