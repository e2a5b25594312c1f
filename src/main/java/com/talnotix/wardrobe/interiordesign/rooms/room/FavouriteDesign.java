package com.talnotix.wardrobe.interiordesign.rooms.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "FavouriteDesign")
public class FavouriteDesign {

    /**
     * Saving with ID 0 lets SQLite assign the key, because the insert turns 0 into NULL; any other
     * value is stored as given and must not already exist.
     */
    @PrimaryKey(autoGenerate = true)
    public int ID;

    @ColumnInfo(name = "designId")
    public String designId;

    @ColumnInfo(name = "designCategory")
    public String designCategory;

    @ColumnInfo(name = "designImage")
    public String designImage;

    /**
     * RoomDao_Impl builds each row read from the table through this four-argument constructor.
     */
    public FavouriteDesign(int ID, String designId, String designCategory, String designImage) {
        this.ID = ID;
        this.designId = designId;
        this.designCategory = designCategory;
        this.designImage = designImage;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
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
