/*
 * Checks the single-student details screen, opened with a student_id extra for a row seeded
 * through StudentsTest. Tests compare the shown text with the stored row read back through
 * StudentsTest.row. They cover the field labels, fee history, the marked and attendance counters,
 * the dial intent and the edit dialogs. The edit helper taps a field, types into its dialog and
 * saves, and the last test taps the counters quickly without idling between taps.
 */
package com.ixrarix.firebaseapp;

import static com.ixrarix.firebaseapp.StudentsTest.db;
import static com.ixrarix.firebaseapp.StudentsTest.row;
import static com.ixrarix.firebaseapp.StudentsTest.seed;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Entity.studentTable;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The details screen of one student. */
public class StudentDetailsTest extends AppTest {

    Single_student_details open(int id) {
        return start(Single_student_details.class, new Intent().putExtra("student_id", id));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the field, types the value into the edit dialog and presses Save. */
    void edit(Single_student_details details, int field, String value) {
        details.findViewById(field).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.complete_value)).setText(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void detailsShowFieldsFeesAndCountersAndDial() {
        seed("Asha", "B1", 0, 1);
        int ravi = seed("Ravi", "B2", 0, 2);
        // Payment dates and months are stored as newline-joined strings, and the screen shows them
        // verbatim, leading newline included.
        db().CRUD().update_payment(ravi, "\nJan 9, 2024\nFeb 8, 2024", "\nJanuary\nFebruary");
        db().CRUD().update_course(ravi, "BSC");
        db().CRUD().update_Note(ravi, "good");
        Single_student_details details = open(ravi);
        assertEquals("Details", details.getSupportActionBar().getTitle());
        assertEquals("Ravi 984 B2 BSC good 0 0", text(details, R.id.edit_name) + " " + text(details, R.id.edit_student_phone)
                + " " + text(details, R.id.edit_student_batch) + " " + text(details, R.id.edit_student_course)
                + " " + text(details, R.id.edit_note) + " " + text(details, R.id.marked_or_not)
                + " " + text(details, R.id.attendance_value));
        assertEquals("\nJan 9, 2024\nFeb 8, 2024", text(details, R.id.fees_history));
        assertEquals("\nJanuary\nFebruary", text(details, R.id.fees_paid_for_the_month_of));

        // Two r1 taps raise marked from 0 to 2, and two increments then one decrement leave
        // attendance at 1. Both counts must be stored as well as shown.
        details.findViewById(R.id.r1).performClick();
        idle();
        details.findViewById(R.id.r1).performClick();
        idle();
        details.findViewById(R.id.add_value_to_attendance).performClick();
        idle();
        details.findViewById(R.id.add_value_to_attendance).performClick();
        idle();
        details.findViewById(R.id.decrease_attendance_value).performClick();
        idle();
        studentTable s = row(ravi);
        assertEquals(2, s.getMarked());
        assertEquals(1, s.getAttendance());
        assertEquals("2 1", text(details, R.id.marked_or_not) + " " + text(details, R.id.attendance_value));

        // The phone row starts a dial intent carrying the stored phone as a tel: URI, not a call.
        details.findViewById(R.id.ePhone).performClick();
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:984", dial.getDataString());
    }

    static String stored(int id) {
        studentTable s = row(id);
        return s.getName() + " " + s.getPhone() + " " + s.getNotes();
    }

    @Test
    public void editDialogsSaveNamePhoneNoteAndRefuseBlank() {
        int asha = seed("Asha", "B1", 0, 1);
        Single_student_details details = open(asha);
        int[] fields = {R.id.edit_name, R.id.edit_student_phone, R.id.edit_note};
        String[] values = {"Asha Rao", "9000000001", "pays late"};
        String stored = stored(asha);
        for (int i = 0; i < 3; i++) {
            // A value of spaces only counts as blank: it is refused and the stored row stays as it
            // was.
            edit(details, fields[i], "   ");
            assertEquals("Cannot enter blank fields", ShadowToast.getTextOfLatestToast());
            assertEquals(stored, stored(asha));
            edit(details, fields[i], values[i]);
            assertEquals("Saved", ShadowToast.getTextOfLatestToast());
            assertEquals(values[i], text(details, fields[i]));
            // The stored snapshot moves on after each save, so the next blank check compares
            // against it.
            stored = stored(asha);
        }
        assertEquals("Asha Rao 9000000001 pays late", stored);
    }

    @Test
    public void quickTapsEachBuildOnTheLastWrite() {
        int asha = seed("Asha", "B1", 0, 1);
        Single_student_details details = open(asha);
        // All six taps run before any idle, so each must build on the previous write: marked ends
        // at 2 and attendance at 3 minus 1, which is 2.
        for (int id : new int[] {R.id.r1, R.id.r1, R.id.add_value_to_attendance, R.id.add_value_to_attendance,
                R.id.add_value_to_attendance, R.id.decrease_attendance_value}) {
            details.findViewById(id).performClick();
        }
        idle();
        assertEquals(2, row(asha).getMarked());
        assertEquals(2, row(asha).getAttendance());
        assertEquals("2 2", text(details, R.id.marked_or_not) + " " + text(details, R.id.attendance_value));
    }
}
