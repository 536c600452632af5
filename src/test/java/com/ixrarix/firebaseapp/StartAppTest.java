/*
 * Launches whatever activity the app's manifest marks as its launcher, using the launch intent
 * from the package manager. It then prints the screen title, every visible non-empty text in the
 * content view and the menu titles to standard output. The run ends by tapping the all-students
 * button, which must start StudentList.
 */
package com.ixrarix.firebaseapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

/**
 * Starts the app the way its launcher does and prints what the start screen shows. The README's
 * start command runs this test.
 */
public class StartAppTest extends AppTest {

    @Test
    public void launcherOpensStartScreenAndStudentsList() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher", launch);
        // The launcher class name is resolved at run time, so the test follows the manifest rather
        // than a fixed class.
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);

        System.out.println("Start screen: " + screen.getTitle());
        print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
        Menu menu = menuOf(screen);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  menu: " + menu.getItem(i).getTitle());
        }

        screen.findViewById(R.id.all_list_student).performClick();
        assertEquals(StudentList.class.getName(), next(screen).getComponent().getClassName());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, so text the user cannot see is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons print too, while empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
