package com.talnotix.wardrobe.interiordesign.rooms.model;

/**
 * Plain holder for one slider image. SliderAdapter passes sliderImage to Glide for loading.
 */
public class SliderModelClass {
    String sliderImage;

    public String getSliderImage() {
        return sliderImage;
    }
}
