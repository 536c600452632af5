package Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "course". Leaving id at 0 on insert lets Room assign the key. id is public because
 * the generated DAO in package DAO reads and writes it directly.
 */
@Entity(tableName = "course")
public class coursesTable {

    @PrimaryKey(autoGenerate = true)
    public int id;
    String Code;
    String FullName;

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
