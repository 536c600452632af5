/*
 * Room entity for one student row, built with the empty constructor and filled through setters.
 * NewStudent sets name, phone, fees, stream, course, affiliation, batch, last_paid_month and
 * year_of_joining. Marked and attendance start at 0, and the other strings stay null until their
 * setters are called.
 */
package Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "student")
public class studentTable {

    /**
     * New rows leave it at 0, so Room assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    int id;
    //month number of the last payment
    int last_paid_month;
    String name;
    String batch;
    /**
     * Kept as text exactly as typed into the fee field, so nothing checks that it is numeric.
     */
    String fees;
    int marked;
    String notes;
    String course;
    String affiliation;
    String stream;
    /**
     * NewStudent stores the full text of the joining-date field here, not just a year.
     */
    String year_of_joining;
    String phone;
    /**
     * Plain int, so a new row starts with 0, as marked does.
     */
    int attendance;
    String extra_date;
    /**
     * NewStudent never sets it, so a new row holds null here.
     */
    String payment_history;

    public void setId(int id) {
        this.id = id;
    }

    public void setExtra_date(String extra_date) {
        this.extra_date = extra_date;

    }

    public String getExtra_date() {
        return extra_date;
    }

    public String getPayment_history() {
        return payment_history;
    }

    public void setPayment_history(String payment_history) {
        this.payment_history = payment_history;
    }


    public void setName(String name){
        this.name=name;
    }

    public void setBatch(String batch){
        this.batch=batch;
    }

    public void setFees(String fees){
        this.fees=fees;
    }

    public void setMarked(int marked){
        this.marked=marked;
    }

    public void setNotes(String notes){

        this.notes=notes;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public void setYear_of_joining(String year_of_joining) {
        this.year_of_joining = year_of_joining;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAttendance(int attendance) {
        this.attendance = attendance;
    }


    /**
     * NewStudent creates new rows through this empty constructor and then calls the setters.
     */
    public studentTable() {
    }


    //getter

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBatch() {
        return batch;
    }

    public String getFees() {
        return fees;
    }

    public int getMarked() {
        return marked;
    }

    public String getNotes() {
        return notes;
    }

    public String getCourse() {
        return course;
    }

    public String getAffiliation() {
        return affiliation;
    }

    public String getStream() {
        return stream;
    }

    public String getYear_of_joining() {
        return year_of_joining;
    }


    public String getPhone() {
        return phone;
    }

    public int getAttendance() {
        return attendance;
    }
    //last paid month

    public int getLast_paid_month() {
        return last_paid_month;
    }

    /**
     * NewStudent passes the month of the device clock, 1 to 12, parsed from its two-digit MM
     * formatting.
     */
    public void setLast_paid_month(int last_paid_month) {
        this.last_paid_month = last_paid_month;
    }
}
