/*
 * Carries one teacher record that Gson fills from the server's JSON. Every field is a string, even
 * subject_id, pincode, price and backup_date, and only getters exist, so a parsed record is read
 * but never changed here.
 */
package POJO;

/**
 * One teacher's profile as the server sends it. backup is the address of the teacher's backup
 * file, or Names_and_Codes.No_backup_available.
 */
public class Teacher {

    /**
     * Gson maps JSON keys onto these field names as written, so renaming a field breaks parsing; a
     * key the server leaves out stays null.
     */
    private String name, phone, address, city, gender, subject, subject_id, pincode, price,
            add_additional_info, backup, backup_date;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getSubject() {
        return subject;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getPincode() {
        return pincode;
    }

    public String getPrice() {
        return price;
    }

    public String getAdd_additional_info() {
        return add_additional_info;
    }

    public String getBackup() {
        return backup;
    }

    public String getBackup_date() {
        return backup_date;
    }
}
