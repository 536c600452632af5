package POJO;

/**
 * The server's answer after it saved an account or a suggestion.
 */
public class After_data_save_response_from_server {

    private String statuscode;
    private String progress;

    public String getStatusCode() {
        return statuscode;
    }

    public String getProgress() {
        return progress;
    }
}
