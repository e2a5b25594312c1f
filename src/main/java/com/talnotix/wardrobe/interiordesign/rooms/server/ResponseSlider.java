/*
 * Holds the slider image list that myapi.getSlider returns as the body of its GET response.
 */
package com.talnotix.wardrobe.interiordesign.rooms.server;

import com.talnotix.wardrobe.interiordesign.rooms.model.SliderModelClass;

import java.util.List;

public class ResponseSlider {
    /**
     * The constructor and setter store the given list itself, so later changes to that list show
     * here.
     */
    List<SliderModelClass> imageList;

    public ResponseSlider(List<SliderModelClass> imageList) {
        this.imageList = imageList;
    }

    public List<SliderModelClass> getImageList() {
        return imageList;
    }

    public void setImageList(List<SliderModelClass> imageList) {
        this.imageList = imageList;
    }
}
