/*
 * Implements the Room database declared in database_file. Room calls createOpenHelper and
 * createInvalidationTracker while it sets up. When the file is first opened, the helper's callback
 * either creates the five tables, or runs migrations and then validateMigration checks that every
 * table matches the expected columns. onOpen stores the connection and starts the invalidation
 * tracker, and LiveData queries such as search_student depend on that tracker. clearAllTables
 * empties all five tables, and CRUD hands out one DAO instance that is created on first use.
 */
package Database;

import DAO.database_Access_objects;
import DAO.database_Access_objects_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class database_file_Impl extends database_file {
  /**
   * Kept volatile so that a thread taking CRUD's unlocked fast path sees a fully built DAO.
   */
  private volatile database_Access_objects _databaseAccessObjects;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper gets version 11, matching the @Database version, plus the two hash strings
    // that it checks against room_master_table when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never hands out the id of a
        // deleted row again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `affiliation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Code` TEXT, `FullName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `batch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batch_code` TEXT, `batch_name` TEXT, `start_batch_session` TEXT, `end_batch_session` TEXT, `scheduled_dates` TEXT, `extra_date` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Code` TEXT, `FullName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `stream` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Code` TEXT, `FullName` TEXT)");
        // Only marked, attendance and last_paid_month are NOT NULL; every text column may hold
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `student` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `marked` INTEGER NOT NULL, `attendance` INTEGER NOT NULL, `last_paid_month` INTEGER NOT NULL, `name` TEXT, `batch` TEXT, `fees` TEXT, `notes` TEXT, `course` TEXT, `affiliation` TEXT, `stream` TEXT, `year_of_joining` TEXT, `phone` TEXT, `payment_history` TEXT, `extra_date` TEXT)");
        // room_master_table stores the identity hash that RoomOpenHelper compares on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id means running this again overwrites the single row
        // instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"04d1ba4f5bedd13fb77cf0ec7b43acea\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five entity tables, leaving room_master_table for createAllTables to
        // overwrite when the tables are rebuilt.
        _db.execSQL("DROP TABLE IF EXISTS `affiliation`");
        _db.execSQL("DROP TABLE IF EXISTS `batch`");
        _db.execSQL("DROP TABLE IF EXISTS `course`");
        _db.execSQL("DROP TABLE IF EXISTS `stream`");
        _db.execSQL("DROP TABLE IF EXISTS `student`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds any callbacks registered on the builder; it is null when none were
        // added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the callbacks run, so they and any later queries see the
        // open database.
        mDatabase = _db;
        // Attaches change tracking to this connection; without it, LiveData queries would not
        // refresh after writes.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each block builds the expected TableInfo for a table and compares it with TableInfo.read
        // on the migrated file. Column takes name, type, notNull and primary key position, so id
        // with true and 1 is not null and the first key column.
        final HashMap<String, TableInfo.Column> _columnsAffiliation = new HashMap<String, TableInfo.Column>(3);
        _columnsAffiliation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAffiliation.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsAffiliation.put("FullName", new TableInfo.Column("FullName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAffiliation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAffiliation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAffiliation = new TableInfo("affiliation", _columnsAffiliation, _foreignKeysAffiliation, _indicesAffiliation);
        final TableInfo _existingAffiliation = TableInfo.read(_db, "affiliation");
        // Equality covers the columns, foreign keys and indices, so a migration that leaves a
        // column with the wrong type or nullability fails here with the expected and found layouts
        // in the message.
        if (!_infoAffiliation.equals(_existingAffiliation)) {
          throw new IllegalStateException("Migration didn't properly handle affiliation(Entity.affiliationTable).\n"
                  + " Expected:\n" + _infoAffiliation + "\n"
                  + " Found:\n" + _existingAffiliation);
        }
        final HashMap<String, TableInfo.Column> _columnsBatch = new HashMap<String, TableInfo.Column>(7);
        _columnsBatch.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBatch.put("batch_code", new TableInfo.Column("batch_code", "TEXT", false, 0));
        _columnsBatch.put("batch_name", new TableInfo.Column("batch_name", "TEXT", false, 0));
        _columnsBatch.put("start_batch_session", new TableInfo.Column("start_batch_session", "TEXT", false, 0));
        _columnsBatch.put("end_batch_session", new TableInfo.Column("end_batch_session", "TEXT", false, 0));
        _columnsBatch.put("scheduled_dates", new TableInfo.Column("scheduled_dates", "TEXT", false, 0));
        _columnsBatch.put("extra_date", new TableInfo.Column("extra_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatch = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatch = new TableInfo("batch", _columnsBatch, _foreignKeysBatch, _indicesBatch);
        final TableInfo _existingBatch = TableInfo.read(_db, "batch");
        if (!_infoBatch.equals(_existingBatch)) {
          throw new IllegalStateException("Migration didn't properly handle batch(Entity.batchTable).\n"
                  + " Expected:\n" + _infoBatch + "\n"
                  + " Found:\n" + _existingBatch);
        }
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(3);
        _columnsCourse.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCourse.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsCourse.put("FullName", new TableInfo.Column("FullName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourse = new TableInfo("course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(_db, "course");
        if (!_infoCourse.equals(_existingCourse)) {
          throw new IllegalStateException("Migration didn't properly handle course(Entity.coursesTable).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        final HashMap<String, TableInfo.Column> _columnsStream = new HashMap<String, TableInfo.Column>(3);
        _columnsStream.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsStream.put("Code", new TableInfo.Column("Code", "TEXT", false, 0));
        _columnsStream.put("FullName", new TableInfo.Column("FullName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStream = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStream = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStream = new TableInfo("stream", _columnsStream, _foreignKeysStream, _indicesStream);
        final TableInfo _existingStream = TableInfo.read(_db, "stream");
        if (!_infoStream.equals(_existingStream)) {
          throw new IllegalStateException("Migration didn't properly handle stream(Entity.streamTable).\n"
                  + " Expected:\n" + _infoStream + "\n"
                  + " Found:\n" + _existingStream);
        }
        // Sized for the fifteen student columns listed below.
        final HashMap<String, TableInfo.Column> _columnsStudent = new HashMap<String, TableInfo.Column>(15);
        _columnsStudent.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        // marked is checked as NOT NULL here, matching the table definition above.
        _columnsStudent.put("marked", new TableInfo.Column("marked", "INTEGER", true, 0));
        _columnsStudent.put("attendance", new TableInfo.Column("attendance", "INTEGER", true, 0));
        _columnsStudent.put("last_paid_month", new TableInfo.Column("last_paid_month", "INTEGER", true, 0));
        _columnsStudent.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsStudent.put("batch", new TableInfo.Column("batch", "TEXT", false, 0));
        _columnsStudent.put("fees", new TableInfo.Column("fees", "TEXT", false, 0));
        _columnsStudent.put("notes", new TableInfo.Column("notes", "TEXT", false, 0));
        _columnsStudent.put("course", new TableInfo.Column("course", "TEXT", false, 0));
        _columnsStudent.put("affiliation", new TableInfo.Column("affiliation", "TEXT", false, 0));
        _columnsStudent.put("stream", new TableInfo.Column("stream", "TEXT", false, 0));
        _columnsStudent.put("year_of_joining", new TableInfo.Column("year_of_joining", "TEXT", false, 0));
        _columnsStudent.put("phone", new TableInfo.Column("phone", "TEXT", false, 0));
        _columnsStudent.put("payment_history", new TableInfo.Column("payment_history", "TEXT", false, 0));
        _columnsStudent.put("extra_date", new TableInfo.Column("extra_date", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudent = new TableInfo("student", _columnsStudent, _foreignKeysStudent, _indicesStudent);
        final TableInfo _existingStudent = TableInfo.read(_db, "student");
        if (!_infoStudent.equals(_existingStudent)) {
          throw new IllegalStateException("Migration didn't properly handle student(Entity.studentTable).\n"
                  + " Expected:\n" + _infoStudent + "\n"
                  + " Found:\n" + _existingStudent);
        }
      }

      // Nothing needs doing after migrations for these tables.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "04d1ba4f5bedd13fb77cf0ec7b43acea", "1274e6b609ab4b5950f5a9c3f3bf7993");
    // The helper is named by the file name in Room's configuration, and its callback is the
    // RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Uses whichever open helper factory the configuration carries.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no full-text shadow tables or views, so the tracker
    // watches only the five named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "affiliation","batch","course","stream","student");
  }

  @Override
  public void clearAllTables() {
    // Rejects a call from the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes run in one transaction, so either every table is emptied or none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `affiliation`");
      _db.execSQL("DELETE FROM `batch`");
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `stream`");
      _db.execSQL("DELETE FROM `student`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the log back into the main file
      // before the space is reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so it is skipped when a caller still holds
      // an outer transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public database_Access_objects CRUD() {
    // Fast path without the lock once the DAO exists.
    if (_databaseAccessObjects != null) {
      return _databaseAccessObjects;
    } else {
      synchronized(this) {
        // Checked again under the lock, so when two threads both saw null, only the first creates
        // the DAO and the second returns that same instance.
        if(_databaseAccessObjects == null) {
          _databaseAccessObjects = new database_Access_objects_Impl(this);
        }
        return _databaseAccessObjects;
      }
    }
  }
}
