/*
 * Room entity for the batch table: a batch code and name, start and end session values and a
 * scheduled_dates string, all given to the constructor, plus an extra_date set afterwards through
 * its setter.
 */
package Entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "batch")
public class batchTable {


    /**
     * Generated on insert while still 0, which is what the constructor leaves it at.
     */
    @PrimaryKey (autoGenerate = true)
    int id;
    String batch_code;
    String batch_name;
    String start_batch_session;

    public void setExtra_date(String extra_date) {
        this.extra_date = extra_date;
    }

    String end_batch_session;


    String scheduled_dates;
    String extra_date;

    /**
     * Parameters come in the order code, name, start, end, scheduled dates; id and extra_date stay
     * unset.
     */
    public batchTable(String batch_code,String batchName, String batchStart, String batchEnd, String scheduledDates) {

        batch_name=batchName;
        start_batch_session=batchStart;
        end_batch_session=batchEnd;
        scheduled_dates=scheduledDates;
        this.batch_code = batch_code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public int getId() {
        return id;
    }

    public String getBatch_name() {
        return batch_name;
    }

    public String getStart_batch_session() {
        return start_batch_session;
    }

    public String getEnd_batch_session() {
        return end_batch_session;
    }

    public String getScheduled_dates() {
        return scheduled_dates;
    }

    public String getExtra_date() {
        return extra_date;
    }


}
