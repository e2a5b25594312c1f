/*
 * Holds the list of designs that myapi.getDesignList returns as the body of its POST response.
 */
package com.talnotix.wardrobe.interiordesign.rooms.server;

import com.talnotix.wardrobe.interiordesign.rooms.model.DesignModelClass;

import java.util.List;

public class ResponseDesign {
    /**
     * The constructor and setter keep the caller's list itself, not a copy.
     */
    List<DesignModelClass> designList;

    public ResponseDesign(List<DesignModelClass> designList) {
        this.designList = designList;
    }

    public List<DesignModelClass> getDesignList() {
        return designList;
    }

    public void setDesignList(List<DesignModelClass> designList) {
        this.designList = designList;
    }
}
