package NamesAndCodes;

/**
 * Keys and values shared between screens: preference files and keys, intent extras, filter types
 * and the token sent with every server call.
 */
public class Names_and_Codes {

    //preference file with the saved login, and the values that mean nothing is saved
    public static final String Login_credentials = "Login_credentials";
    public static final String DEFAULT_PHONE = "no_phone";
    public static final String DEFAULT_PASSWORD = "no_password";

    //sent with every server call
    public static final String TOKEN_ID = "tuition_manager_app";

    //what the server stores as the backup of a teacher who has none
    public static final String No_backup_available = "No_backup_available";

    //pending payments: preference file, key and the two modes
    public static final String PAYMENT_MODE = "Payment_mode";
    public static final String TYPE = "type";
    public static final String NORMAL = "normal";
    public static final String ADVANCE = "advance";

    //which field of a student the details screen is changing
    public static final String FROM_NAME = "name";
    public static final String FROM_NOTE = "note";
    public static final String FROM_PHONE = "phone";
    public static final String FROM_BATCH_NAME = "batch";
    public static final String FROM_MARKED = "marked";
    public static final String FROM_ATTENDANCE = "attendance";
    public static final String FROM_COURSE = "course";
    public static final String FROM_STREAM = "stream";
    public static final String FROM_AFFILIATION = "affiliation";

    //teacher filter: result keys and filter types; the genders are sent to the server as they are
    public static final String CallBack_sort_code = "CallBack_sort_code";
    public static final String SUBJECT_ID = "subject_id";
    public static final String PIN_TO_SEARCH = "pin_to_search";
    public static final String SUBJECT = "subject";
    public static final String PINCODE = "pincode";
    public static final String MALE = "Male";
    public static final String FEMALE = "Female";
    public static final String OTHER = "Other";
}
