// Replacement for the image-slider library's view (not served by any registry here), on androidx
// ViewPager: swipeable slides with a row of indicator dots drawn over their bottom edge.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor = Color.WHITE;
    private int unselectedColor = Color.GRAY;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        setAdapter(adapter);
    }

    /** Nothing the app calls starts cycling through the slides, so the direction steers nothing. */
    public void setAutoCycleDirection(int direction) {
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        // The pager scrolls its canvas, so the dots are placed from the current scroll position.
        float left = getScrollX() + getWidth() / 2f - (count - 1) * 1.5f * radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getCurrentItem() ? selectedColor : unselectedColor);
            canvas.drawCircle(left + i * 3 * radius, getHeight() - 3 * radius, radius, paint);
        }
    }
}
