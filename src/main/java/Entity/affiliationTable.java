/*
 * Room entity for the affiliation table, pairing a Code with its FullName; Room generates the id
 * when a row is inserted with id left at 0.
 */
package Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "affiliation")
public class affiliationTable {

    @PrimaryKey(autoGenerate = true)
    int id;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    String Code;

    public int getId() {
        return id;
    }

    public String getCode() {
        return Code;
    }

    public String getFullName() {
        return FullName;
    }

    String FullName;

}
