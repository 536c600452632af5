package POJO;

/**
 * The server's answer to a password reset: the code it mailed, or the cause of a refusal.
 */
public class reset_password {

    private int statuscode;
    private String data;
    private String cause;
    private int password_regenerate_code;

    public int getStatuscode() {
        return statuscode;
    }

    public String getData() {
        return data;
    }

    public String getCause() {
        return cause;
    }

    public int getPassword_regenerate_code() {
        return password_regenerate_code;
    }
}
