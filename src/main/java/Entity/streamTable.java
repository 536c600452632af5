/*
 * Room entity for the stream table, the same shape as the affiliation entity, pairing a Code with
 * its FullName; the id is generated when a row is inserted with id 0.
 */
package Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "stream")
public class streamTable {

    @PrimaryKey(autoGenerate = true)
    int id;
    String Code;
    String FullName;

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getCode() {
        return Code;
    }

    public String getFullName() {
        return FullName;
    }

    public int getId() {
        return id;
    }

}
