/*
 * Implements RoomDao on a RoomDatabase using SQLite statements. Inserts go through an
 * EntityInsertionAdapter, deletes through one SharedSQLiteStatement reused across calls, and both
 * reads through pooled RoomSQLiteQuery objects and cursors. Each write runs in its own transaction
 * that commits only if the statement completes without throwing. Each read closes its cursor and
 * releases its query in a finally block, and every method asserts it is not in a suspending
 * transaction before touching the database.
 */
package com.talnotix.wardrobe.interiordesign.rooms.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDao_Impl implements RoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FavouriteDesign> __insertionAdapterOfFavouriteDesign;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDesign;

  public RoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFavouriteDesign = new EntityInsertionAdapter<FavouriteDesign>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an ID of 0 into NULL so SQLite assigns the next rowid; OR ABORT makes
        // a clash throw instead. Example: FavouriteDesign(0, ...) gets a fresh key, while
        // FavouriteDesign(5, ...) with key 5 taken throws.
        return "INSERT OR ABORT INTO `FavouriteDesign` (`ID`,`designId`,`designCategory`,`designImage`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FavouriteDesign value) {
        // Placeholders are 1-based and follow the INSERT column order; null strings go in as SQL
        // NULL because bindString is only used for non-null values.
        stmt.bindLong(1, value.ID);
        if (value.designId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.designId);
        }
        if (value.designCategory == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.designCategory);
        }
        if (value.designImage == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.designImage);
        }
      }
    };
    // This is created once per DAO, and deleteDesign acquires and releases it so the compiled
    // statement is reused.
    this.__preparedStmtOfDeleteDesign = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FavouriteDesign WHERE designId= ?";
        return _query;
      }
    };
  }

  @Override
  public void saveDesign(final FavouriteDesign favouriteDesign) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, endTransaction rolls the insert back
    // and the exception propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFavouriteDesign.insert(favouriteDesign);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteDesign(final String designId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDesign.acquire();
    int _argIndex = 1;
    if (designId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, designId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the statement for reuse even when the delete fails. Every row
      // with the id is removed; a null id binds NULL, and "designId = NULL" matches no row.
      __preparedStmtOfDeleteDesign.release(_stmt);
    }
  }

  @Override
  public Boolean is_design_exist(final String designId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM FavouriteDesign WHERE designId= ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (designId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, designId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Boolean _result;
      // EXISTS always produces one non-null row, so the result is true or false; with a null id
      // the inner query matches nothing and gives false.
      if(_cursor.moveToFirst()) {
        final Integer _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(0);
        }
        if (_tmp == null) {
          _result = null;
        } else {
          _result = _tmp != 0;
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FavouriteDesign> getFavouriteDesign() {
    final String _sql = "SELECT * FROM FavouriteDesign ORDER BY ID DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfDesignId = CursorUtil.getColumnIndexOrThrow(_cursor, "designId");
      final int _cursorIndexOfDesignCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "designCategory");
      final int _cursorIndexOfDesignImage = CursorUtil.getColumnIndexOrThrow(_cursor, "designImage");
      // The list is sized from the cursor's row count. Since generated keys exceed every existing
      // ID, the newest generated favourites come first.
      final List<FavouriteDesign> _result = new ArrayList<FavouriteDesign>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavouriteDesign _item;
        final int _tmpID;
        _tmpID = _cursor.getInt(_cursorIndexOfID);
        final String _tmpDesignId;
        if (_cursor.isNull(_cursorIndexOfDesignId)) {
          _tmpDesignId = null;
        } else {
          _tmpDesignId = _cursor.getString(_cursorIndexOfDesignId);
        }
        final String _tmpDesignCategory;
        if (_cursor.isNull(_cursorIndexOfDesignCategory)) {
          _tmpDesignCategory = null;
        } else {
          _tmpDesignCategory = _cursor.getString(_cursorIndexOfDesignCategory);
        }
        final String _tmpDesignImage;
        if (_cursor.isNull(_cursorIndexOfDesignImage)) {
          _tmpDesignImage = null;
        } else {
          _tmpDesignImage = _cursor.getString(_cursorIndexOfDesignImage);
        }
        _item = new FavouriteDesign(_tmpID,_tmpDesignId,_tmpDesignCategory,_tmpDesignImage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
