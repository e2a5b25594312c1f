/*
 * Feeds an auto image slider with one ImageView page per SliderModelClass, loading each image with
 * Glide from getSliderImage. It handles no clicks; the slider library creates and binds the
 * holders and asks getCount for the number of pages.
 */
package com.talnotix.wardrobe.interiordesign.rooms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.model.SliderModelClass;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.viewHolder> {

    Context context;
    List<SliderModelClass> sliderList;

    public SliderAdapter(Context context, List<SliderModelClass> sliderList) {
        this.context = context;
        this.sliderList = sliderList;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_layout_slider, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder viewHolder, int position) {

        // Glide loads asynchronously and replaces any earlier request on the same view, so a
        // reused holder does not keep the previous slide's image.
        Glide.with(context)
                .load(sliderList.get(position).getSliderImage())
                .into(viewHolder.slideImage);

    }

    @Override
    public int getCount() {
        return sliderList.size();
    }

    public class viewHolder extends SliderViewAdapter.ViewHolder {

        ImageView slideImage;

        public viewHolder(View itemView) {
            super(itemView);

            slideImage = itemView.findViewById(R.id.slide_image);
        }
    }
}
