/*
 * Supplies a ViewPager with one ImageView per drawable id. instantiateItem builds the view and
 * adds it to the container, destroyItem removes it again, and isViewFromObject matches the two
 * because the view itself is the page's key.
 */
package com.km.lovecouplelwp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The frame chooser's pages: one ImageView for each frame drawable, in the order given.
 */
public class AdapterPager extends PagerAdapter {

    private Context mContext;
    /**
     * The array is held as given, so the page count is its length.
     */
    private int[] mFrames;

    public AdapterPager(Context context, int[] frames) {
        mContext = context;
        mFrames = frames;
    }

    @Override
    public int getCount() {
        return mFrames.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // The pager asks only for positions 0 to getCount()-1, so position indexes mFrames
        // directly.
        imageView.setImageResource(mFrames[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
