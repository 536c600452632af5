/*
 * Drives the account screens under Robolectric against the backend replacement AppTest starts:
 * sign-up, login with remember and logout, the password reset, profile editing with the subjects
 * picker, and the profile menu's share and backup entries. The helpers chain screens as a user
 * does, starting each activity from the Intent the previous one recorded, so most flows begin at
 * Choose_mode and screens receive the extras they would in the app. Phones come from a shared
 * counter so accounts made by different tests never share a number. Failure paths swap in
 * fakeBackend, which answers chosen endpoints with fixed JSON and all others with HTTP 500.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import RetrofitInstance.retofit_instance;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sign up, log in, forgot password, profile and the subjects picker against the backend replacement. */
public class AccountTest extends AppTest {

    /**
     * Seeded from the clock, reduced modulo 10^8, so each run starts the phone sequence at a
     * different point.
     */
    static long counter = System.nanoTime() % 100000000L;

    static String newPhone() {
        // Pre-increments, wraps modulo 10^8 and zero-pads to eight digits, so each phone is ten
        // digits starting with 98; a counter at 41 gives 9800000042.
        return "98" + String.format("%08d", ++counter % 100000000L);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        // performClick runs the listener at once, but any server call it starts only finishes
        // under idle() or waitFor.
        a.findViewById(id).performClick();
    }

    /** Login as the start screen's "get recognized" opens it, with whatever credentials are saved. */
    Login openLogin() {
        Choose_mode choose = start(Choose_mode.class, null);
        click(choose, R.id.getRecognized);
        // next() takes the Intent Choose_mode's button recorded, so Login gets the same extras the
        // real tap sends and may log in by itself with saved credentials.
        return start(Login.class, next(choose));
    }

    SignUp openSignUp() {
        Login login = openLogin();
        click(login, R.id.sign_Up);
        // Sign-up is reached only through Login's sign_Up button, so this goes through the start
        // screen too.
        return start(SignUp.class, next(login));
    }

    /** Fills and sends the sign-up form; returns the activity. */
    SignUp signUp(String name, String phone, String email, String password) {
        SignUp s = openSignUp();
        type(s, R.id.display_name, name);
        type(s, R.id.phone, phone);
        type(s, R.id.email, email);
        type(s, R.id.password, password);
        // Only presses save; callers wait for the toast or started activity themselves, because
        // validation toasts and the user_exists check arrive later.
        click(s, R.id.save);
        return s;
    }

    void createAccount(String name, String phone, String email, String password) {
        SignUp s = signUp(name, phone, email, password);
        // Waits until sign-up has launched its next screen, then takes that Intent without
        // starting it, so the account exists and a later next() does not return this leftover
        // Intent.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        next(s);
    }

    Profile logIn(String phone, String password, boolean remember) {
        Login login = openLogin();
        type(login, R.id.new_Email, phone);
        type(login, R.id.new_Password, password);
        // Ticking the box makes Login save the phone in Login_credentials, which the login test
        // reads afterwards.
        if (remember) click(login, R.id.check_remember_user);
        click(login, R.id.signin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent profile = next(login);
        // A successful login must open Profile, not any other screen.
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        Profile p = start(Profile.class, profile);
        // Profile fills its views from a server call after it starts; an empty phone field means
        // the record has not loaded yet.
        waitFor(() -> !((TextView) p.findViewById(R.id.userPhone)).getText().toString().isEmpty());
        return p;
    }

    /**
     * Built anew on each call, so it reads backend.url at that moment and follows a fakeBackend
     * swap.
     */
    static getData_From_App_Save_to_server server() {
        return retofit_instance.getRetrofit().create(getData_From_App_Save_to_server.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signUpRefusesBadFieldsAndExistingPhoneAndOpensLogin() {
        String phone = newPhone();
        SignUp s = signUp("Asha", phone, "", "pw1");
        // Only the email is blank here; the other three fields are filled.
        waitForToast("Cannot Enter blank fields");
        type(s, R.id.email, "not-an-email");
        click(s, R.id.save);
        waitForToast("Please enter valid email or phone");
        type(s, R.id.email, "asha" + phone + "@example.com");
        click(s, R.id.save);
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent login = next(s);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // Sign-up tells Login who opened it, and starting Login with this extra makes it ask the
        // user to log in, as the toast below shows.
        assertEquals("Signup", login.getStringExtra("call_made_by"));
        start(Login.class, login);
        waitForToast("Please login to continue ");

        // Same phone with a different name, email and password; the existing phone alone is enough
        // to refuse it.
        signUp("Other", phone, "other" + phone + "@example.com", "pw2");
        waitForToast("User already exists if you forgot password please reset it");
        logIn(phone, "pw1", false); // the first account kept its password
    }

    @Test
    public void accountScreensReportAnUnknownStatusAndServerErrors() throws Exception {
        // user_exists answers a status the sign-up screen does not recognise, so it reports its
        // generic check error instead of going on.
        try (AutoCloseable fake = fakeBackend("user_exists", "{\"statuscode\":\"500\",\"progress\":\"odd\"}")) {
            signUp("Odd", newPhone(), "odd@example.com", "pw");
            waitForToast("some error happened while checking user exists in db r not");
        }
        // every call answers HTTP 500: each screen says so and drops its loader
        try (AutoCloseable fake = fakeBackend()) {
            signUp("Err", newPhone(), "err@example.com", "pw");
            waitForToast("Error occurred check internet");
            // The loader is the latest dialog, so this must come before the next screen opens a
            // dialog of its own.
            waitForLoaderGone();
            Login login = openLogin();
            type(login, R.id.new_Email, "9800000000");
            type(login, R.id.new_Password, "pw");
            click(login, R.id.signin);
            waitForToast("Error");
            waitForLoaderGone();
            // Started directly with an empty Intent, since only its error path matters here.
            Forgot_Password f = start(Forgot_Password.class, new Intent());
            type(f, R.id.forgot_pass_email, "err@example.com");
            click(f, R.id.reset);
            waitForToast("Error");
            waitForLoaderGone();
            // userId 1 is never reached on a real record: the profile call fails first.
            Profile p = start(Profile.class, new Intent().putExtra("userId", 1));
            waitForToast("Make sure your internet is working");
            waitForLoaderGone();
            menuOf(p).performIdentifierAction(R.id.backup_restore, 0); // nothing loaded: no phone to back up
            waitForToast("No data to show");
            assertNull(shadowOf(p).peekNextStartedActivity());
            start(Subjects.class, new Intent());
            waitForToast("Make sure your internet is working");
            waitForLoaderGone();
        }
        // the step before succeeds and the next one fails: no success is shown
        try (AutoCloseable fake = fakeBackend("user_exists", "{\"statuscode\":\"6210\"}")) {
            SignUp s = signUp("Err", newPhone(), "err@example.com", "pw");
            waitForToast("Error");
            waitForLoaderGone();
            assertNull(shadowOf(s).peekNextStartedActivity());
        }
        // check_reset_code answering statuscode 1 unlocks the new-password field without a mailed
        // code; update_password then gets HTTP 500.
        try (AutoCloseable fake = fakeBackend("check_reset_code", "{\"statuscode\":1}")) {
            Forgot_Password f = start(Forgot_Password.class, new Intent());
            type(f, R.id.checkOtp, "1234");
            click(f, R.id.submit);
            waitForToast("Authentication Success");
            type(f, R.id.enter_new_password, "new");
            click(f, R.id.update_new_password);
            waitForToast("Error");
            waitForLoaderGone();
        }
        // The profile reply fills the screen, so the details dialog opens on a loaded record;
        // confirming it leads to update_profile, which gets HTTP 500.
        try (AutoCloseable fake = fakeBackend("profile", "{\"statuscode\":1,\"teachers\":[{\"name\":\"Err\",\"phone\":\"9800000000\",\"subject_id\":\"2\"}]}")) {
            Profile p = start(Profile.class, new Intent().putExtra("userId", 1));
            waitFor(() -> "Err".equals(text(p, R.id.userName)));
            click(p, R.id.addDetails);
            // idle() lets the dialog show before getLatestDialog is read.
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitForToast("Error");
            waitForLoaderGone();
        }
    }

    @Test
    public void logInRefusesBadInputRemembersAndLogsOut() {
        String phone = newPhone();
        createAccount("Ravi", phone, "ravi" + phone + "@example.com", "secret");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Login_credentials", Context.MODE_PRIVATE);
        // Clearing the file removes the remembered phone the earlier sign-up flow may have left,
        // so Login finds nothing saved.
        prefs.edit().clear().commit();

        Login login = openLogin(); // nothing saved: no automatic login
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Both fields empty.
        click(login, R.id.signin);
        waitForToast("Fields Required");
        type(login, R.id.new_Email, phone);
        type(login, R.id.new_Password, "wrong");
        click(login, R.id.signin);
        waitForToast("Phone or password incorrect");

        Profile profile = logIn(phone, "secret", true);
        // Saved only because the remember box was ticked in this login.
        assertEquals(phone, prefs.getString("phone", null));
        assertEquals("Ravi", text(profile, R.id.userName));
        // The id arrives as Profile's userId extra; above 0 means the server assigned one.
        int id = profile.getIntent().getIntExtra("userId", 0);
        assertTrue(id > 0);

        Login again = openLogin(); // the start screen's button now logs in by itself
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The automatic login passes the same id as the manual one.
        assertEquals(id, next(again).getIntExtra("userId", 0));

        menuOf(profile).performIdentifierAction(R.id.logout, 0);
        assertTrue(profile.isFinishing());
        // Logout writes DEFAULT_PHONE back instead of removing the key, and the next Login then
        // starts nothing on its own.
        assertEquals("no_phone", prefs.getString("phone", null));
        Login after = openLogin();
        assertNull(shadowOf(after).peekNextStartedActivity());
    }

    /** Asks for a reset code for email; the mail is a line on the server's console. */
    int requestCode(Forgot_Password f, String email) {
        // The backend replacement runs in this JVM and prints the mail to System.out, so the code
        // is read from a captured stdout.
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Autoflush so each printed line reaches the buffer before it is searched.
        System.setOut(new PrintStream(console, true));
        try {
            type(f, R.id.forgot_pass_email, email);
            click(f, R.id.reset);
            waitForToast("A code was sent to " + email);
        } finally {
            System.setOut(out);
        }
        // Takes the first number after "reset code is"; a line "reset code is 4821" gives 4821.
        Matcher m = Pattern.compile("reset code is (\\d+)").matcher(console.toString());
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    @Test
    public void forgotPasswordChecksTheCodeAndStoresTheNewPassword() throws Exception {
        String phone = newPhone(), email = "meena" + phone + "@example.com";
        createAccount("Meena", phone, email, "old");
        Login login = openLogin();
        click(login, R.id.forgot_password);
        Forgot_Password f = start(Forgot_Password.class, next(login));

        click(f, R.id.reset);
        waitForToast("Please enter email");
        type(f, R.id.forgot_pass_email, "meena@");
        click(f, R.id.reset);
        waitForToast("Email not valid");
        type(f, R.id.forgot_pass_email, "nobody" + phone + "@example.com");
        click(f, R.id.reset);
        waitForToast("No account with this email");

        // a code mailed for one email does not verify another, whose reset was refused
        int first = requestCode(f, email);
        type(f, R.id.forgot_pass_email, "nobody" + phone + "@example.com");
        click(f, R.id.reset);
        waitForToast("No account with this email");
        // The code mailed for the first email, tried after a refused reset for another email, must
        // not verify.
        type(f, R.id.checkOtp, String.valueOf(first));
        click(f, R.id.submit);
        waitForToast("Invalid OTP please enter correct OTP");
        // The new-password button stays disabled until a code is accepted.
        assertTrue(!f.findViewById(R.id.update_new_password).isEnabled());

        // A second request for the same email gives a fresh code used for the rest of the test.
        int code = requestCode(f, email);
        // the server takes no new password without the mailed code
        assertEquals(0, server().update_previous_password("t", email, "x", code + 1).execute().body().getStatuscode());
        type(f, R.id.checkOtp, "");
        click(f, R.id.submit);
        waitForToast("Cannot enter blank fields");
        // code + 1 always differs from the mailed code, so it must be refused.
        type(f, R.id.checkOtp, String.valueOf(code + 1));
        click(f, R.id.submit);
        waitForToast("Invalid OTP please enter correct OTP");
        assertTrue(!f.findViewById(R.id.update_new_password).isEnabled());
        type(f, R.id.checkOtp, String.valueOf(code));
        click(f, R.id.submit);
        waitForToast("Authentication Success");
        assertTrue(f.findViewById(R.id.enter_new_password).isEnabled());
        type(f, R.id.enter_new_password, "new");
        click(f, R.id.update_new_password);
        waitForToast("Successfully reset password");

        // Logging in with the new password proves the server stored it.
        logIn(phone, "new", false);
    }

    @Test
    public void profileLoadsEditsKeepsBlankFieldsSharesAndOpensBackup() throws Exception {
        String phone = newPhone();
        createAccount("Kiran", phone, "kiran" + phone + "@example.com", "pw");
        Profile p = logIn(phone, "pw", false);
        assertEquals("Kiran", text(p, R.id.userName));

        // The details dialog opens on the tap; idle() lets it show before it is read.
        click(p, R.id.addDetails);
        idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.findViewById(R.id.subject).performClick();
        // Tapping the subject field starts Subjects for a result with request code 5044; the test
        // answers as Subjects would, with subject_name and subject_id.
        ShadowActivity.IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(5044, r.requestCode);
        Intent pick = r.intent;
        assertEquals(Subjects.class.getName(), pick.getComponent().getClassName());
        // Delivered to Profile's result handling, which fills the dialog's subject before the
        // positive button is pressed.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("subject_name", "Physics").putExtra("subject_id", 2));
        ((EditText) d.findViewById(R.id.address)).setText("12 Lake Road");
        ((EditText) d.findViewById(R.id.cityName)).setText("Pune");
        ((EditText) d.findViewById(R.id.pincode)).setText("411001");
        ((EditText) d.findViewById(R.id.price)).setText("700");
        // idle() lets the dialog take the result and the typed text before it is confirmed.
        idle();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Pune".equals(text(p, R.id.usercity)));
        assertEquals("Physics", text(p, R.id.userSubject));
        assertEquals("Male", text(p, R.id.userGender)); // the spinner as shown
        assertEquals("411001", text(p, R.id.userpincode));
        assertEquals("700", text(p, R.id.userPrice));

        // a second edit with only the additional info: the rest keeps its values
        click(p, R.id.addDetails);
        idle();
        AlertDialog d2 = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d2.findViewById(R.id.add_additional_info)).setText("Evenings only");
        ((Spinner) d2.findViewById(R.id.spinner)).setSelection(1);
        // Only the additional info and gender change; address, price and subject stay blank or as
        // shown.
        idle();
        d2.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Evenings only".equals(text(p, R.id.additionalInfo)));
        assertEquals("Physics", text(p, R.id.userSubject));
        assertEquals("Female", text(p, R.id.userGender));
        assertEquals("12 Lake Road", text(p, R.id.userAddress));
        assertEquals("700", text(p, R.id.userPrice));
        // Reads the stored record straight from the server: the subject id 2 picked in the first
        // edit survived the second edit, stored as the string "2".
        assertEquals("2", server().getSingleDataFromServer("t", p.getIntent().getIntExtra("userId", 0))
                .execute().body().getTeachers().get(0).getSubject_id());

        // Share goes through a chooser wrapping the send Intent, whose text carries the teacher's
        // name.
        menuOf(p).performIdentifierAction(R.id.share, 0);
        Intent share = next(p);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Kiran"));

        // The backup entry passes the loaded phone and the userId, as extras phone and id.
        menuOf(p).performIdentifierAction(R.id.backup_restore, 0);
        Intent backup = next(p);
        assertEquals(Backup_Restore.class.getName(), backup.getComponent().getClassName());
        assertEquals(phone, backup.getStringExtra("phone"));
        assertEquals(p.getIntent().getIntExtra("userId", 0), backup.getIntExtra("id", 0));
    }

    @Test
    public void subjectsListSearchPickAndNotListed() {
        Subjects s = start(Subjects.class, new Intent());
        ListView list = s.findViewById(R.id.subject_list);
        waitFor(() -> list.getAdapter() != null);
        // The backend replacement's subject list has eight entries.
        assertEquals(8, list.getAdapter().getCount());
        ((SearchView) menuOf(s).findItem(R.id.action_filter_search).getActionView()).setQuery("phys", true);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Picking the only row finishes Subjects with subject_name and subject_id, the extras
        // Profile reads from its result.
        list.performItemClick(null, 0, 0);
        assertTrue(s.isFinishing());
        Intent result = shadowOf(s).getResultIntent();
        assertEquals("Physics", result.getStringExtra("subject_name"));
        assertEquals(2, result.getIntExtra("subject_id", 0));

        // The not-listed entry opens More.
        menuOf(s).performIdentifierAction(R.id.subject_not_listed, 0);
        assertEquals(More.class.getName(), next(s).getComponent().getClassName());
    }
}
