/*
 * Checks the exercise list and its pages as a user meets them through MainActivity. The first test
 * reads the rows of category 1, opens one, waits for its video, goes back and opens another. The
 * second starts the activity straight at categories 2 and 3 through nav_cat. The playing video is
 * read off NewVideoPlayer's private mediaPlayer field with the AppFlow helpers.
 */
package com.mivolor.en.bestbust;

import static com.mivolor.en.bestbust.AppFlow.idle;
import static com.mivolor.en.bestbust.AppFlow.player;
import static com.mivolor.en.bestbust.AppFlow.playing;
import static com.mivolor.en.bestbust.AppFlow.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ExercisesTest {

    @Before
    public void setUp() {
        // Every clip and video must resolve to a named, two-second source before any activity
        // starts playing one.
        AppFlow.setUpMedia();
    }

    @Test
    public void listShowsEachExerciseAndARowOpensItsPageWhoseVideoPlaysAfterTheSlideIn() throws Exception {
        MainActivity main = AppFlow.startMain();
        ListView list = main.findViewById(R.id.exercisesListView);
        // titles reads only the rows laid out as children, which here are all three.
        assertEquals(Arrays.asList("Wall Push Up", "Palm Press", "Side Stretch"), titles(list));
        ImageView thumb = list.getChildAt(0).findViewById(R.id.list_image);
        // The thumbnail is set as a decoded Bitmap, so its width is checked in pixels.
        assertEquals(200, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // Row index 2 is the third row, "Side Stretch", and its page plays v_1_3, so the row index
        // and the video's number differ by one.
        shadowOf(list).performItemClick(2);
        // Runs the committed replace now, so the page's text view exists before it is read.
        main.getSupportFragmentManager().executePendingTransactions();
        String text = ((TextView) main.findViewById(R.id.textContent)).getText().toString();
        assertTrue(text, text.contains("raise your left arm") && text.contains("Lean to the right")
                && text.contains("Do not twist your hips"));
        // Nothing plays right after the transaction; the video starts only once the slide-in has
        // had time, so 500 ms of clock are idled first.
        assertNull(playing(NewVideoPlayer.getInstance(), "mediaPlayer"));
        idle(500);
        assertEquals(video(1, 3), playing(NewVideoPlayer.getInstance(), "mediaPlayer"));

        // The first page's player is kept, to check its state after another page has been opened.
        MediaPlayer first = player(NewVideoPlayer.getInstance(), "mediaPlayer");
        // Back pops the page off the stack; after the slide-back animation's time the page's text
        // is gone and the list is shown again.
        main.onBackPressed();
        idle(500);
        assertNull(main.findViewById(R.id.textContent));
        list = main.findViewById(R.id.exercisesListView);
        assertEquals(3, titles(list).size());

        shadowOf(list).performItemClick(0);
        main.getSupportFragmentManager().executePendingTransactions();
        // END is the state a released MediaPlayer is in, so opening a new page released the old
        // page's player.
        assertEquals("the page left holds no player", ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void rowsAfterASideChangeOpenTheirOwnExerciseAndLaterCategoriesLoad() {
        // Without the confirmed flag, onCreate would redirect to ConfirmActivity and there would
        // be no list.
        AppFlow.confirmed();
        // Passing nav_cat directly skips IntroActivity and opens category 2's list.
        MainActivity second = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("nav_cat", 2)).setup().get();
        ListView list = second.findViewById(R.id.exercisesListView);
        assertEquals(Arrays.asList("Arm Circles", "Triceps Stretch", "Arm Press"), titles(list));
        shadowOf(list).performItemClick(2);
        // Idling the looper runs the committed transaction and the slide-in, in place of
        // executePendingTransactions.
        idle(500);
        assertTrue(((TextView) second.findViewById(R.id.textContent)).getText().toString()
                .contains("Press both hands up"));

        MainActivity third = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("nav_cat", 3)).setup().get();
        assertEquals(Arrays.asList("Knee Push Up", "Chest Opener", "Shoulder Roll"),
                titles((ListView) third.findViewById(R.id.exercisesListView)));
    }

    /**
     * Collects each laid-out row's title text in list order.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
