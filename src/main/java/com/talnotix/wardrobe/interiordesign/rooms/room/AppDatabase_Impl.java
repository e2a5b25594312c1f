/*
 * Builds the Room database that holds the single FavouriteDesign table. createOpenHelper hands
 * SQLite a RoomOpenHelper whose schema-version-1 delegate creates or drops the table and, on open,
 * checks the live table against the expected four columns. onOpen keeps the opened database and
 * starts change tracking for FavouriteDesign, which createInvalidationTracker names. roomDao hands
 * out one lazily built RoomDao_Impl per database object.
 */
package com.talnotix.wardrobe.interiordesign.rooms.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Implements AppDatabase by hand, as RoomDao_Impl implements RoomDao. The table here must stay in
 * step with FavouriteDesign and the SQL of RoomDao_Impl.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * RoomOpenHelper stores this hash in the file and compares it on later opens. A file carrying a
   * different hash is rejected.
   */
  private static final String IDENTITY_HASH = "favourite_design_v1";

  /**
   * volatile so that the unlocked read in roomDao sees a fully constructed RoomDao_Impl written by
   * another thread.
   */
  private volatile RoomDao _roomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 1 is the schema version. Changing the table below without raising it leaves old files
    // with the old shape, which onValidateSchema then rejects.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // designId has no unique constraint, so the same design can be stored in several rows. The
        // AUTOINCREMENT key gives each insert made with ID 0 a fresh ID, and the tests rely on
        // that.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteDesign` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `designId` TEXT, `designCategory` TEXT, `designImage` TEXT)");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `FavouriteDesign`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Set before internalInitInvalidationTracker so that the tracker and later queries work on
        // this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<>(4);
        // Arguments are name, SQL type, not-null flag and primary key position. ID is the only
        // not-null column and the first, and only, key column. The 0 on the other columns means
        // they are not part of the key.
        _columns.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("designId", new TableInfo.Column("designId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("designCategory", new TableInfo.Column("designCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("designImage", new TableInfo.Column("designImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _info = new TableInfo("FavouriteDesign", _columns, new HashSet<>(0), new HashSet<>(0));
        final TableInfo _existing = TableInfo.read(db, "FavouriteDesign");
        // A false result makes the open fail with this expected-versus-found text. Any column
        // added to the CREATE statement must also be added to this map.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "FavouriteDesign.\n Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only FavouriteDesign is observed, with no shadow tables or views, so change notifications
    // cover this one table.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "FavouriteDesign");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, before any transaction is opened.
    super.assertNotMainThread();
    super.beginTransaction();
    try {
      getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `FavouriteDesign`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE throws. Without setTransactionSuccessful, the delete is rolled
      // back instead of committed.
      super.endTransaction();
    }
  }

  @Override
  public RoomDao roomDao() {
    // Fast path with no lock. The synchronized block below re-checks so that two racing callers
    // still share one DAO.
    if (_roomDao != null) {
      return _roomDao;
    }
    synchronized (this) {
      if (_roomDao == null) {
        _roomDao = new RoomDao_Impl(this);
      }
      return _roomDao;
    }
  }
}
