/*
 * Holds the server's subject list reply: a numeric status code and the subjects Gson fills from
 * JSON.
 */
package POJO;

import java.util.List;

/**
 * The server's list of subjects.
 */
public class Subject_lists {

    private int statuscode;
    private List<subject> subject_list;

    public int getStatuscode() {
        return statuscode;
    }

    public List<subject> getSubject_list() {
        return subject_list;
    }
}
