/*
 * Declares the Room database over five entity tables at schema version 11. CRUD() returns the DAO
 * through which all reads and writes of those tables go.
 */
package Database;

import DAO.database_Access_objects;

import Entity.affiliationTable;
import Entity.batchTable;
import Entity.coursesTable;
import Entity.streamTable;
import Entity.studentTable;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {affiliationTable.class,batchTable.class, coursesTable.class,streamTable.class,studentTable.class},version=11)
public abstract  class database_file extends RoomDatabase {

    public abstract database_Access_objects CRUD(); //to have access to dao(crud)

}
