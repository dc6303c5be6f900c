/*
 * Drives the automatic workout pager. The constructor loads the category's exercise list from the
 * raw resource cat<N>_exercises, and the pages alternate between a pause page and a video page for
 * each entry, ending with one final page. getItem only builds the fragments; the work for the
 * selected page happens in setPrimaryItem, gated by the flag that onPageSelected sets. There it
 * cancels the shared timer and then starts either the rest countdown with recovery audio, the
 * exercise video with its spoken name, or the closing audio and buttons. The audio and video
 * players are shared singletons, so each selected page replaces what the previous one started.
 */
package com.mivolor.en.bestbust;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("all")
public class AutoAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, AudioManager.OnAudioFocusChangeListener {
    Context ctxt = null;
    /**
     * Host fragment that receives the current exercise index, or a clicked button id, through
     * sendDataToActivity.
     */
    NewPlayFragment fragment = null;
    ViewPager pager = null;
    /**
     * Set by onPageSelected and cleared at the end of setPrimaryItem, which the pager calls
     * repeatedly for the same page; the flag makes the timer, audio and video start once per
     * selection.
     */
    private boolean isViewChanged = false;
    private Integer totalIndexes;
    private JSONArray exercisesArray;
    private Integer categoryId;
    /**
     * Position given to the most recent getItem call, or -1 before the first. The pager calls
     * getItem only for fragments it does not already hold, so this is not necessarily the visible
     * page.
     */
    public int oldPosition;


    public AutoAdapter(Context ctxt, final NewPlayFragment fragment, ViewPager pager, FragmentManager mgr, Integer cat) {
        super(mgr);
        this.ctxt = ctxt;
        this.fragment = fragment;
        this.pager = pager;
        this.categoryId = cat;
        this.oldPosition = -1;
        try {
            BufferedReader jsonReader = new BufferedReader(
                    new InputStreamReader(
                            ctxt.getResources().
                                    openRawResource(
                                            ctxt.getResources().
                                                    getIdentifier(
                                                            "cat" + categoryId
                                                                    + "_exercises",
                                                            "raw",
                                                            ctxt.getPackageName()
                                                    )
                                    )
                    )
            );
            StringBuilder jsonBuilder = new StringBuilder();
            for (String line = null; (line = jsonReader.readLine()) != null; ) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();
            JSONTokener token = new JSONTokener(jsonBuilder.toString());
            exercisesArray = new JSONArray(token);
            // one pause page before each exercise, plus the final page
            totalIndexes = exercisesArray.length() * 2 + 1;
        } catch (
                FileNotFoundException e)

        {
            Log.e("jsonFile", "file not found - " + e);
        } catch (
                IOException e)

        {
            Log.e("jsonFile", "ioerror - " + e);
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }


    }


    @Override
    public
    int getCount() {
        return totalIndexes;
    }

    @Override
    public
    Fragment getItem(int position) {
        this.oldPosition = position;

        // With 3 exercises, positions 0, 2 and 4 are pauses, 1, 3 and 5 are videos, and 6 is the
        // final page because 6 + 1 equals 7.
        return ((position + 1 == totalIndexes) ?
                (FinalFragment.newInstance(position, categoryId))
                :
                (position % 2 == 0 ?
                        (PauseFragment.newInstance(position, categoryId))

                        :
                        (VideoFragment.newInstance(position, categoryId))));
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        Fragment mCurrentFrag = (Fragment) object;
        View mCurrentView = mCurrentFrag.getView();
        if (isViewChanged) {
            final TimerManager timer = TimerManager.getInstance();
            timer.killTimer();
            AudioPlayer audio = AudioPlayer.getInstance();
            // Pause position 2 and video position 3 both give exercise 1, so a pause page reads
            // the recovery data of the exercise that follows it.
            int curExercise = position / 2;
            try {
                if (position + 1 == totalIndexes) {
                    audio.playMediaFromAssets("audio/others/WellDone.mp3", "", ctxt);
                    Button fbButton = (Button) mCurrentView.findViewById(R.id.facebookShare);
                    fbButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.sendDataToActivity(R.id.facebookShare);
                        }
                    });
                    Button nextButton = (Button) mCurrentView.findViewById(R.id.navToNext);
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragment.sendDataToActivity(R.id.navToNext);
                        }
                    });
                } else {

                    if (position % 2 == 0) {
                        NewVideoPlayer vp = NewVideoPlayer.getInstance();
                        vp.mediaController.hide();
                        fragment.sendDataToActivity(curExercise);
                        JSONObject json = exercisesArray.getJSONObject(curExercise);
                        final Integer recovery = json.getInt("recovery");
                        final Boolean water = json.getBoolean("water");
                        final Boolean changeSide = json.getBoolean("situated");
                        // The JSON recovery value is multiplied by 1000 before it goes to
                        // startCounter, so 30 becomes 30000, bound to this page's view and
                        // position.
                        timer.startCounter(recovery * 1000, mCurrentView, (ViewPager) container, position, ctxt);
                        // A side-change entry plays only OtherSide. Otherwise
                        // Recovery<recovery>.mp3 plays, followed by DrinkWater when water is true;
                        // recovery 20 with water gives Recovery20.mp3 and then DrinkWater.mp3.
                        if (changeSide) {
                            audio.playMediaFromAssets("audio/others/OtherSide.mp3", "", ctxt);
                        } else {
                            if (water) {
                                audio.playMediaFromAssets("audio/others/Recovery" + recovery + ".mp3", "audio/others/DrinkWater.mp3", ctxt);
                            } else {
                                audio.playMediaFromAssets("audio/others/Recovery" + recovery + ".mp3", "", ctxt);
                            }
                        }

                        Log.i("AutoAdapter", "got pause - " + position);
                    } else {
                        ViewPager viewPager = (ViewPager) container;
                        fragment.sendDataToActivity(curExercise);
                        JSONObject json = exercisesArray.getJSONObject(curExercise);
                        SurfaceView sv = (SurfaceView) mCurrentView.findViewById(R.id.videoContainer);
                        NewVideoPlayer vp = NewVideoPlayer.getInstance();
                        // The video player receives the page after this video: the video at
                        // position 3 passes 4, which is the next pause page.
                        vp.playAutoVideo(viewPager, position + 1);
                        sv.setBackgroundColor(Color.TRANSPARENT);
                        // The spoken clip is looked up by the entry's name field, so each name
                        // needs a matching file under audio/exercises.
                        audio.playMediaFromAssets("audio/exercises/" + json.getString("name") + ".mp3", "", ctxt);
                        Log.i("AutoAdapter", "got exercise - " + position);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Cleared even after a JSONException, such as a missing recovery, water or situated
            // key, so a page with broken data is not retried on later setPrimaryItem calls.
            isViewChanged = false;
        }
    }

    @Override
    public String getPageTitle(int position) {
        // On the final page, position / 2 equals the number of exercises, one past the last index.
        // With 3 exercises, position 6 gives index 3, getJSONObject throws, and Finish is
        // returned.
        String exerciseName = "Finish";
        try {
            Integer curExercise = position / 2;
            JSONObject exerciseJSON = exercisesArray.getJSONObject(curExercise);
            exerciseName = exerciseJSON.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exerciseName;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        Log.i("AutoAdapter", "stuff3 - " + position);
        // Only marks the change; setPrimaryItem does the work because it receives the page's
        // fragment object.
        isViewChanged = true;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i("AutoAdapter", "stuff3 - " + state);

    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
