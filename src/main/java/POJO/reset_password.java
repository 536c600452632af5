package POJO;

/**
 * The server's answer to a password reset step: what it did, or the cause of a refusal. The code it
 * mails never comes back here; the server checks it.
 */
public class reset_password {

    private int statuscode;
    private String data;
    private String cause;

    public int getStatuscode() {
        return statuscode;
    }

    public String getData() {
        return data;
    }

    public String getCause() {
        return cause;
    }
}
