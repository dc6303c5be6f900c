/*
 * Drives category 1's automatic workout from the list's Start button on Robolectric's clock. It
 * checks the pause counters, the clips AudioPlayer plays, NewVideoPlayer's videos and the final
 * page's buttons. Further tests check that leaving stops the pages from advancing and that a clip
 * still waiting to start is released when the page changes. setUp opens the list through
 * AppFlow.startMain, so each test begins at category 1.
 */
package com.mivolor.en.bestbust;

import static com.mivolor.en.bestbust.AppFlow.clip;
import static com.mivolor.en.bestbust.AppFlow.idle;
import static com.mivolor.en.bestbust.AppFlow.player;
import static com.mivolor.en.bestbust.AppFlow.playing;
import static com.mivolor.en.bestbust.AppFlow.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private MainActivity main;
    private ViewPager pager;

    @Before
    public void setUp() {
        AppFlow.setUpMedia();
        main = AppFlow.startMain();
    }

    @Test
    public void workoutRunsPausesAndVideosThroughToItsFinalPage() throws Exception {
        startWorkout();
        // TimerManager rounds the remaining milliseconds up, so a 10000 ms pause reads "10" right
        // after it starts.
        assertEquals("10", counter());
        idle(1200);
        assertEquals(clip("audio/others/Recovery10.mp3"), audio());

        // Page 1 is reached only when the pause countdown's onFinish moves the pager on.
        untilPage(1);
        idle(1200);
        // Page 1 is category 1's first exercise, so it plays video v_1_1 together with the
        // exercise's name clip.
        assertEquals(video(1, 1), playing(NewVideoPlayer.getInstance(), "mediaPlayer"));
        assertEquals(clip("audio/exercises/Wall Push Up.mp3"), audio());

        untilPage(2);
        idle(1200);
        assertEquals(clip("audio/others/Recovery10.mp3"), audio());
        // The two-second Recovery10 clip has ended by then, and DrinkWater follows it on the same
        // pause.
        idle(3200);
        assertEquals(clip("audio/others/DrinkWater.mp3"), audio());

        untilPage(6);
        // Page 6 is a five-second pause, which announces the other side.
        assertEquals("5", counter());
        idle(1200);
        assertEquals(clip("audio/others/OtherSide.mp3"), audio());
        idle(3200);
        // After OtherSide's two seconds nothing else plays on this pause.
        assertNull(audio());

        untilPage(8);
        idle(1200);
        // Page 8 is the final page; it plays WellDone and holds the share and next buttons.
        assertEquals(clip("audio/others/WellDone.mp3"), audio());
        page().findViewById(R.id.facebookShare).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // createChooser wraps the ACTION_SEND intent built in onNewPlayDataPass in the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);

        // navToNext raises the category from 1 to 2, so the rebuilt list starts with "Arm
        // Circles".
        page().findViewById(R.id.navToNext).performClick();
        idle(500);
        ListView list = main.findViewById(R.id.exercisesListView);
        assertEquals("Arm Circles", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText());
    }

    @Test
    public void leavingStopsTheCountdownOrVideoAndTheNextWorkoutStartsAgainFromPageZero() {
        startWorkout();
        // The pager is kept after Back: had the 10 s countdown survived, its onFinish would have
        // moved this pager to page 1 during the 15 s idle.
        ViewPager left = pager;
        main.onBackPressed();
        idle(15000);
        assertEquals(0, left.getCurrentItem());

        // A second workout starts again at page 0 with a fresh "10", because onDestroyView removed
        // the old pages from the FragmentManager.
        startWorkout();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("10", counter());
        untilPage(1);
        left = pager;
        main.onBackPressed();
        idle(5000);
        // After leaving from the video page, the pager it left stays on page 1 through 5 s of
        // clock.
        assertEquals(1, left.getCurrentItem());
    }

    @Test
    public void movingOnBeforeAClipStartsReleasesIt() throws Exception {
        startWorkout();
        // This is the player AudioPlayer holds for page 0's clip before that clip has started.
        MediaPlayer waiting = player(AudioPlayer.getInstance(), "player");
        pager.setCurrentItem(1);
        idle(1200);
        // Switching pages before the 1.2 s mark released the waiting player instead of letting it
        // start.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(waiting).getState());
        assertEquals(clip("audio/exercises/Wall Push Up.mp3"), audio());
    }

    private void startWorkout() {
        main.findViewById(R.id.startAuto).performClick();
        // 100 ms of idling lets the transaction run and the global layout listener select page 0.
        idle(100);
        pager = main.findViewById(R.id.pager);
    }

    private void untilPage(int position) {
        // At most 60 steps of 500 ms, so a page must come within 30 s of clock.
        for (int i = 0; i < 60 && pager.getCurrentItem() != position; i++) {
            idle(500);
        }
        assertEquals(position, pager.getCurrentItem());
    }

    /** The view of the current page (the host draws no frames, so the pager's scroll lags). */
    private View page() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager lays out page i at i times its width, so the child whose left edge matches
            // the current item is that page's view.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        throw new AssertionError("no view for page " + pager.getCurrentItem());
    }

    private String counter() {
        return ((TextView) page().findViewById(R.id.counter)).getText().toString();
    }

    private static DataSource audio() throws ReflectiveOperationException {
        // Null when the player is missing or not in the STARTED state.
        return playing(AudioPlayer.getInstance(), "player");
    }
}
