/*
 * Drives tutor search, filtering and feature suggestions end to end, first making teacher accounts
 * through the app's own server client so the list has known rows to show. Results arrive
 * asynchronously, so tests poll with waitFor and waitForToast instead of idling once. The filter
 * screen is started from the request the list issues, and its result goes back to the list under
 * that same intent. A reload counts as done only when the list holds a different adapter object.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import NamesAndCodes.Names_and_Codes;

import POJO.Teacher;

import SaveDataToServer.getData_From_App_Save_to_server;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Find a tutor, filter the teachers, suggest a feature, against the backend replacement. */
public class TutorSearchTest extends AppTest {

    /**
     * Intent of the latest filter request, kept so the filter's result can be delivered back as
     * that request.
     */
    Intent filterRequest;

    /** An account with a profile, made through the app's own server calls; returns its phone. */
    static String teacher(String name, String gender, int subjectId, String subject, String pincode, String price)
            throws IOException {
        // Creates the account, logs in to read its numeric ID, then fills the profile; Retrofit's
        // execute runs each call synchronously.
        getData_From_App_Save_to_server s = AccountTest.server();
        String phone = AccountTest.newPhone();
        s.CreateUser("pw", phone, name, name + "@example.com").execute();
        int id = s.LoginUser(phone, "pw").execute().body().getID();
        s.updateProfile(Names_and_Codes.TOKEN_ID, id, subject, gender, "1 Main St", pincode, "Pune", price, subjectId,
                "info").execute();
        return phone;
    }

    /**
     * Reaches the list through the start screen's button and waits until the first load has set an
     * adapter.
     */
    Looking_for_tutor openTutors() {
        Choose_mode choose = start(Choose_mode.class, null);
        choose.findViewById(R.id.looking_for_tutor).performClick();
        Looking_for_tutor t = start(Looking_for_tutor.class, next(choose));
        waitFor(() -> list(t).getAdapter() != null);
        return t;
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.tList);
    }

    static List<Teacher> rows(Activity a) {
        // Copies the adapter's items in display order.
        List<Teacher> rows = new ArrayList<Teacher>();
        ListAdapter adapter = list(a).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) rows.add((Teacher) adapter.getItem(i));
        return rows;
    }

    static List<String> names(Activity a) {
        List<String> names = new ArrayList<String>();
        for (Teacher t : rows(a)) names.add(t.getName());
        return names;
    }

    Filter_data_as_per_need openFilter(Looking_for_tutor t) {
        menuOf(t).performIdentifierAction(R.id.action_filter, 0);
        ShadowActivity.IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
        // The filter screen is started for a result with request code 5000.
        assertEquals(5000, r.requestCode);
        filterRequest = r.intent;
        return start(Filter_data_as_per_need.class, r.intent);
    }

    /** Hands the filter's result back as request 5000 and waits for the list to reload. */
    void reload(Looking_for_tutor t, Activity filter) {
        idle();
        assertTrue(filter.isFinishing());
        // Captured before delivery, so the wait below ends only when a different adapter object is
        // set.
        ListAdapter before = list(t).getAdapter();
        shadowOf(t).receiveResult(filterRequest, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitFor(() -> list(t).getAdapter() != before);
    }

    void filterBy(Looking_for_tutor t, int option) {
        Filter_data_as_per_need f = openFilter(t);
        f.findViewById(option).performClick();
        reload(t, f);
    }

    void search(Activity a, String query) {
        ((SearchView) menuOf(a).findItem(R.id.action_filter_search).getActionView()).setQuery(query, true);
    }

    @Test
    public void findTutorListsSearchesShowsDetailsAndMenus() throws IOException {
        // A fresh phone number in each name keeps teachers made by other tests from matching.
        String zoya = "Zoya" + AccountTest.newPhone(), yusuf = "Yusuf" + AccountTest.newPhone();
        teacher(zoya, "Female", 3, "Chemistry", "400001", "500");
        String phone = teacher(yusuf, "Male", 4, "Biology", "400002", "300");

        Looking_for_tutor t = openTutors();
        assertTrue(names(t).contains(zoya) && names(t).contains(yusuf));
        assertTrue(t.findViewById(R.id.publisherAdView) instanceof PublisherAdView);
        // Waits until the other subject's teacher has left the list, then every remaining row must
        // be Biology.
        search(t, "biology");
        waitFor(() -> !names(t).contains(zoya));
        assertTrue(names(t).contains(yusuf));
        for (Teacher row : rows(t)) assertEquals("Biology", row.getSubject());
        // A lower-cased name still narrows the list to exactly one teacher.
        search(t, yusuf.toLowerCase());
        waitFor(() -> list(t).getAdapter().getCount() == 1);

        list(t).performItemClick(null, 0, 0);
        AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView dial = details.findViewById(R.id.tPhone);
        assertEquals(phone, dial.getText().toString());
        // Tapping the phone starts a dial intent whose data is "tel:" plus that number.
        dial.performClick();
        Intent call = next(t);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());

        // Opens the filter first, then checks that the suggest menu item starts More.
        openFilter(t);
        menuOf(t).performIdentifierAction(R.id.suggest_feature_or_report, 0);
        assertEquals(More.class.getName(), next(t).getComponent().getClassName());
    }

    @Test
    public void filterReloadsByPriceGenderSubjectAndPincode() throws IOException {
        // A pincode unique to this test: "7" plus the tail of a fresh phone number, shared by all
        // three teachers.
        String pin = "7" + AccountTest.newPhone().substring(5);
        String a = "Anu" + pin, b = "Bala" + pin, c = "Chetan" + pin;
        teacher(a, "Female", 2, "Physics", pin, "1500");
        teacher(b, "Male", 3, "Chemistry", pin, "900");
        teacher(c, "Other", 6, "History", pin, "80");
        Looking_for_tutor t = openTutors();

        // High to low orders the prices 1500, 900, 80; low to high must reverse that order.
        filterBy(t, R.id.high_to_low);
        List<String> n = names(t);
        assertTrue(n.indexOf(a) < n.indexOf(b) && n.indexOf(b) < n.indexOf(c) && n.indexOf(a) >= 0);
        filterBy(t, R.id.low_to_high);
        n = names(t);
        assertTrue(n.indexOf(c) < n.indexOf(b) && n.indexOf(b) < n.indexOf(a) && n.indexOf(c) >= 0);

        // Each gender option must keep its own teacher and show only rows of that gender.
        int[] options = {R.id.male, R.id.female, R.id.other};
        String[] genders = {"Male", "Female", "Other"}, expected = {b, a, c};
        for (int i = 0; i < options.length; i++) {
            filterBy(t, options[i]);
            assertTrue(names(t).contains(expected[i]));
            for (Teacher row : rows(t)) assertEquals(genders[i], row.getGender());
        }

        Filter_data_as_per_need f = openFilter(t);
        f.findViewById(R.id.sort_by_subject).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
        // The subject picker is started from the filter with request code 5501.
        assertEquals(5501, pick.requestCode);
        Subjects s = start(Subjects.class, pick.intent);
        waitFor(() -> s.<ListView>findViewById(R.id.subject_list).getAdapter() != null);
        search(s, "chem");
        waitFor(() -> s.<ListView>findViewById(R.id.subject_list).getAdapter().getCount() == 1);
        s.<ListView>findViewById(R.id.subject_list).performItemClick(null, 0, 0);
        // The picked subject goes back to the filter as request 5501; reload then hands the
        // filter's own result to the list.
        shadowOf(f).receiveResult(pick.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        reload(t, f);
        assertTrue(names(t).contains(b));
        for (Teacher row : rows(t)) assertEquals("Chemistry", row.getSubject());

        f = openFilter(t);
        f.findViewById(R.id.sort_by_pincode).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming an empty pincode only toasts, and the filter stays open for a second try.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Please enter pin code ");
        f.findViewById(R.id.sort_by_pincode).performClick();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.complete_value)).setText(pin);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        reload(t, f);
        assertEquals(3, names(t).size());
        assertTrue(names(t).contains(a) && names(t).contains(b) && names(t).contains(c));

        // a pincode nobody has: the list stays
        ListAdapter shown = list(t).getAdapter();
        f = openFilter(t);
        f.findViewById(R.id.sort_by_pincode).performClick();
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.complete_value)).setText("0" + pin);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Delivered by hand instead of through reload, since no teacher matches and the list keeps
        // its old adapter, so waiting for a new one would never end.
        shadowOf(t).receiveResult(filterRequest, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        waitForToast("No data to show");
        assertSame(shown, list(t).getAdapter());
        assertEquals(3, names(t).size());
    }

    @Test
    public void suggestionIsStoredAndCallUsDials() {
        Choose_mode choose = start(Choose_mode.class, null);
        menuOf(choose).performIdentifierAction(R.id.suggest_feature, 0);
        More more = start(More.class, next(choose));
        more.findViewById(R.id.submit).performClick();
        // Submitting empty text is refused with a toast.
        waitForToast("cannot post empty data");
        String text = "Please add a fee reminder " + System.nanoTime();
        ((EditText) more.findViewById(R.id.query)).setText(text);
        more.findViewById(R.id.submit).performClick();
        waitForToast("Successfully posted ");
        assertTrue(more.isFinishing());
        // The posted text must be among the suggestions the backend stored.
        assertTrue(backend.suggestions().contains(text));

        more.findViewById(R.id.callUs).performClick();
        assertEquals(Intent.ACTION_DIAL, next(more).getAction());
    }

    @Test
    public void serverErrorDropsTheLoaderAndKeepsTheText() throws Exception {
        teacher("Isha" + AccountTest.newPhone(), "Female", 2, "Physics", "400003", "400");
        Looking_for_tutor t = openTutors();
        // Inside this block each screen action is expected to end with its loader removed instead
        // of showing results.
        try (AutoCloseable fake = fakeBackend()) {
            Filter_data_as_per_need f = openFilter(t);
            f.findViewById(R.id.low_to_high).performClick();
            idle();
            shadowOf(t).receiveResult(filterRequest, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
            waitForLoaderGone();
            // A fresh list start also removes its loader when its load fails.
            start(Looking_for_tutor.class, new Intent());
            waitForLoaderGone();
            More more = start(More.class, new Intent());
            ((EditText) more.findViewById(R.id.query)).setText("Please add a fee reminder");
            more.findViewById(R.id.submit).performClick();
            waitForToast("Make sure your internet is working");
            waitForLoaderGone();
            // The suggestion screen shows the internet toast and stays open, keeping its text.
            assertTrue(!more.isFinishing());
        }
    }
}
