/*
 * Declares the Room operations on the favourites table: insert a row, delete every row with a
 * given designId, list all rows by descending ID, and test whether a designId is present.
 */
package com.talnotix.wardrobe.interiordesign.rooms.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface RoomDao {

    @Insert
    void saveDesign(FavouriteDesign favouriteDesign);

    @Query("DELETE FROM FavouriteDesign WHERE designId= :designId")
    void deleteDesign(String designId);

    @Query("SELECT * FROM FavouriteDesign ORDER BY ID DESC")
    List<FavouriteDesign> getFavouriteDesign();

    /**
     * SQL EXISTS yields 1 or 0, which comes back as a boxed Boolean.
     */
    @Query("SELECT EXISTS(SELECT * FROM FavouriteDesign WHERE designId= :designId)")
    Boolean is_design_exist(String designId);
}
