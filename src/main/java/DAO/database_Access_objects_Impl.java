/*
 * Implements the student-records data access interface on top of Room. Each method turns one Java
 * call into SQL against the course, batch, stream, affiliation or student tables, and read methods
 * map the rows back into entity objects. The constructor builds every statement helper once from
 * the shared RoomDatabase; later calls borrow a helper, bind their arguments, run it and hand it
 * back. Writes run inside a transaction that commits only once setTransactionSuccessful is
 * reached. Reads copy each cursor row field by field into a fresh entity, except search_student,
 * which returns LiveData that reruns its query when the student table changes.
 */
package DAO;

import Entity.affiliationTable;
import Entity.batchTable;
import Entity.coursesTable;
import Entity.streamTable;
import Entity.studentTable;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Everything except __db is built once in the constructor and reused by every later call, so one
 * instance can serve many calls for the life of the database.
 */
public final class database_Access_objects_Impl implements database_Access_objects {
  /**
   * Database that every statement and query runs against. It also supplies the transactions used
   * by the write methods and the invalidation tracker used by search_student.
   */
  private final RoomDatabase __db;

  /**
   * Insert helpers, one per entity type. Each pairs its INSERT text with a bind method that copies
   * an entity's fields into the placeholders, so insert_into_* callers only pass the object.
   */
  private final EntityInsertionAdapter<coursesTable> __insertionAdapterOfcoursesTable;

  private final EntityInsertionAdapter<batchTable> __insertionAdapterOfbatchTable;

  private final EntityInsertionAdapter<streamTable> __insertionAdapterOfstreamTable;

  private final EntityInsertionAdapter<affiliationTable> __insertionAdapterOfaffiliationTable;

  private final EntityInsertionAdapter<studentTable> __insertionAdapterOfstudentTable;

  /**
   * Full-row UPDATE for a student matched on id, used only by update(studentTable); unlike the
   * shared statements below, it writes every column at once.
   */
  private final EntityDeletionOrUpdateAdapter<studentTable> __updateAdapterOfstudentTable;

  /**
   * Reusable statements for single-column student updates and id-based deletes. Each is acquired
   * for one call and released in finally; if the cached statement is still held by another caller,
   * acquire hands out a fresh one instead, so two callers never bind into the same object.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateNote;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMarked;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAttendance;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePayment;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLastPaymentMonth;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAffiliation;

  private final SharedSQLiteStatement __preparedStmtOfUpdateStream;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCourse;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBatch;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFees;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePhone;

  /**
   * The five delete statements each target one table by id and share no state with each other.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecificRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecificStream;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecificBatch;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecificAffiliation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSpecificCourse;

  /**
   * Builds every adapter and shared statement against the given database. No SQL runs here; each
   * query string is only used when its helper is first acquired, so construction is cheap and
   * cannot fail on schema problems.
   */
  public database_Access_objects_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfcoursesTable = new EntityInsertionAdapter<coursesTable>(__db) {
      @Override
      public String createQuery() {
        // nullif sends NULL instead of 0 for the key, so a new object whose id is still 0 does not
        // try to store id 0; any other id is inserted as given. OR ABORT means a constraint clash
        // stops the statement and raises an exception to the caller.
        return "INSERT OR ABORT INTO `course`(`id`,`Code`,`FullName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, coursesTable value) {
        // Reads the public id field directly, unlike the other adapters, which go through getId.
        // Placeholders are 1-based and follow the column order written in createQuery, so changing
        // that order means changing every bind index below.
        statement.bindLong(1, value.id);
        // Null strings go through bindNull because bindString does not accept a null value; the
        // same check guards every nullable text column in this file.
        if (value.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCode());
        }
        if (value.getFullName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFullName());
        }
      }
    };
    this.__insertionAdapterOfbatchTable = new EntityInsertionAdapter<batchTable>(__db) {
      @Override
      public String createQuery() {
        // Seven columns including extra_date, which getAll_batch restores through a setter rather
        // than through the batchTable constructor.
        return "INSERT OR ABORT INTO `batch`(`id`,`batch_code`,`batch_name`,`start_batch_session`,`end_batch_session`,`scheduled_dates`,`extra_date`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, batchTable value) {
        // Example: a batchTable with id 0 and batch_code "B1" binds 0 to slot 1, which nullif
        // turns into NULL, and "B1" to slot 2; a null batch_name then binds NULL to slot 3.
        statement.bindLong(1, value.getId());
        if (value.getBatch_code() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getBatch_code());
        }
        if (value.getBatch_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getBatch_name());
        }
        if (value.getStart_batch_session() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getStart_batch_session());
        }
        if (value.getEnd_batch_session() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEnd_batch_session());
        }
        if (value.getScheduled_dates() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getScheduled_dates());
        }
        if (value.getExtra_date() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getExtra_date());
        }
      }
    };
    this.__insertionAdapterOfstreamTable = new EntityInsertionAdapter<streamTable>(__db) {
      @Override
      public String createQuery() {
        // Same three-column shape as the course and affiliation inserts; only the table name
        // differs, and all three use the same nullif key rule.
        return "INSERT OR ABORT INTO `stream`(`id`,`Code`,`FullName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, streamTable value) {
        // Unlike the course adapter, the stream id comes from a getter, so whatever getId returns
        // is what nullif tests against 0.
        statement.bindLong(1, value.getId());
        if (value.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCode());
        }
        if (value.getFullName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFullName());
        }
      }
    };
    this.__insertionAdapterOfaffiliationTable = new EntityInsertionAdapter<affiliationTable>(__db) {
      @Override
      public String createQuery() {
        // Affiliation rows are inserted with the same Code and FullName layout as courses and
        // streams.
        return "INSERT OR ABORT INTO `affiliation`(`id`,`Code`,`FullName`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, affiliationTable value) {
        statement.bindLong(1, value.getId());
        if (value.getCode() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCode());
        }
        if (value.getFullName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getFullName());
        }
      }
    };
    this.__insertionAdapterOfstudentTable = new EntityInsertionAdapter<studentTable>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns. Slots 2 to 4 are bound with bindLong and no null check, while slots 5
        // to 15 are text and may be NULL; the order here must match the bind indexes below
        // exactly.
        return "INSERT OR ABORT INTO `student`(`id`,`marked`,`attendance`,`last_paid_month`,`name`,`batch`,`fees`,`notes`,`course`,`affiliation`,`stream`,`year_of_joining`,`phone`,`payment_history`,`extra_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, studentTable value) {
        statement.bindLong(1, value.getId());
        // marked, attendance and last_paid_month are written as numbers on every insert; there is
        // no branch that stores NULL for them.
        statement.bindLong(2, value.getMarked());
        statement.bindLong(3, value.getAttendance());
        // last_paid_month is the value later compared with < by student_with_last_paid_month, so
        // the number stored here decides whether the new student shows up there.
        statement.bindLong(4, value.getLast_paid_month());
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getBatch() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getBatch());
        }
        if (value.getFees() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getFees());
        }
        if (value.getNotes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getNotes());
        }
        if (value.getCourse() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCourse());
        }
        if (value.getAffiliation() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getAffiliation());
        }
        if (value.getStream() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getStream());
        }
        if (value.getYear_of_joining() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getYear_of_joining());
        }
        if (value.getPhone() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getPhone());
        }
        if (value.getPayment_history() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPayment_history());
        }
        // extra_date is the last slot; update_payment later rewrites it together with
        // payment_history.
        if (value.getExtra_date() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExtra_date());
        }
      }
    };
    this.__updateAdapterOfstudentTable = new EntityDeletionOrUpdateAdapter<studentTable>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, not only the changed ones, so the passed object must carry
        // all current values; any text field left null overwrites the stored text with NULL. id
        // appears both in SET and in WHERE.
        return "UPDATE OR ABORT `student` SET `id` = ?,`marked` = ?,`attendance` = ?,`last_paid_month` = ?,`name` = ?,`batch` = ?,`fees` = ?,`notes` = ?,`course` = ?,`affiliation` = ?,`stream` = ?,`year_of_joining` = ?,`phone` = ?,`payment_history` = ?,`extra_date` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, studentTable value) {
        // Slot 1 sets id and slot 16 selects the row; both come from getId, so the row keeps its
        // key while every other column is replaced.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getMarked());
        statement.bindLong(3, value.getAttendance());
        statement.bindLong(4, value.getLast_paid_month());
        if (value.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getName());
        }
        if (value.getBatch() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getBatch());
        }
        if (value.getFees() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getFees());
        }
        if (value.getNotes() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getNotes());
        }
        if (value.getCourse() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCourse());
        }
        if (value.getAffiliation() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getAffiliation());
        }
        if (value.getStream() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getStream());
        }
        if (value.getYear_of_joining() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getYear_of_joining());
        }
        if (value.getPhone() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getPhone());
        }
        if (value.getPayment_history() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPayment_history());
        }
        if (value.getExtra_date() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getExtra_date());
        }
        // If no row has this id, the update matches nothing and no error is raised; the affected
        // count is not returned by update().
        statement.bindLong(16, value.getId());
      }
    };
    // Each single-column statement below binds the new value first and the student id second, and
    // the methods that use them follow that same order.
    this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes the notes column only; used by update_Note.
        final String _query = "UPDATE student SET notes=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarked = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET marked=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAttendance = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET attendance=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePayment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Two values in one statement: the first placeholder fills payment_history and the second
        // fills extra_date, so both columns change together or not at all, and id is the third
        // placeholder.
        final String _query = "UPDATE student SET payment_history=?,extra_date=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastPaymentMonth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Holds the month number that student_with_last_paid_month compares against.
        final String _query = "UPDATE student SET last_paid_month=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAffiliation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET affiliation=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStream = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET stream=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET course=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET batch=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes the column that search_student matches on, so a rename takes effect in searches
        // from the next refresh.
        final String _query = "UPDATE student SET name=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFees = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET fees=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE student SET phone=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecificRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the student row with this id; an id with no row deletes nothing and raises no
        // error.
        final String _query = "DELETE  FROM student WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecificStream = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from stream; student rows keep whatever stream text they hold, since this
        // statement touches no other table.
        final String _query = "DELETE  FROM stream WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecificBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes only from batch, by id, with the same behaviour as the stream delete.
        final String _query = "DELETE  FROM batch WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecificAffiliation = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM affiliation WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSpecificCourse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM course WHERE id=?";
        return _query;
      }
    };
  }

  /**
   * Wraps the single insert in a transaction, so a failed insert is rolled back and the success
   * flag is set only after insert returns without an exception.
   */
  @Override
  public void insert_into_courses(coursesTable courses_table) {
    // Room's check that this blocking call is not made from inside a coroutine-based transaction;
    // it runs before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfcoursesTable.insert(courses_table);
      // Without this call endTransaction would treat the transaction as failed and roll the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; after an exception the transaction ends without the
      // success flag, the insert is undone, and the exception still reaches the caller.
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert_into_courses; a batchTable with id 0 gets its key from the
   * database.
   */
  @Override
  public void insert_into_batch(batchTable batchTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfbatchTable.insert(batchTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one stream row with the same key and transaction rules as the course insert.
   */
  @Override
  public void insert_into_stream(streamTable streamTable) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfstreamTable.insert(streamTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one affiliation row; a duplicate id aborts and the transaction rolls back.
   */
  @Override
  public void insert_into_affiliation(affiliationTable affiliation_Table) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfaffiliationTable.insert(affiliation_Table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one student with all fifteen columns. The new key is not returned and not written
   * back, so the passed object still holds id 0 afterwards if it started with 0.
   */
  @Override
  public void insert_into_student(studentTable student_table) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfstudentTable.insert(student_table);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Replaces every column of the student whose id equals students.getId() with the object's
   * values, inside one transaction; passing an object with a stale or zero id updates nothing.
   */
  @Override
  public void update(studentTable students) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object through the update adapter and executes it once.
      __updateAdapterOfstudentTable.handle(students);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes only the notes column of one student; all other columns keep their stored values,
   * which is why this is cheaper than update() for a single field.
   */
  @Override
  public void update_Note(int id, String note) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared statement; if another caller still holds it, acquire returns a new one,
    // so concurrent calls do not share bound values.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
    int _argIndex = 1;
    // A null note clears the column to NULL instead of failing at bind time.
    if (note == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, note);
    }
    // Binding is done before beginTransaction; only the execution runs inside the transaction.
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so an id with no matching student passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the cached statement is free for the next caller, whether
      // the update succeeded or threw.
      __preparedStmtOfUpdateNote.release(_stmt);
    }
  }

  /**
   * Sets the marked value for one student; the int is stored as given, with no range check.
   */
  @Override
  public void update_marked(int id, int marked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarked.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, marked);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarked.release(_stmt);
    }
  }

  /**
   * Sets attendance for one student; the new value replaces the stored one rather than adding to
   * it.
   */
  @Override
  public void update_attendance(int id, int attendance) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAttendance.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, attendance);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAttendance.release(_stmt);
    }
  }

  /**
   * Writes fees into payment_history and date into extra_date for one student in a single
   * statement. Both columns are replaced, not appended to, so any earlier text in them is lost
   * unless it is part of the passed strings.
   */
  @Override
  public void update_payment(int id, String fees, String date) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePayment.acquire();
    int _argIndex = 1;
    if (fees == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fees);
    }
    _argIndex = 2;
    // A null date stores NULL in extra_date, which get_specific_fees_and_date_record then returns
    // as null.
    if (date == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, date);
    }
    _argIndex = 3;
    // id is the third placeholder here because two values come before it.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePayment.release(_stmt);
    }
  }

  /**
   * Stores the month number that student_with_last_paid_month compares with <. Example: storing 3
   * here makes the student appear for any query month of 4 or more.
   */
  @Override
  public void update_last_payment_month(int id, int last_paid_month) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastPaymentMonth.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, last_paid_month);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastPaymentMonth.release(_stmt);
    }
  }

  /**
   * Sets the affiliation text of one student. The value is stored as given; the affiliation table
   * is not consulted, so it need not match any row there.
   */
  @Override
  public void update_affiliation(int id, String affiliation) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAffiliation.acquire();
    int _argIndex = 1;
    if (affiliation == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, affiliation);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAffiliation.release(_stmt);
    }
  }

  /**
   * Sets the stream text of one student with the same pattern; the stream table is not checked.
   */
  @Override
  public void update_stream(int id, String stream) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStream.acquire();
    int _argIndex = 1;
    if (stream == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, stream);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStream.release(_stmt);
    }
  }

  /**
   * Sets the course text of one student; courses are not looked up, so any string is accepted.
   */
  @Override
  public void update_course(int id, String course) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourse.acquire();
    int _argIndex = 1;
    if (course == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, course);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourse.release(_stmt);
    }
  }

  /**
   * Sets the batch text of one student; the batch table is not consulted.
   */
  @Override
  public void update_batch(int id, String batch) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBatch.acquire();
    int _argIndex = 1;
    if (batch == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, batch);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBatch.release(_stmt);
    }
  }

  /**
   * Renames one student. search_student matches this column exactly, so the stored spelling
   * decides later search results.
   */
  @Override
  public void update_name(int id, String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  /**
   * Changes only fees; payment_history and extra_date are written separately by update_payment.
   */
  @Override
  public void update_fees(int id, String fees) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFees.acquire();
    int _argIndex = 1;
    if (fees == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fees);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFees.release(_stmt);
    }
  }

  /**
   * Sets the phone text of one student; a null phone stores NULL.
   */
  @Override
  public void update_phone(int id, String phone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePhone.acquire();
    int _argIndex = 1;
    if (phone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phone);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePhone.release(_stmt);
    }
  }

  /**
   * Deletes the student with this id inside a transaction; the row count is ignored, so deleting a
   * missing id is not an error.
   */
  @Override
  public void delete_specific_record(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecificRecord.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecificRecord.release(_stmt);
    }
  }

  /**
   * Removes one stream row by id without touching student rows that mention it.
   */
  @Override
  public void delete_specific_stream(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecificStream.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecificStream.release(_stmt);
    }
  }

  /**
   * Removes one batch row by id; students keep their batch text.
   */
  @Override
  public void delete_specific_batch(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecificBatch.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecificBatch.release(_stmt);
    }
  }

  /**
   * Removes one affiliation row by id; the student table is not touched.
   */
  @Override
  public void delete_specific_affiliation(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecificAffiliation.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecificAffiliation.release(_stmt);
    }
  }

  /**
   * Removes one course row by id; the student table is not touched.
   */
  @Override
  public void delete_specific_course(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSpecificCourse.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSpecificCourse.release(_stmt);
    }
  }

  /**
   * Returns the payment_history text of one student, or null both when no student has this id and
   * when the column is NULL; the result alone does not tell these cases apart.
   */
  @Override
  public String get_specific_fees_record(int id) {
    final String _sql = "SELECT payment_history FROM student WHERE id=?";
    // Borrows a pooled query with one argument slot; it goes back to the pool in finally after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Unlike the writes, reads open no explicit transaction; the check still blocks use from
    // inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // Only the first row is read. Column 0 is payment_history because the query selects that
      // single column.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the extra_date column of one student; null means either no such student or a NULL
   * value.
   */
  @Override
  public String get_specific_fees_and_date_record(int id) {
    final String _sql = "SELECT extra_date FROM student WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every batch row, in whatever order SQLite returns them, since there is no ORDER BY.
   */
  @Override
  public List<batchTable> getAll_batch() {
    final String _sql = "SELECT * FROM batch";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once per query; a missing column throws
      // IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBatchCode = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_code");
      final int _cursorIndexOfBatchName = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_name");
      final int _cursorIndexOfStartBatchSession = CursorUtil.getColumnIndexOrThrow(_cursor, "start_batch_session");
      final int _cursorIndexOfEndBatchSession = CursorUtil.getColumnIndexOrThrow(_cursor, "end_batch_session");
      final int _cursorIndexOfScheduledDates = CursorUtil.getColumnIndexOrThrow(_cursor, "scheduled_dates");
      final int _cursorIndexOfExtraDate = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_date");
      // Capacity comes from the row count so the list does not regrow; zero rows give an empty
      // list, never null.
      final List<batchTable> _result = new ArrayList<batchTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpBatch_code;
        _tmpBatch_code = _cursor.getString(_cursorIndexOfBatchCode);
        final String _tmpBatch_name;
        _tmpBatch_name = _cursor.getString(_cursorIndexOfBatchName);
        final String _tmpStart_batch_session;
        _tmpStart_batch_session = _cursor.getString(_cursorIndexOfStartBatchSession);
        final String _tmpEnd_batch_session;
        _tmpEnd_batch_session = _cursor.getString(_cursorIndexOfEndBatchSession);
        final String _tmpScheduled_dates;
        _tmpScheduled_dates = _cursor.getString(_cursorIndexOfScheduledDates);
        // The constructor takes the five text fields in this order; id and extra_date are not
        // constructor arguments and are set afterwards, so swapping constructor parameters would
        // silently mix up columns.
        final batchTable _item = new batchTable(_tmpBatch_code,_tmpBatch_name,_tmpStart_batch_session,_tmpEnd_batch_session,_tmpScheduled_dates);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpExtra_date;
        _tmpExtra_date = _cursor.getString(_cursorIndexOfExtraDate);
        _item.setExtra_date(_tmpExtra_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads all affiliations; each row becomes a default-constructed object filled through setters.
   */
  @Override
  public List<affiliationTable> getAll_affiliation() {
    final String _sql = "SELECT * FROM affiliation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final List<affiliationTable> _result = new ArrayList<affiliationTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final affiliationTable _item;
        _item = new affiliationTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads all streams in the same way as affiliations.
   */
  @Override
  public List<streamTable> getAll_stream() {
    final String _sql = "SELECT * FROM stream";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final List<streamTable> _result = new ArrayList<streamTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final streamTable _item;
        _item = new streamTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the whole student table into memory at once; every row becomes one studentTable.
   */
  @Override
  public List<studentTable> getAll_student() {
    final String _sql = "SELECT * FROM student";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
      final int _cursorIndexOfAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance");
      final int _cursorIndexOfLastPaidMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_paid_month");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfAffiliation = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliation");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
      final int _cursorIndexOfYearOfJoining = CursorUtil.getColumnIndexOrThrow(_cursor, "year_of_joining");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_history");
      final int _cursorIndexOfExtraDate = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_date");
      final List<studentTable> _result = new ArrayList<studentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final studentTable _item;
        _item = new studentTable();
        final int _tmpId;
        // Numeric columns are read with getInt and text columns with getString, mirroring the
        // bindLong and bindString choices in the student insert adapter.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMarked;
        _tmpMarked = _cursor.getInt(_cursorIndexOfMarked);
        _item.setMarked(_tmpMarked);
        final int _tmpAttendance;
        _tmpAttendance = _cursor.getInt(_cursorIndexOfAttendance);
        _item.setAttendance(_tmpAttendance);
        final int _tmpLast_paid_month;
        _tmpLast_paid_month = _cursor.getInt(_cursorIndexOfLastPaidMonth);
        _item.setLast_paid_month(_tmpLast_paid_month);
        final String _tmpName;
        // getString returns null for NULL text, so any text field of the returned students may be
        // null.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpBatch;
        _tmpBatch = _cursor.getString(_cursorIndexOfBatch);
        _item.setBatch(_tmpBatch);
        final String _tmpFees;
        _tmpFees = _cursor.getString(_cursorIndexOfFees);
        _item.setFees(_tmpFees);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpCourse;
        _tmpCourse = _cursor.getString(_cursorIndexOfCourse);
        _item.setCourse(_tmpCourse);
        final String _tmpAffiliation;
        _tmpAffiliation = _cursor.getString(_cursorIndexOfAffiliation);
        _item.setAffiliation(_tmpAffiliation);
        final String _tmpStream;
        _tmpStream = _cursor.getString(_cursorIndexOfStream);
        _item.setStream(_tmpStream);
        final String _tmpYear_of_joining;
        _tmpYear_of_joining = _cursor.getString(_cursorIndexOfYearOfJoining);
        _item.setYear_of_joining(_tmpYear_of_joining);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPayment_history;
        _tmpPayment_history = _cursor.getString(_cursorIndexOfPaymentHistory);
        _item.setPayment_history(_tmpPayment_history);
        final String _tmpExtra_date;
        _tmpExtra_date = _cursor.getString(_cursorIndexOfExtraDate);
        _item.setExtra_date(_tmpExtra_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a list rather than one object; it is empty when no student has this id and otherwise
   * holds every row whose id matches.
   */
  @Override
  public List<studentTable> get_specific_student(int id) {
    final String _sql = "SELECT * FROM student WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
      final int _cursorIndexOfAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance");
      final int _cursorIndexOfLastPaidMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_paid_month");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfAffiliation = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliation");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
      final int _cursorIndexOfYearOfJoining = CursorUtil.getColumnIndexOrThrow(_cursor, "year_of_joining");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_history");
      final int _cursorIndexOfExtraDate = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_date");
      final List<studentTable> _result = new ArrayList<studentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final studentTable _item;
        _item = new studentTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMarked;
        _tmpMarked = _cursor.getInt(_cursorIndexOfMarked);
        _item.setMarked(_tmpMarked);
        final int _tmpAttendance;
        _tmpAttendance = _cursor.getInt(_cursorIndexOfAttendance);
        _item.setAttendance(_tmpAttendance);
        final int _tmpLast_paid_month;
        _tmpLast_paid_month = _cursor.getInt(_cursorIndexOfLastPaidMonth);
        _item.setLast_paid_month(_tmpLast_paid_month);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpBatch;
        _tmpBatch = _cursor.getString(_cursorIndexOfBatch);
        _item.setBatch(_tmpBatch);
        final String _tmpFees;
        _tmpFees = _cursor.getString(_cursorIndexOfFees);
        _item.setFees(_tmpFees);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpCourse;
        _tmpCourse = _cursor.getString(_cursorIndexOfCourse);
        _item.setCourse(_tmpCourse);
        final String _tmpAffiliation;
        _tmpAffiliation = _cursor.getString(_cursorIndexOfAffiliation);
        _item.setAffiliation(_tmpAffiliation);
        final String _tmpStream;
        _tmpStream = _cursor.getString(_cursorIndexOfStream);
        _item.setStream(_tmpStream);
        final String _tmpYear_of_joining;
        _tmpYear_of_joining = _cursor.getString(_cursorIndexOfYearOfJoining);
        _item.setYear_of_joining(_tmpYear_of_joining);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPayment_history;
        _tmpPayment_history = _cursor.getString(_cursorIndexOfPaymentHistory);
        _item.setPayment_history(_tmpPayment_history);
        final String _tmpExtra_date;
        _tmpExtra_date = _cursor.getString(_cursorIndexOfExtraDate);
        _item.setExtra_date(_tmpExtra_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData that runs an exact name match and runs it again whenever the student table
   * changes, as long as the LiveData is observed.
   */
  @Override
  public LiveData<List<studentTable>> search_student(String name) {
    // Plain equality: no wildcards, so a partial name finds nothing.
    final String _sql = "SELECT * FROM student WHERE name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and name=NULL is never true in SQL, so the LiveData then always
    // delivers an empty list.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // The query is bound once here, and the callable below reuses the same bound statement on
    // every rerun. The false flag means each run is not wrapped in a transaction, and "student" is
    // the only table whose changes trigger a rerun.
    return __db.getInvalidationTracker().createLiveData(new String[]{"student"}, false, new Callable<List<studentTable>>() {
      @Override
      public List<studentTable> call() throws Exception {
        // Runs on Room's background executor each time the data is refreshed, not on the thread
        // that called search_student.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
          final int _cursorIndexOfAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance");
          final int _cursorIndexOfLastPaidMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_paid_month");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
          final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
          final int _cursorIndexOfAffiliation = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliation");
          final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
          final int _cursorIndexOfYearOfJoining = CursorUtil.getColumnIndexOrThrow(_cursor, "year_of_joining");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_history");
          final int _cursorIndexOfExtraDate = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_date");
          final List<studentTable> _result = new ArrayList<studentTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final studentTable _item;
            _item = new studentTable();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpMarked;
            _tmpMarked = _cursor.getInt(_cursorIndexOfMarked);
            _item.setMarked(_tmpMarked);
            final int _tmpAttendance;
            _tmpAttendance = _cursor.getInt(_cursorIndexOfAttendance);
            _item.setAttendance(_tmpAttendance);
            final int _tmpLast_paid_month;
            _tmpLast_paid_month = _cursor.getInt(_cursorIndexOfLastPaidMonth);
            _item.setLast_paid_month(_tmpLast_paid_month);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpBatch;
            _tmpBatch = _cursor.getString(_cursorIndexOfBatch);
            _item.setBatch(_tmpBatch);
            final String _tmpFees;
            _tmpFees = _cursor.getString(_cursorIndexOfFees);
            _item.setFees(_tmpFees);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item.setNotes(_tmpNotes);
            final String _tmpCourse;
            _tmpCourse = _cursor.getString(_cursorIndexOfCourse);
            _item.setCourse(_tmpCourse);
            final String _tmpAffiliation;
            _tmpAffiliation = _cursor.getString(_cursorIndexOfAffiliation);
            _item.setAffiliation(_tmpAffiliation);
            final String _tmpStream;
            _tmpStream = _cursor.getString(_cursorIndexOfStream);
            _item.setStream(_tmpStream);
            final String _tmpYear_of_joining;
            _tmpYear_of_joining = _cursor.getString(_cursorIndexOfYearOfJoining);
            _item.setYear_of_joining(_tmpYear_of_joining);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            _item.setPhone(_tmpPhone);
            final String _tmpPayment_history;
            _tmpPayment_history = _cursor.getString(_cursorIndexOfPaymentHistory);
            _item.setPayment_history(_tmpPayment_history);
            final String _tmpExtra_date;
            _tmpExtra_date = _cursor.getString(_cursorIndexOfExtraDate);
            _item.setExtra_date(_tmpExtra_date);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must outlive each run because later
          // refreshes reuse it.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when the callable itself is finalized, since the
      // LiveData may query again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns students whose last_paid_month is strictly below month. Example: month 5 matches
   * stored values 0 to 4 but not 5 or 6, and a student inserted with the default 0 matches any
   * positive month.
   */
  @Override
  public List<studentTable> student_with_last_paid_month(int month) {
    // No ORDER BY, so the order of the returned students is not fixed.
    final String _sql = "SELECT * FROM student WHERE last_paid_month<?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, month);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMarked = CursorUtil.getColumnIndexOrThrow(_cursor, "marked");
      final int _cursorIndexOfAttendance = CursorUtil.getColumnIndexOrThrow(_cursor, "attendance");
      final int _cursorIndexOfLastPaidMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "last_paid_month");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfBatch = CursorUtil.getColumnIndexOrThrow(_cursor, "batch");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfCourse = CursorUtil.getColumnIndexOrThrow(_cursor, "course");
      final int _cursorIndexOfAffiliation = CursorUtil.getColumnIndexOrThrow(_cursor, "affiliation");
      final int _cursorIndexOfStream = CursorUtil.getColumnIndexOrThrow(_cursor, "stream");
      final int _cursorIndexOfYearOfJoining = CursorUtil.getColumnIndexOrThrow(_cursor, "year_of_joining");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_history");
      final int _cursorIndexOfExtraDate = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_date");
      final List<studentTable> _result = new ArrayList<studentTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final studentTable _item;
        _item = new studentTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpMarked;
        _tmpMarked = _cursor.getInt(_cursorIndexOfMarked);
        _item.setMarked(_tmpMarked);
        final int _tmpAttendance;
        _tmpAttendance = _cursor.getInt(_cursorIndexOfAttendance);
        _item.setAttendance(_tmpAttendance);
        final int _tmpLast_paid_month;
        _tmpLast_paid_month = _cursor.getInt(_cursorIndexOfLastPaidMonth);
        _item.setLast_paid_month(_tmpLast_paid_month);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpBatch;
        _tmpBatch = _cursor.getString(_cursorIndexOfBatch);
        _item.setBatch(_tmpBatch);
        final String _tmpFees;
        _tmpFees = _cursor.getString(_cursorIndexOfFees);
        _item.setFees(_tmpFees);
        final String _tmpNotes;
        _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        _item.setNotes(_tmpNotes);
        final String _tmpCourse;
        _tmpCourse = _cursor.getString(_cursorIndexOfCourse);
        _item.setCourse(_tmpCourse);
        final String _tmpAffiliation;
        _tmpAffiliation = _cursor.getString(_cursorIndexOfAffiliation);
        _item.setAffiliation(_tmpAffiliation);
        final String _tmpStream;
        _tmpStream = _cursor.getString(_cursorIndexOfStream);
        _item.setStream(_tmpStream);
        final String _tmpYear_of_joining;
        _tmpYear_of_joining = _cursor.getString(_cursorIndexOfYearOfJoining);
        _item.setYear_of_joining(_tmpYear_of_joining);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        _item.setPhone(_tmpPhone);
        final String _tmpPayment_history;
        _tmpPayment_history = _cursor.getString(_cursorIndexOfPaymentHistory);
        _item.setPayment_history(_tmpPayment_history);
        final String _tmpExtra_date;
        _tmpExtra_date = _cursor.getString(_cursorIndexOfExtraDate);
        _item.setExtra_date(_tmpExtra_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads all courses; id is assigned through the public field, the same access the course insert
   * adapter uses when binding.
   */
  @Override
  public List<coursesTable> getAll_course() {
    final String _sql = "SELECT * FROM course";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "Code");
      final int _cursorIndexOfFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "FullName");
      final List<coursesTable> _result = new ArrayList<coursesTable>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final coursesTable _item;
        // coursesTable is built with no arguments and filled afterwards, unlike batchTable, whose
        // text fields go through the constructor.
        _item = new coursesTable();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final String _tmpCode;
        _tmpCode = _cursor.getString(_cursorIndexOfCode);
        _item.setCode(_tmpCode);
        final String _tmpFullName;
        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
        _item.setFullName(_tmpFullName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
