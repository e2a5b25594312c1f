/*
 * A mutable holder for one design's id, category and image reference. DesignListAdapter loads each
 * item's image from getDesignImage and hands the whole list to the detail screen through
 * Constents.
 */
package com.talnotix.wardrobe.interiordesign.rooms.model;

public class DesignModelClass {
    String designId;
    String designCategory;
    String designImage;

    public DesignModelClass(String designId, String designCategory, String designImage) {
        this.designId = designId;
        this.designCategory = designCategory;
        this.designImage = designImage;
    }

    public String getDesignId() {
        return designId;
    }

    public void setDesignId(String designId) {
        this.designId = designId;
    }

    public String getDesignCategory() {
        return designCategory;
    }

    public void setDesignCategory(String designCategory) {
        this.designCategory = designCategory;
    }

    public String getDesignImage() {
        return designImage;
    }

    public void setDesignImage(String designImage) {
        this.designImage = designImage;
    }
}
