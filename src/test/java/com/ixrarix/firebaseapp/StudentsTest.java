/*
 * Drives the student screens through Robolectric against the app's Room database: helpers seed
 * rows straight through the DAO, then tests open the list, the add dialog, the bottom sheet and
 * the payment dialog and check adapter rows, toasts, snackbars and stored columns. db() keeps one
 * database handle per test application, so seeding, the activities and later row reads all see the
 * same rows. UI steps are usually followed by idle() so posted work and fragment transactions
 * finish before anything is asserted. month() and date() build the exact values the screens are
 * expected to store and display.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Adapter.student_Adapter;
import Database.DB_Name;
import Database.database_file;
import Dialogs.NewStudent;
import Entity.studentTable;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.room.Room;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Guides, the students list, adding a student, the student sheet and recording payments. */
public class StudentsTest extends AppTest {

    /**
     * Cached handle and the application object it was built for; db() compares the two by
     * identity.
     */
    private static database_file db;
    private static Object dbOf;

    /** The app's database, opened once per test application, for seeding and reading rows. */
    static database_file db() {
        // Whenever the current application differs from the one the handle was built for, a new
        // handle is built for it, so no test reads through a handle tied to an earlier
        // application.
        if (dbOf != RuntimeEnvironment.getApplication()) {
            dbOf = RuntimeEnvironment.getApplication();
            // allowMainThreadQueries lets the test thread insert and query directly; Room
            // otherwise throws on main-thread database access.
            db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), database_file.class, DB_Name.DBNAME)
                    .allowMainThreadQueries().build();
        }
        return db;
    }

    /** Stores a student as the app's dialog does, with the given batch and flag count. */
    static int seed(String name, String batch, int marked, int lastPaidMonth) {
        studentTable s = new studentTable();
        s.setName(name);
        // Phone is derived from the name length, e.g. a five-letter name stores 985.
        s.setPhone("98" + name.length());
        s.setFees("1500");
        s.setBatch(batch);
        s.setMarked(marked);
        s.setLast_paid_month(lastPaidMonth);
        db().CRUD().insert_into_student(s);
        List<studentTable> all = db().CRUD().getAll_student();
        // The list cannot be empty here because a row was just inserted.
        return all.get(all.size() - 1).getId();
    }

    /**
     * Null when no row has this id, which the delete tests use to prove removal.
     */
    static studentTable row(int id) {
        List<studentTable> rows = db().CRUD().get_specific_student(id);
        return rows.isEmpty() ? null : rows.get(0);
    }

    static int month() {
        // Calendar.MONTH is zero-based, so this yields 1 to 12; the add dialog is expected to
        // store this as the last paid month.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Month is zero-based as in Calendar, so month 2 is March; output uses the default locale's
     * medium date style.
     */
    static String date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        return DateFormat.getDateInstance().format(c.getTime());
    }

    /** Picks a date in the DatePickerDialog that the fragment with this tag shows. */
    void pickDate(StudentList list, String tag, int year, int month, int day) {
        // Idle first so the picker fragment's show transaction has committed and findFragmentByTag
        // can find it.
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
        picker.updateDate(year, month, day);
        // The positive button fires the dialog's date-set listener with the updated date; the
        // second idle lets the resulting UI updates run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    ListView listView(StudentList list) {
        return list.findViewById(R.id.batchlistView);
    }

    @Test
    public void guidesOpenFromStartMenuAndNewStudentHelp() {
        Choose_mode start = start(Choose_mode.class, new Intent());
        // The item is passed straight to onOptionsItemSelected instead of being clicked in a menu.
        start.onOptionsItemSelected(menuOf(start).findItem(R.id.guides));
        Intent guides = next(start);
        assertEquals(Guides.class.getName(), guides.getComponent().getClassName());
        assertEquals("Guides & Tips", start(Guides.class, guides).getSupportActionBar().getTitle());

        StudentList list = start(StudentList.class, new Intent());
        list.findViewById(R.id.addStudent).performClick();
        idle();
        // Idle above lets the add button's show transaction commit so the dialog is found under
        // this tag.
        NewStudent dialog = (NewStudent) list.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        dialog.getView().findViewById(R.id.need_help).performClick();
        assertEquals(Guides.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void listShowsNameFeeBatchFlagsAndMenus() {
        // Flag counts 4, 3 and 0: the test expects orange for 4 but not for 3, so the colour
        // switch lies above 3 flags.
        seed("Asha", "B1", 4, month());
        seed("Ravi", "B2", 3, month());
        seed("Mohan", "B3", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        ListView view = listView(list);
        assertEquals(3, view.getAdapter().getCount());
        View asha = view.getAdapter().getView(0, null, view);
        TextView name = asha.findViewById(R.id.s_Name);
        assertEquals("Asha", name.getText().toString());
        // The s_phone view shows the fee, not the phone: seed stores fee 1500 and phone 984 for
        // this row.
        assertEquals("1500", ((TextView) asha.findViewById(R.id.s_phone)).getText().toString());
        assertEquals("B1", ((TextView) asha.findViewById(R.id.s_batchName)).getText().toString());
        int orange = list.getResources().getColor(R.color.orange);
        assertEquals(orange, name.getCurrentTextColor());
        TextView ravi = view.getAdapter().getView(1, null, view).findViewById(R.id.s_Name);
        assertNotEquals(orange, ravi.getCurrentTextColor());
        // Search "moh": Mohan, flagged 0 times, is drawn in Asha's recycled row and loses her orange.
        ((SearchView) menuOf(list).findItem(R.id.action_filter_search).getActionView()).setQuery("moh", false);
        idle();
        // Handing the old row back as convertView must return that same view, so its name TextView
        // now shows the filtered row and its colour must be reset rather than kept.
        assertEquals(asha, view.getAdapter().getView(0, asha, view));
        assertEquals("Mohan", name.getText().toString());
        assertEquals(ravi.getCurrentTextColor(), name.getCurrentTextColor());

        assertTrue(list.findViewById(R.id.publisherAdView) instanceof PublisherAdView);
        list.onOptionsItemSelected(menuOf(list).findItem(R.id.batch_mode));
        // The batch-mode menu item starts Batchlist.
        assertEquals(Batchlist.class.getName(), next(list).getComponent().getClassName());
    }

    @Test
    public void searchFiltersByNameOrBatch() {
        seed("Asha", "Morning", 0, month());
        seed("Ravi", "Evening", 0, month());
        seed("Mohan", "Evening", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        SearchView search = (SearchView) menuOf(list).findItem(R.id.action_filter_search).getActionView();
        ListView view = listView(list);
        // Leading spaces and upper case still match the two rows in the evening batch, so the
        // query is trimmed, compared case-insensitively and checked against batch as well as name.
        search.setQuery("  EVEN", false);
        idle();
        assertEquals(2, view.getAdapter().getCount());
        search.setQuery("asha", false);
        idle();
        assertEquals(1, view.getAdapter().getCount());
        assertEquals("Asha", ((studentTable) view.getAdapter().getItem(0)).getName());
        search.setQuery("zzz", false);
        idle();
        assertEquals(0, view.getAdapter().getCount());
        // An empty query brings back all three rows.
        search.setQuery("", false);
        idle();
        assertEquals(3, view.getAdapter().getCount());
    }

    @Test
    public void newStudentDialogSavesPickedValues() {
        StudentList list = start(StudentList.class, new Intent());
        list.findViewById(R.id.addStudent).performClick();
        idle();
        NewStudent dialog = (NewStudent) list.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        View v = dialog.getView();
        ((EditText) v.findViewById(R.id.dasdName)).setText("Asha");
        ((EditText) v.findViewById(R.id.dasdContact)).setText("9876543210");
        // Name and contact without a fee: the blank-field toast appears and nothing is inserted.
        v.findViewById(R.id.add_multi).performClick();
        assertEquals("Cannot enter blank fields", ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(0, db().CRUD().getAll_student().size());

        ((EditText) v.findViewById(R.id.fee)).setText("1500");
        // Parallel arrays: field i opens screens[i] for a result and reads the reply from extra
        // keys[i].
        int[] pickers = {R.id.batch, R.id.stream, R.id.course, R.id.Affiliation};
        Class<?>[] screens = {Batchlist.class, Stream.class, Course.class, Affiliation.class};
        String[] keys = {"CallBack_Batch_code", "CallBack_Stream_code", "CallBack_Course_code", "CallBack_Affiliation_code"};
        for (int i = 0; i < 4; i++) {
            v.findViewById(pickers[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Request codes run from 1011 to 1014 in field order; only the low 16 bits are
            // compared, so any higher bits added while routing the request from the fragment are
            // ignored.
            assertEquals(1011 + i, started.requestCode & 0xffff);
            // The faked reply goes back through the activity to the dialog, which writes C0 to C3
            // into the four fields.
            shadowOf(list).receiveResult(started.intent, android.app.Activity.RESULT_OK, new Intent().putExtra(keys[i], "C" + i));
            assertEquals("C" + i, ((TextView) v.findViewById(pickers[i])).getText().toString());
        }
        v.findViewById(R.id.dasdDOJText).performClick();
        // The date field shows its picker under the tag "Pick Date"; month 0 is January.
        pickDate(list, "Pick Date", 2024, 0, 15);
        assertEquals(date(2024, 0, 15), ((TextView) v.findViewById(R.id.dasdDOJText)).getText().toString());

        v.findViewById(R.id.add_multi).performClick();
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        studentTable s = db().CRUD().getAll_student().get(0);
        // The saved row holds each typed and picked value, and the current month as last paid
        // month.
        assertEquals("Asha 9876543210 1500 C0 C1 C2 C3 " + date(2024, 0, 15) + " " + month(),
                s.getName() + " " + s.getPhone() + " " + s.getFees() + " " + s.getBatch() + " " + s.getStream() + " "
                        + s.getCourse() + " " + s.getAffiliation() + " " + s.getYear_of_joining() + " " + s.getLast_paid_month());
        assertEquals("Asha", ((studentTable) listView(list).getAdapter().getItem(0)).getName());
        // Saving also dismisses the dialog, so its fragment is gone.
        assertNull(list.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));

        list.findViewById(R.id.addStudent).performClick();
        idle();
        // Looked up again because the earlier dialog's fragment was removed and its view is stale.
        v = list.getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView();
        ((EditText) v.findViewById(R.id.dasdName)).setText("Ravi");
        ((EditText) v.findViewById(R.id.dasdContact)).setText("9123456780");
        ((EditText) v.findViewById(R.id.fee)).setText("900");
        // Only name, contact and fee are filled, so the pickers and the date are optional; the row
        // appends as adapter item 1.
        v.findViewById(R.id.add_multi).performClick();
        idle();
        assertEquals(2, listView(list).getAdapter().getCount());
        assertEquals("900", ((studentTable) listView(list).getAdapter().getItem(1)).getFees());
    }

    /** Opens the new-student dialog, rotates, and returns the rebuilt dialog's form. */
    View formAfterRotation(ActivityController<StudentList> list) {
        // The idle after the click commits the show transaction before the activity is recreated.
        list.get().findViewById(R.id.addStudent).performClick();
        idle();
        // recreate destroys and rebuilds the activity; the dialog fragment is restored with it, so
        // its view must be fetched from the new activity.
        list.recreate();
        idle();
        return list.get().getSupportFragmentManager().findFragmentByTag("fragment_edit_name").getView();
    }

    @Test
    public void newStudentDialogSavesAndClosesAfterRotation() {
        ActivityController<StudentList> list = Robolectric.buildActivity(StudentList.class, new Intent()).setup();
        idle();
        View v = formAfterRotation(list);
        ((EditText) v.findViewById(R.id.dasdName)).setText("Asha");
        ((EditText) v.findViewById(R.id.dasdContact)).setText("9876543210");
        ((EditText) v.findViewById(R.id.fee)).setText("1500");
        v.findViewById(R.id.add_multi).performClick();
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertNull(list.get().getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertEquals("Asha", ((studentTable) listView(list.get()).getAdapter().getItem(0)).getName());

        // The close button must also dismiss a dialog restored after rotation.
        formAfterRotation(list).findViewById(R.id.close_dialog).performClick();
        idle();
        assertNull(list.get().getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));
    }

    /** A reload handed to SwapItems, one row longer than the list shows, is shown whole and searched whole. */
    @Test
    public void swapItemsShowsTheGivenStudentsAndSearchKeepsThem() {
        seed("Asha", "B1", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        // Seeded after the list loaded, so the adapter holds one row while the database holds two.
        seed("Ravi", "B2", 0, month());
        ListView view = listView(list);
        ((student_Adapter) view.getAdapter()).SwapItems(db().CRUD().getAll_student());
        assertEquals(2, view.getAdapter().getCount());
        assertEquals("Ravi", ((TextView) view.getAdapter().getView(1, null, view).findViewById(R.id.s_Name)).getText().toString());
        SearchView search = (SearchView) menuOf(list).findItem(R.id.action_filter_search).getActionView();
        search.setQuery("ravi", false);
        idle();
        assertEquals(1, view.getAdapter().getCount());
        search.setQuery("", false);
        idle();
        assertEquals(2, view.getAdapter().getCount());
    }

    View sheet(StudentList list, int position) {
        // An item click opens the sheet fragment tagged "Mydialog"; its content view is returned.
        listView(list).performItemClick(null, position, 0);
        idle();
        return ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Mydialog")).getView();
    }

    @Test
    public void bottomSheetOpensDetailsPendingAndDeletes() {
        seed("Asha", "B1", 0, month());
        int ravi = seed("Ravi", "B2", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        sheet(list, 1).findViewById(R.id.open_individual).performClick();
        Intent details = next(list);
        assertEquals(Single_student_details.class.getName(), details.getComponent().getClassName());
        // The details intent carries the row id under "student_id", defaulting to -1 if absent.
        assertEquals(ravi, details.getIntExtra("student_id", -1));
        sheet(list, 1).findViewById(R.id.pending_payment).performClick();
        assertEquals(Pending_payments.class.getName(), next(list).getComponent().getClassName());

        sheet(list, 1).findViewById(R.id.delete_student_specific).performClick();
        // Cancel in the confirmation dialog leaves both rows stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(2, db().CRUD().getAll_student().size());
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Mydialog")).getView()
                .findViewById(R.id.delete_student_specific).performClick();
        // Confirming deletes the row, toasts and refreshes the list to the single remaining
        // student.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm).performClick();
        idle();
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertNull(row(ravi));
        assertEquals(1, listView(list).getAdapter().getCount());
        assertEquals("Asha", ((studentTable) listView(list).getAdapter().getItem(0)).getName());
    }

    @Test
    public void deleteFinishesAfterTheSheetIsClosed() {
        seed("Asha", "B1", 0, month());
        int ravi = seed("Ravi", "B2", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        sheet(list, 1).findViewById(R.id.delete_student_specific).performClick();
        // The sheet is cancelled right after confirming and before any idle, so the delete must
        // still complete and refresh the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm).performClick();
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("Mydialog")).getDialog().cancel();
        idle();
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        assertNull(row(ravi));
        assertEquals(1, listView(list).getAdapter().getCount());
    }

    /** Long-presses the student at position, and returns the payment dialog. */
    AlertDialog payDialog(StudentList list, int position) {
        ListView view = listView(list);
        // The listener is called directly with a null view, so it must not need the pressed row's
        // view.
        view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    String snackbar(AlertDialog dialog) {
        idle();
        // The snackbar is looked up in the dialog's own window; null when none is shown.
        TextView text = dialog.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    void pay(StudentList list, int position, int month, int day) {
        AlertDialog dialog = payDialog(list, position);
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(month);
        idle();
        dialog.findViewById(R.id.change_date).performClick();
        // The picker takes a zero-based month, hence month - 1.
        pickDate(list, "pick a date", 2024, month - 1, day);
        dialog.findViewById(R.id.save_dates).performClick();
        idle();
    }

    @Test
    public void longPressRecordsMonthAndDate() {
        int asha = seed("Asha", "B1", 0, month());
        StudentList list = start(StudentList.class, new Intent());
        AlertDialog dialog = payDialog(list, 0);
        dialog.findViewById(R.id.save_dates).performClick();
        // Saving without a month shows a snackbar and writes nothing.
        assertEquals("Please select a month for which the payment is being made", snackbar(dialog));
        ((Spinner) dialog.findViewById(R.id.spinner)).setSelection(3);
        idle();
        dialog.findViewById(R.id.save_dates).performClick();
        assertEquals("Select a date of the payment", snackbar(dialog));
        // extra_date stays null until a save with both month and date.
        assertNull(row(asha).getExtra_date());

        dialog.findViewById(R.id.change_date).performClick();
        pickDate(list, "pick a date", 2024, 2, 5);
        assertEquals(date(2024, 2, 5), ((TextView) dialog.findViewById(R.id.change_date)).getText().toString());
        dialog.findViewById(R.id.save_dates).performClick();
        idle();
        assertEquals("Updated Success", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        studentTable s = row(asha);
        // A save appends a newline plus the month name to extra_date and a newline plus the
        // formatted date to payment_history; last_paid_month takes the spinner index, 3.
        assertEquals("\nMarch", s.getExtra_date());
        assertEquals("\n" + date(2024, 2, 5), s.getPayment_history());
        assertEquals(3, s.getLast_paid_month());
    }

    @Test
    public void longPressBuildsOnThatStudentsOwnHistory() {
        int asha = seed("Asha", "B1", 0, month());
        int ravi = seed("Ravi", "B2", 0, month());
        // The second student starts with one stored payment, so each save must extend the pressed
        // row's own strings, not those of the row paid before it.
        db().CRUD().update_payment(ravi, "\nJan 9, 2024", "\nJanuary");
        StudentList list = start(StudentList.class, new Intent());
        pay(list, 0, 3, 5);
        pay(list, 1, 4, 6);
        pay(list, 0, 5, 7);
        assertEquals("\nMarch\nMay", row(asha).getExtra_date());
        assertEquals("\n" + date(2024, 2, 5) + "\n" + date(2024, 4, 7), row(asha).getPayment_history());
        assertEquals("\nJanuary\nApril", row(ravi).getExtra_date());
        assertEquals("\nJan 9, 2024\n" + date(2024, 3, 6), row(ravi).getPayment_history());
        // last_paid_month follows the latest save for that row, spinner index 4.
        assertEquals(4, row(ravi).getLast_paid_month());
    }
}
