/*
 * Holds the database name constant and a field for a database_file.
 */
package Database;

public class DB_Name
{


    public  database_file DB_Object;
    public static String DBNAME="MainDataBase";


    public void GiveDB_Instance()
    {

    }

}
