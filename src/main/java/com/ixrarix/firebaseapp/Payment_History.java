/*
 * Collects fee-history strings in a list and can render that list as a single string.
 */
package com.ixrarix.firebaseapp;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Payment_History {


    List<String> complete_fees_history = new ArrayList<>();

    String fees_value = "default";
    String TAG = "Payment_History";


    public List<String> getComplete_fees_history() {
        return complete_fees_history;
    }

    /**
     * Appends one entry, then appends every stored entry to fees_value again; for example, adding
     * "a" and then "b" leaves fees_value as "defaultaab".
     */
    public void setComplete_fees_history(String complete_fees_history) {
        this.complete_fees_history.add(complete_fees_history);

        for (int j = 0; j < this.complete_fees_history.size(); j++) {
            Log.d(TAG, "onCreate:   i am in the class payement history: " + this.complete_fees_history.get(j));
            fees_value = fees_value + this.complete_fees_history.get(j);
        }

        Log.d(TAG, "onCreate:  after value storing in the class payement history: " + fees_value);
    }

    /**
     * String.valueOf on the list gives its bracketed form, for example "[a, b]".
     */
    public String getComplete_fees_history_list_string() {
        return String.valueOf(complete_fees_history);
    }
}
