/*
 * Declares the Room queries for the five tables. Affiliation, batch, course and stream each get
 * insert, list-all and delete-by-id, while student also gets whole-row and per-column updates,
 * lookups by id, name and last paid month, and reads and writes of its payment fields. Room
 * supplies the implementation. Every method except search_student runs synchronously on the
 * calling thread, and by default Room rejects such calls on the main thread.
 */
package DAO;

import Entity.affiliationTable;
import Entity.batchTable;
import Entity.coursesTable;
import Entity.streamTable;
import Entity.studentTable;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface database_Access_objects
{

    ///affiliation start
    @Insert
    void insert_into_affiliation(affiliationTable affiliationTable);


    /**
     * Returns an empty list, not null, when the table has no rows.
     */
    @Query("SELECT * FROM affiliation")
    List<affiliationTable> getAll_affiliation();

    /**
     * Deleting an id that has no row changes nothing and raises no error; the same holds for the
     * other delete-by-id queries below.
     */
    @Query("DELETE  FROM affiliation WHERE id=:id")  ///for deletion
    void delete_specific_affiliation(int id);
    ///affiliation end


    ///batch start
    @Insert
    void insert_into_batch(batchTable batchTable_object);


    @Query("SELECT * FROM batch")
    List<batchTable> getAll_batch();


    @Query("DELETE  FROM batch WHERE id=:id")  ///for deletion
    void delete_specific_batch(int id);
    ///batch end


    ///course start
    @Insert
    void insert_into_courses(coursesTable coursesTable_object);


    @Query("SELECT * FROM course")
    List<coursesTable> getAll_course();


    @Query("DELETE  FROM course WHERE id=:id")  ///for deletion
    void delete_specific_course(int id);
    ///course end



    ///stream start
    @Insert
    void insert_into_stream(streamTable streamTable);


    @Query("SELECT * FROM stream")
    List<streamTable> getAll_stream();


    @Query("DELETE  FROM stream WHERE id=:id")  ///for deletion
    void delete_specific_stream(int id);
    ///stream end








    ///students start
    @Insert
    void insert_into_student(studentTable studentTable);


    ////reports start
    @Query("UPDATE student SET marked=:marked WHERE id=:id")
    void update_marked(int id,int marked);

    @Query("UPDATE student SET attendance=:attendance WHERE id=:id")
    void update_attendance(int id,int attendance);
    ////reports end



    @Query("SELECT * FROM student")
    List<studentTable> getAll_student();





    @Query("DELETE  FROM student WHERE id=:id")  ///for deletion
    void delete_specific_record(int id);


    /**
     * Finds the row by the entity's primary key id and writes every column from the object, so a
     * null text field clears the stored value.
     */
    @Update
    void update(studentTable studentTable);


    ////Note update Start
    @Query("UPDATE student SET notes=:note WHERE id=:id")
    void update_Note(int id,String note);

    ////livedata search start
    @Query("SELECT * FROM student WHERE name=:name")
    LiveData<List<studentTable>> search_student(String name);

    ////search fees start
    @Query("SELECT * FROM student WHERE last_paid_month<:last_paid_month")
    List<studentTable> student_with_last_paid_month(int last_paid_month);



    /**
     * Returns only the payment_history text, or null when no row has this id or the column itself
     * is null.
     */
    @Query("SELECT payment_history FROM student WHERE id=:id")
    String  get_specific_fees_record(int id);

    @Query("SELECT extra_date FROM student WHERE id=:id")
    String  get_specific_fees_and_date_record(int id);

    /**
     * Sets payment_history and extra_date in one statement, so both change together; the two
     * queries above read them back separately.
     */
    @Query("UPDATE student SET payment_history=:fees_paid,extra_date=:paid_for_the_month_of WHERE id=:id")
    void  update_payment(int id,String fees_paid,String paid_for_the_month_of);

    /**
     * Returns a list even though id is the primary key, so it holds either one row or none.
     */
    @Query("SELECT * FROM student WHERE id=:UID")
    List<studentTable> get_specific_student(int UID);

    @Query("UPDATE student SET last_paid_month=:last_paid_month WHERE id=:id")
    void update_last_payment_month(int id,int last_paid_month);






    /**
     * These single-column updates leave every other column of the student as it is, unlike update
     * above, which rewrites the whole row.
     */
    @Query("UPDATE student SET name=:name WHERE id=:id")
    void update_name(int id,String name);

    @Query("UPDATE student SET phone=:phone WHERE id=:id")
    void update_phone(int id,String phone);


    @Query("UPDATE student SET batch=:batch WHERE id=:id")
    void update_batch(int id,String batch);

    @Query("UPDATE student SET fees=:fees WHERE id=:id")
    void update_fees(int id,String fees);

    @Query("UPDATE student SET course=:course WHERE id=:id")
    void update_course(int id,String course);

    @Query("UPDATE student SET affiliation=:affiliation WHERE id=:id")
    void update_affiliation(int id,String affiliation);

    @Query("UPDATE student SET stream=:stream WHERE id=:id")
    void update_stream(int id,String stream);
    ///students end


}
