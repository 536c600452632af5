/*
 * Checks the pending-payments screen, which lists students whose last-paid month is behind the
 * current one as name and months due. Students are seeded through StudentsTest. The screen uses
 * advance mode by default, or normal mode once its switch is flipped. The rows helper renders each
 * adapter row fresh and joins the rows into one string, which each test compares after starting
 * the screen, toggling the mode, swapping in a new list or filtering. The mode choice is read back
 * both from shared preferences and from a second launch, so one test covers saving and restoring
 * it.
 */
package com.ixrarix.firebaseapp;

import static com.ixrarix.firebaseapp.StudentsTest.month;
import static com.ixrarix.firebaseapp.StudentsTest.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import Adapter.pending_payment_Adapter;
import Entity.studentTable;
import NamesAndCodes.Names_and_Codes;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;

/** Students with pending fees, months due in both payment modes. */
public class PendingPaymentsTest extends AppTest {

    /** Each row as "name:months due". */
    static String rows(Pending_payments screen) {
        ListView list = screen.findViewById(R.id.batchlistView);
        StringBuilder b = new StringBuilder();
        // The adapter null check makes a screen without an adapter give an empty string instead of
        // failing, and passing null as the convert view builds a fresh row each time.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            TextView due = list.getAdapter().getView(i, null, list).findViewById(R.id.no_of_months_due);
            b.append(((studentTable) list.getAdapter().getItem(i)).getName()).append(':').append(due.getText()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void listsStudentsBehindWithMonthsDueAndOpensDetails() {
        // Asha last paid two months ago, Ravi this month and Mohan last month, so in the default
        // advance mode only Asha (2) and Mohan (1) are due and Ravi is left out.
        seed("Asha", "B1", 4, month() - 2);
        seed("Ravi", "B2", 0, month());
        int mohan = seed("Mohan", "B2", 0, month() - 1);
        Pending_payments screen = start(Pending_payments.class, new Intent());
        assertEquals("Pending Payments", screen.getSupportActionBar().getTitle());
        assertEquals("Advance payment mode", ((Switch) screen.findViewById(R.id.payemnt_mode)).getText().toString());
        assertEquals("Asha:2 Mohan:1", rows(screen));
        // Asha, flagged 4 times, is orange; Mohan drawn in her recycled row is not.
        ListView list = screen.findViewById(R.id.batchlistView);
        View row = list.getAdapter().getView(0, null, list);
        TextView name = row.findViewById(R.id.s_Name);
        int orange = screen.getResources().getColor(R.color.orange);
        assertEquals(orange, name.getCurrentTextColor());
        // Redraws Mohan into Asha's row. Since name still points at that row's TextView, the check
        // below passes only if the adapter reuses the handed-in row and resets its colour.
        list.getAdapter().getView(1, row, list);
        assertNotEquals(orange, name.getCurrentTextColor());
        // Position 1 is Mohan, whose id must arrive as the student_id extra of the details screen.
        list.performItemClick(null, 1, 0);
        Intent details = next(screen);
        assertEquals(Single_student_details.class.getName(), details.getComponent().getClassName());
        assertEquals(mohan, details.getIntExtra("student_id", -1));
    }

    @Test
    public void modeSwitchIsSavedAndNormalModeLeavesCurrentMonthOut() {
        // Paid three months ago: normal mode leaves the current month out and shows 2, while
        // advance mode counts it and shows 3.
        seed("Asha", "B1", 0, month() - 3);
        Pending_payments screen = start(Pending_payments.class, new Intent());
        Switch mode = screen.findViewById(R.id.payemnt_mode);
        mode.performClick();
        idle();
        assertEquals("Normal payment mode", mode.getText().toString());
        assertEquals(Names_and_Codes.NORMAL, screen.getSharedPreferences(Names_and_Codes.PAYMENT_MODE, Context.MODE_PRIVATE)
                .getString(Names_and_Codes.TYPE, null));
        assertEquals("Asha:2", rows(screen));

        // A second launch must read the saved normal mode back, switch checked, before it is
        // flipped back to advance.
        Pending_payments again = start(Pending_payments.class, new Intent());
        Switch restored = again.findViewById(R.id.payemnt_mode);
        assertEquals(true, restored.isChecked());
        assertEquals("Asha:2", rows(again));
        restored.performClick();
        idle();
        assertEquals("Advance payment mode", restored.getText().toString());
        assertEquals("Asha:3", rows(again));
        assertEquals(Names_and_Codes.ADVANCE, again.getSharedPreferences(Names_and_Codes.PAYMENT_MODE, Context.MODE_PRIVATE)
                .getString(Names_and_Codes.TYPE, null));
    }

    /** A reload handed to SwapItems, one row longer than the screen shows, is shown whole and searched whole. */
    @Test
    public void swapItemsShowsTheGivenStudentsAndSearchKeepsThem() {
        seed("Asha", "B1", 0, month() - 1);
        Pending_payments screen = start(Pending_payments.class, new Intent());
        // Ravi is added after the screen loaded, so only the list handed to SwapItems can bring
        // him in.
        seed("Ravi", "B2", 0, month() - 1);
        pending_payment_Adapter adapter = (pending_payment_Adapter) ((ListView) screen.findViewById(R.id.batchlistView)).getAdapter();
        adapter.SwapItems(StudentsTest.db().CRUD().student_with_last_paid_month(month()));
        assertEquals("Asha:1 Ravi:1", rows(screen));
        adapter.getFilter().filter("ravi");
        // Filtering publishes its results later, so the rows are polled until they match. Clearing
        // the query must bring back both swapped-in rows, not just the ones first loaded.
        waitFor(() -> rows(screen).equals("Ravi:1"));
        adapter.getFilter().filter("");
        waitFor(() -> rows(screen).equals("Asha:1 Ravi:1"));
    }
}
