/*
 * Defines a Room database at schema version 1 with one table, `system_message`, which has a unique
 * index on `uid`, and hands out a single lazily built `ReportEventDao`. `createOpenHelper` wires a
 * `RoomOpenHelper` delegate into the configured SQLite factory, and Room then calls that delegate
 * to create, drop, validate or open the schema. `onOpen` stores the opened database in the
 * inherited `mDatabase` and starts the invalidation tracker built by `createInvalidationTracker`,
 * which watches only `system_message`. Each lifecycle step also forwards to any registered
 * `mCallbacks`, in list order.
 */
package zyxd.fish.chat.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.ReportEventDao;
import dao.ReportEventDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDataBase_Impl extends AppDataBase {
  /**
   * Created on first call to getReportEventDao; volatile so the unsynchronized first read in that
   * method sees a fully built instance once another thread has set it.
   */
  private volatile ReportEventDao systemMessageDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version. The first hash string passed after the
    // delegate must equal the identity hash written into room_master_table, or Room treats the
    // stored schema as different.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `system_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `replyMessage` TEXT NOT NULL, `uid` TEXT NOT NULL, `state` INTEGER NOT NULL, `type` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `body` TEXT, `timeStamp` INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_system_message_uid` ON `system_message` (`uid`)");
        // room_master_table holds a single row with id 42 that records the identity hash, and
        // INSERT OR REPLACE keeps it at one row on re-creation.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f1299bbe307ff91b53e301a845ab3406')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the data table, then tells each callback that a destructive migration happened, so
        // listeners can react after the data is gone.
        db.execSQL("DROP TABLE IF EXISTS `system_message`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before internalInitInvalidationTracker runs, because the tracker
        // is set up against this opened database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers after a migration; this schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected schema. Column arguments are name, SQL type, not-null flag, primary-key
        // position (1 only for id, 0 elsewhere), default value and origin. body is the only
        // nullable column.
        final HashMap<String, TableInfo.Column> _columnsSystemMessage = new HashMap<String, TableInfo.Column>(8);
        _columnsSystemMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("replyMessage", new TableInfo.Column("replyMessage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("uid", new TableInfo.Column("uid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("state", new TableInfo.Column("state", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSystemMessage.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemMessage = new HashSet<TableInfo.Index>(1);
        _indicesSystemMessage.add(new TableInfo.Index("index_system_message_uid", true, Arrays.asList("uid")));
        final TableInfo _infoSystemMessage = new TableInfo("system_message", _columnsSystemMessage, _foreignKeysSystemMessage, _indicesSystemMessage);
        final TableInfo _existingSystemMessage = TableInfo.read(db, "system_message");
        // Any difference from the on-disk table fails validation, for example a missing column,
        // changed nullability or an absent unique uid index, and the message shows the expected
        // and found layouts side by side.
        if (!_infoSystemMessage.equals(_existingSystemMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "system_message(zyxd.fish.chat.data.bean.SystemMessage).\n"
                  + " Expected:\n" + _infoSystemMessage + "\n"
                  + " Found:\n" + _existingSystemMessage);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f1299bbe307ff91b53e301a845ab3406", "f99af6bf787e0740d077b536d756cb3d");
    // The context, database name and this helper as callback go into the configuration, and the
    // factory taken from config builds the real helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openHelper)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Empty maps mean there are no shadow tables and no views, so system_message is the only table
    // whose writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "system_message");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the delete below does blocking disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction, and endTransaction in the finally block rolls it back if
      // setTransactionSuccessful was not reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `system_message`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the ReportEventDao class to whatever list ReportEventDaoImpl.create() returns.
    _typeConvertersMap.put(ReportEventDao.class, ReportEventDaoImpl.create());
    return _typeConvertersMap;
  }

  @Override
  public ReportEventDao getReportEventDao() {
    // Double-checked creation: a fast path without locking, then a re-check inside the lock so two
    // racing threads build only one instance.
    if (systemMessageDao != null) {
      return systemMessageDao;
    } else {
      synchronized(this) {
        if(systemMessageDao == null) {
          systemMessageDao = new ReportEventDaoImpl(this);
        }
        return systemMessageDao;
      }
    }
  }
}
