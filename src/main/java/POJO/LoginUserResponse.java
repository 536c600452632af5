package POJO;

/**
 * The server's answer to sign-up checks, logins and profile updates.
 */
public class LoginUserResponse {

    private String statuscode;
    private String progress;
    private int id;

    public String getStatuscode() {
        return statuscode;
    }

    public String getProgress() {
        return progress;
    }

    public int getID() {
        return id;
    }
}
