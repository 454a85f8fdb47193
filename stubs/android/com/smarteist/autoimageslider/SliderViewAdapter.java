// Stand-in for SliderViewAdapter of the auto image slider library
// (com.smarteist:autoimageslider), which is not served here. Only the members the app uses:
// getCount, onCreateViewHolder, onBindViewHolder, notifyDataSetChanged and the nested ViewHolder.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

/**
 * Extends nothing here, whereas the library's SliderViewAdapter extends PagerAdapter, so
 * PagerAdapter members are missing.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {

    private SliderView sliderView;

    public abstract int getCount();

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH viewHolder, int position);

    /** Rebuilds the page the slider shows. */
    public void notifyDataSetChanged() {
        if (sliderView != null) {
            sliderView.refresh();
        }
    }

    void attach(SliderView view) {
        sliderView = view;
    }

    /** Creates and binds the page at position. */
    View createPage(ViewGroup parent, int position) {
        VH holder = onCreateViewHolder(parent);
        onBindViewHolder(holder, position);
        return holder.itemView;
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
