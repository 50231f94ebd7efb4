// Stand-in for a loading-animation view of an outside library (not served here): a plain circle
// in the given colour, shown while loading.
package com.ldoublem.loadingviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LVCircularCD extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LVCircularCD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /**
     * Starts nothing, unlike the library's view, which animates while loading.
     */
    public void startAnim() {
    }

    public void stopAnim() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
