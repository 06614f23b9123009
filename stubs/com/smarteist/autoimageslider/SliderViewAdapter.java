// Replacement for the image-slider library's adapter (not served by any registry here), on
// androidx ViewPager: a subclass makes the view of each slide.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SliderViewAdapter extends PagerAdapter {

    /** Returns the view of the slide at position, not yet added to parent. */
    public abstract View createSlideView(ViewGroup parent, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createSlideView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every slide is made again after notifyDataSetChanged, so new items show at once. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
