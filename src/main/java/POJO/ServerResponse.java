package POJO;

import java.util.List;

/**
 * The server's answer with teachers, and with the outcome of a backup upload.
 */
public class ServerResponse {

    private int statuscode;
    private List<Teacher> teachers;
    private boolean success;
    private String message;

    public int getStatuscode() {
        return statuscode;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
