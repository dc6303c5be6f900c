/*
 * Follows a fresh install from the intro screen. Start opens MainActivity, which finishes itself
 * and opens ConfirmActivity. Confirming stores firstTime and opens MainActivity with nav_cat 0. A
 * second tap on the same intro's Start then goes straight to the list.
 */
package com.mivolor.en.bestbust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupFlowTest {

    @Test
    public void firstStartAsksForConfirmationThenLaterStartsGoStraightToTheList() {
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        assertTrue(((TextView) intro.findViewById(R.id.introContent)).getText().toString().startsWith("Welcome"));
        intro.findViewById(R.id.startExercises).performClick();
        // IntroActivity asks for category 1.
        assertEquals(1, shadowOf(intro).peekNextStartedActivity().getIntExtra("nav_cat", -1));

        MainActivity unconfirmed = AppFlow.next(intro, MainActivity.class);
        // The unconfirmed MainActivity finishes inside onCreate, and the next activity it asked
        // for is ConfirmActivity.
        assertTrue(unconfirmed.isFinishing());
        ConfirmActivity confirm = AppFlow.next(unconfirmed, ConfirmActivity.class);
        confirm.findViewById(R.id.confirmButton).performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(confirm).getBoolean("firstTime", false));
        // ConfirmActivity sends nav_cat 0, which MainActivity maps to category 1, so the first row
        // is still "Wall Push Up".
        assertEquals(0, shadowOf(confirm).peekNextStartedActivity().getIntExtra("nav_cat", -1));

        MainActivity confirmed = AppFlow.next(confirm, MainActivity.class);
        assertFalse(confirmed.isFinishing());
        ListView list = confirmed.findViewById(R.id.exercisesListView);
        assertEquals("Wall Push Up", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());

        // The same intro is reused; the stored flag now lets MainActivity stay open.
        intro.findViewById(R.id.startExercises).performClick();
        MainActivity later = AppFlow.next(intro, MainActivity.class);
        assertFalse(later.isFinishing());
        // getCount counts the adapter's rows whether or not they are laid out.
        assertEquals(3, ((ListView) later.findViewById(R.id.exercisesListView)).getAdapter().getCount());
    }
}
