/*
 * Same page flow as DesignAdapter, but the pages come from a list of Room FavouriteDesign rows.
 * Each page inflates custom_layout_image, starts its image loading with the progress bar through
 * GlideUtils, and is added to the container. The page View itself is returned as the key, so
 * isViewFromObject compares by identity and destroyItem removes that View.
 */
package com.talnotix.wardrobe.interiordesign.rooms.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.talnotix.wardrobe.interiordesign.rooms.GlideUtils;
import com.talnotix.wardrobe.interiordesign.rooms.R;
import com.talnotix.wardrobe.interiordesign.rooms.room.FavouriteDesign;

import java.util.List;

/**
 * Favourite detail pager adapter: one page per item, each showing its image with a progress bar until loaded.
 */
public class FavouriteDetailAdapter extends PagerAdapter {

    Context context;
    /**
     * Shared by reference with the caller. getCount follows its current size, so after rows are
     * removed, notifyDataSetChanged must be called before the pager drops the pages.
     */
    List<FavouriteDesign> designList;

    public FavouriteDetailAdapter(Context context, List<FavouriteDesign> designList) {
        this.context = context;
        this.designList = designList;
    }

    @Override
    public int getCount() {
        return designList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated unattached so that the explicit addView below is the only attach; attaching
        // twice would throw.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_image, container, false);
        GlideUtils.loadImageWithProgress(
                context,
                view.findViewById(R.id.img_tattoo),
                designList.get(position).getDesignImage(),
                view.findViewById(R.id.progressbar_tattoo));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
