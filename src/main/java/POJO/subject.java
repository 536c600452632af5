package POJO;

/**
 * One subject of the server's list: its number, its code and its name.
 */
public class subject {

    private int id;
    private String subject_id;
    private String subject_name;

    public int getId() {
        return id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }
}
