/*
 * Drives four code-and-name picker screens and the batch bottom sheet the way a user would:
 * opening the add dialog from the FAB, typing, saving, searching from the menu, long-pressing to
 * delete and tapping a row to return its code. The PICKERS table lets the same checks loop over
 * every picker, and pickerJob holds the shared add, search, delete and pick sequence. Helpers hide
 * the widget work, and rows renders each adapter row as code/name so the visible list can be
 * compared with a plain list. Several checks start a fresh screen to prove that a change reached
 * storage and not just the adapter. Tests that set the static bottom_sheet_batchlist.UID put it
 * back to -1 in a finally block.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The batch, course, stream and affiliation pickers and the batch actions sheet, driven
 * through their FABs, add dialogs, search views, long-press delete dialogs and row taps.
 */
public class PickersTest extends AppTest {

    /** Each picker with its add dialog's code and name fields and the result key it returns. */
    static final Object[][] PICKERS = {
            {Batchlist.class, R.id.batch_code, R.id.complete_batch_name, "CallBack_Batch_code"},
            {Course.class, R.id.course_code, R.id.complete_course_name, "CallBack_Course_code"},
            {Stream.class, R.id.Stream_code, R.id.complete_Stream_name, "CallBack_Stream_code"},
            {Affiliation.class, R.id.affiliation_code, R.id.complete_affiliation_name, "CallBack_Affiliation_code"},
    };

    @Test
    public void batchesFromBatchModeWithDatesAndSchedule() {
        // Batch mode is reached from the students list menu, and the intent it starts is reused to
        // open Batchlist.
        StudentList students = start(StudentList.class, new Intent());
        assertTrue(menuOf(students).performIdentifierAction(R.id.batch_mode, 0));
        Intent batchMode = next(students);
        assertEquals(Batchlist.class.getName(), batchMode.getComponent().getClassName());
        Batchlist batches = start(Batchlist.class, batchMode);

        AlertDialog dialog = openAdd(batches, R.id.batch_code, "MOR1", R.id.complete_batch_name, "Morning");
        // Month arguments are zero-based as in DatePicker, so 0 is January and 11 is December,
        // shown below as Jan 15, 2024 and Dec 20, 2024.
        pickDate(batches, dialog, R.id.batch_start, 2024, 0, 15);
        pickDate(batches, dialog, R.id.batchEnd, 2024, 11, 20);
        ((EditText) dialog.findViewById(R.id.scheduledDates)).setText("Mon Wed Fri");
        save(dialog);
        assertEquals("Updated Success", ShadowToast.getTextOfLatestToast());
        View row = rowView(batches, 0);
        assertEquals("Jan 15, 2024|Dec 20, 2024|Mon Wed Fri", text(row, R.id.b_startDate) + "|"
                + text(row, R.id.b_endDate) + "|" + text(row, R.id.b_schedule));

        // The MOR1 row saved above is part of what pickerJob records as already on screen.
        pickerJob(batches, R.id.batch_code, R.id.complete_batch_name, "CallBack_Batch_code");
    }

    @Test
    public void courses() {
        pickerJob(start(Course.class, new Intent()), R.id.course_code, R.id.complete_course_name, "CallBack_Course_code");
    }

    @Test
    public void streams() {
        pickerJob(start(Stream.class, new Intent()), R.id.Stream_code, R.id.complete_Stream_name, "CallBack_Stream_code");
    }

    @Test
    public void affiliations() {
        pickerJob(start(Affiliation.class, new Intent()), R.id.affiliation_code, R.id.complete_affiliation_name,
                "CallBack_Affiliation_code");
    }

    /**
     * Adds two rows to whatever the screen holds, searches one by name, cancels and then confirms
     * its long-press delete, and taps another: its code comes back under the key.
     */
    private void pickerJob(AppCompatActivity screen, int codeId, int nameId, String key) {
        // Rows already present are kept in the expected list so the job can follow other setup, as
        // the batch test does.
        List<String> before = rows(screen);
        add(screen, codeId, "PHY", nameId, "Physics");
        add(screen, codeId, "CHE", nameId, "Chemistry");
        List<String> all = new ArrayList<>(before);
        all.addAll(Arrays.asList("PHY/Physics", "CHE/Chemistry"));
        assertEquals(all, rows(screen));

        search(screen, "physics", Arrays.asList("PHY/Physics"));
        // Position 0 is within the filtered list, which holds only PHY after the search.
        longPress(screen, 0);
        latestDialog().findViewById(R.id.cancel).performClick();
        idle();
        assertEquals(Arrays.asList("PHY/Physics"), rows(screen));
        longPress(screen, 0);
        latestDialog().findViewById(R.id.delete_confirm).performClick();
        idle();
        assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        all.remove("PHY/Physics");
        // After the delete, the whole remaining list is shown again rather than the filtered one.
        // A fresh start shows the same rows, so the delete reached storage.
        assertEquals(all, rows(screen));
        assertEquals(all, rows(start(screen.getClass(), new Intent())));

        // The last row is CHE; tapping it must set RESULT_OK with CHE under the picker's key and
        // finish the screen.
        tap(screen, all.size() - 1);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("CHE", shadowOf(screen).getResultIntent().getStringExtra(key));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addDialogsRefuseABlankCodeOrName() {
        // Each PICKERS entry holds the activity class, code field id, name field id and result
        // key.
        for (Object[] p : PICKERS) {
            AppCompatActivity screen = start(activity(p), new Intent());
            add(screen, (Integer) p[1], "", (Integer) p[2], "Physics");
            assertEquals("Cannot enter blank fields", ShadowToast.getTextOfLatestToast());
            add(screen, (Integer) p[1], "PHY", (Integer) p[2], "");
            assertEquals("Cannot enter blank fields", ShadowToast.getTextOfLatestToast());
            // A fresh screen with no rows proves that neither refused entry was stored.
            assertEquals(p[0] + " stored a blank row", 0, rows(start(activity(p), new Intent())).size());
        }
    }

    @Test
    public void searchMatchesCodeOrNameIgnoringCase() {
        for (Object[] p : PICKERS) {
            AppCompatActivity screen = start(activity(p), new Intent());
            add(screen, (Integer) p[1], "AB1", (Integer) p[2], "Physics");
            add(screen, (Integer) p[1], "XY2", (Integer) p[2], "Chemistry");
            // Lower-case xy matches the code XY2 and upper-case PHYS matches the name Physics; an
            // empty query restores both rows and zz leaves none.
            search(screen, "xy", Arrays.asList("XY2/Chemistry"));
            search(screen, "PHYS", Arrays.asList("AB1/Physics"));
            search(screen, "", Arrays.asList("AB1/Physics", "XY2/Chemistry"));
            search(screen, "zz", new ArrayList<String>());
        }
    }

    @Test
    public void eachPickersResultKeyIsTheOneItsCallersRead() {
        StudentList students = start(StudentList.class, new Intent());
        students.findViewById(R.id.addStudent).performClick();
        idle();
        // The new-student form is a dialog fragment, found by its tag after the button click has
        // been run.
        View form = ((DialogFragment) students.getSupportFragmentManager()
                .findFragmentByTag("fragment_edit_name")).getView();
        int[] fields = {R.id.batch, R.id.course, R.id.stream, R.id.Affiliation};
        for (int i = 0; i < PICKERS.length; i++) {
            form.findViewById(fields[i]).performClick();
            // Each field opens its picker for a result. The code N0 to N3 chosen there must land
            // back in the field, proving the form reads the same key the picker writes.
            pickNew(students, PICKERS[i], "N" + i);
            assertEquals("NewStudent reads " + PICKERS[i][3], "N" + i, text(form, fields[i]));
        }
        ((EditText) form.findViewById(R.id.dasdName)).setText("Asha");
        ((EditText) form.findViewById(R.id.dasdContact)).setText("9000000001");
        ((EditText) form.findViewById(R.id.fee)).setText("500");
        form.findViewById(R.id.add_multi).performClick();
        idle();

        // The student saved above is expected under id 1.
        Intent details = new Intent().putExtra("student_id", 1);
        Single_student_details screen = start(Single_student_details.class, details);
        int[] opens = {R.id.eBatch, R.id.eCourse, R.id.eStream, R.id.eAffiliation};
        int[] labels = {R.id.edit_student_batch, R.id.edit_student_course, R.id.edit_student_stream,
                R.id.edit_student_affiliation};
        for (int i = 0; i < PICKERS.length; i++) {
            assertEquals("N" + i, text(screen, labels[i]));
            screen.findViewById(opens[i]).performClick();
            pickNew(screen, PICKERS[i], "S" + i);
        }
        // Relaunching reads the student back, so the S codes must have been stored and not only
        // shown.
        screen = start(Single_student_details.class, details);
        for (int i = 0; i < PICKERS.length; i++) {
            assertEquals("Single_student_details reads " + PICKERS[i][3], "S" + i, text(screen, labels[i]));
        }
    }

    /** Follows the picker the caller started for a result, adds a row, taps it and hands back the result. */
    private void pickNew(Activity caller, Object[] p, String code) {
        // Picks up the intent the caller started for a result and checks that it targets this
        // picker before launching the picker with that same intent.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(((Class<?>) p[0]).getName(), started.getComponent().getClassName());
        AppCompatActivity picker = start(activity(p), started);
        add(picker, (Integer) p[1], code, (Integer) p[2], "Name " + code);
        // The new row is last in the list, so tapping the final position returns its code.
        tap(picker, rows(picker).size() - 1);
        // Hands the picker's result code and data back to the caller as if the picker had closed.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void batchSheetDeletesTheBatchWhoseIdItHolds() {
        Batchlist batches = start(Batchlist.class, new Intent());
        add(batches, R.id.batch_code, "B1", R.id.complete_batch_name, "One");
        add(batches, R.id.batch_code, "B2", R.id.complete_batch_name, "Two");
        add(batches, R.id.batch_code, "B3", R.id.complete_batch_name, "Three");
        // The sheet reads the batch to act on from the static UID, here the id of B2.
        bottom_sheet_batchlist.UID = batches.list.get(1).getId();
        try {
            new bottom_sheet_batchlist().show(batches.getSupportFragmentManager(), "batch_sheet");
            idle();
            DialogFragment sheet = (DialogFragment) batches.getSupportFragmentManager().findFragmentByTag("batch_sheet");
            sheet.getDialog().findViewById(R.id.delete_student_specific).performClick();
            latestDialog().findViewById(R.id.delete_confirm).performClick();
            idle();
            assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        } finally {
            // UID is static, so it is reset even when an assertion fails, which keeps it from
            // leaking into later tests.
            bottom_sheet_batchlist.UID = -1;
        }
        assertEquals(Arrays.asList("B1/One", "B3/Three"), rows(start(Batchlist.class, new Intent())));
    }

    @Test
    public void batchSheetOpensBatchesAndItsDeleteOutlivesTheSheet() {
        Batchlist batches = start(Batchlist.class, new Intent());
        add(batches, R.id.batch_code, "B1", R.id.complete_batch_name, "One");
        bottom_sheet_batchlist.UID = batches.list.get(0).getId();
        try {
            // open_individual must start Batchlist; a second sheet is then shown for the delete.
            batchSheet(batches).findViewById(R.id.open_individual).performClick();
            assertEquals(Batchlist.class.getName(), next(batches).getComponent().getClassName());
            idle();
            Dialog sheet = batchSheet(batches);
            sheet.findViewById(R.id.delete_student_specific).performClick();
            latestDialog().findViewById(R.id.delete_confirm).performClick();
            // The sheet is cancelled after the confirm but before the queued work runs, so the
            // delete must still finish without it.
            sheet.cancel();
            idle();
            assertEquals("Delete Success", ShadowToast.getTextOfLatestToast());
        } finally {
            bottom_sheet_batchlist.UID = -1;
        }
        assertEquals(new ArrayList<String>(), rows(start(Batchlist.class, new Intent())));
    }

    Dialog batchSheet(Batchlist batches) {
        new bottom_sheet_batchlist().show(batches.getSupportFragmentManager(), "batch_sheet");
        // Idling lets the fragment transaction commit so that the tag lookup finds the sheet.
        idle();
        return ((DialogFragment) batches.getSupportFragmentManager().findFragmentByTag("batch_sheet")).getDialog();
    }

    /** A reload handed to SwapItems, one row longer than the screen shows, is shown whole and searched whole. */
    @Test
    public void swapItemsShowsTheGivenRowsAndSearchKeepsThem() throws Exception {
        for (Object[] p : PICKERS) {
            AppCompatActivity screen = start(activity(p), new Intent());
            add(screen, (Integer) p[1], "AB1", (Integer) p[2], "Physics");
            // A second screen of the same picker sees both AB1 and XY2 after its add, giving a
            // list one row longer than the first screen holds.
            AppCompatActivity other = start(activity(p), new Intent());
            add(other, (Integer) p[1], "XY2", (Integer) p[2], "Chemistry");
            List<Object> reloaded = new ArrayList<>();
            for (int i = 0; i < listOf(other).getAdapter().getCount(); i++) {
                reloaded.add(listOf(other).getAdapter().getItem(i));
            }
            Object adapter = listOf(screen).getAdapter();
            // The adapters are different classes with no common type here, so SwapItems is looked
            // up and called by reflection.
            adapter.getClass().getMethod("SwapItems", List.class).invoke(adapter, reloaded);
            List<String> all = Arrays.asList("AB1/Physics", "XY2/Chemistry");
            assertEquals(p[0] + " after SwapItems", all, rows(screen));
            search(screen, "xy", Arrays.asList("XY2/Chemistry"));
            search(screen, "", all);
        }
    }

    /** Rotating with the batch date picker open keeps its key, so Batchlist still takes the date. */
    @Test
    public void batchDatePickerKeepsItsKeyOnRotation() {
        ActivityController<Batchlist> batches = Robolectric.buildActivity(Batchlist.class, new Intent()).setup();
        idle();
        batches.get().findViewById(R.id.add_new).performClick();
        latestDialog().findViewById(R.id.batchEnd).performClick();
        idle();
        // Recreating simulates a rotation: the date picker fragment comes back, and Batchlist must
        // still know which date field it was picking for.
        batches.recreate();
        idle();
        assertEquals("batch_end", batches.get().checker);
        // the add-batch form did not come back with it: the picked date has nowhere to go
        DialogFragment picker = (DialogFragment) batches.get().getSupportFragmentManager().findFragmentByTag("Pick Date");
        ((DatePickerDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // With the add-batch dialog gone, confirming the date shows the error toast instead of
        // failing.
        assertEquals("Error Occured", ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    static Class<? extends AppCompatActivity> activity(Object[] p) {
        // Casts the first PICKERS column; every entry there is an AppCompatActivity subclass.
        return (Class<? extends AppCompatActivity>) p[0];
    }

    AlertDialog openAdd(AppCompatActivity screen, int codeId, String code, int nameId, String name) {
        screen.findViewById(R.id.add_new).performClick();
        // The add dialog is the latest one shown. It is returned filled but unsaved so callers can
        // set more fields, such as dates, first.
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(codeId)).setText(code);
        ((EditText) dialog.findViewById(nameId)).setText(name);
        return dialog;
    }

    void save(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void add(AppCompatActivity screen, int codeId, String code, int nameId, String name) {
        save(openAdd(screen, codeId, code, nameId, name));
    }

    void pickDate(AppCompatActivity screen, AlertDialog dialog, int field, int year, int month, int day) {
        dialog.findViewById(field).performClick();
        idle();
        // The idle above lets the DialogFragment tagged Pick Date show before its DatePickerDialog
        // is fetched.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("Pick Date")).getDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    void search(AppCompatActivity screen, String query, List<String> expected) {
        ((SearchView) menuOf(screen).findItem(R.id.action_filter_search).getActionView()).setQuery(query, true);
        waitFor(() -> expected.equals(rows(screen)));
    }

    static AlertDialog latestDialog() {
        // Casts to the appcompat AlertDialog, so it only suits moments when the latest dialog is
        // one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static ListView listOf(Activity screen) {
        return screen.findViewById(R.id.batchlistView);
    }

    static View rowView(Activity screen, int position) {
        ListView list = listOf(screen);
        // A null convert view builds a fresh row, leaving the list's own rows untouched.
        return list.getAdapter().getView(position, null, list);
    }

    void longPress(Activity screen, int position) {
        ListView list = listOf(screen);
        // Calls the registered long-press listener directly, with the id equal to the position.
        list.getOnItemLongClickListener().onItemLongClick(list, rowView(screen, position), position, position);
    }

    void tap(Activity screen, int position) {
        listOf(screen).performItemClick(rowView(screen, position), position, position);
        idle();
    }

    static List<String> rows(Activity screen) {
        List<String> rows = new ArrayList<>();
        ListView list = listOf(screen);
        // Each row reads as code/name; a screen without an adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = rowView(screen, i);
            rows.add(text(row, R.id.b_Code) + "/" + text(row, R.id.b_NAME));
        }
        return rows;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
