/*
 * A Room database holding only the FavouriteDesign table at schema version 1, with access through
 * its DAO.
 */
package com.talnotix.wardrobe.interiordesign.rooms.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {FavouriteDesign.class},version = 1)
public abstract class AppDatabase extends RoomDatabase {

    public abstract RoomDao roomDao();
}
