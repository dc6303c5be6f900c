/*
 * Shows one exercise's instructions and prepares its video. init reads category_id and exercise_id
 * from the arguments, loads that category's list from the raw resource cat<N>_exercises, and
 * reports exercise_id to the host. It then renders the entry's position, exercise and important
 * texts as three HTML paragraphs and hands the matching raw video and the layout's surface to the
 * shared NewVideoPlayer. Playback waits for the listener in onCreateAnimation, which starts the
 * video when the fragment's transition animation ends.
 */
package com.mivolor.en.bestbust;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressWarnings("all")
public class ExerciseFragment extends Fragment {


    OnDataPass dataPasser;
    private TextView contentText;
    private Integer category_id;
    private Integer exercise_id;
    private VideoView video;
    private String exerciseText;
    private String exerciseStartingText;
    private String exerciseImportantText;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The host activity must implement OnDataPass; otherwise this cast throws
        // ClassCastException during attach.
        dataPasser = (OnDataPass) a;
    }

    public interface OnDataPass {
        public void onExerciseDataPass(Integer position);
    }

    private String TAG = "ExercisesFragment";

    public ExerciseFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.exercise_fragment, container, false);
        init(view);
        return view;
    }

    private void init(View view) {

        // Missing keys default to 0. getArguments() must be non-null, so the fragment always needs
        // an arguments bundle.
        this.category_id = getArguments().getInt("category_id", 0);
        this.exercise_id = getArguments().getInt("exercise_id", 0);
        this.contentText = (TextView) view.findViewById(R.id.textContent);
        SurfaceView sv = (SurfaceView) view.findViewById(R.id.videoContainer);
        Log.i("ExerciseFragment", "cat - " + category_id);
        Log.i("ExerciseFragment", "exv - " + exercise_id);
        try {
            BufferedReader jsonReader = new BufferedReader(
                    new InputStreamReader(
                            getResources().
                                    openRawResource(
                                            getResources().
                                                    getIdentifier(
                                                            "cat" + category_id
                                                                    + "_exercises",
                                                            "raw",
                                                            getActivity().getPackageName()
                                                    )
                                    )
                    )
            );
            StringBuilder jsonBuilder = new StringBuilder();
            for (String line = null; (line = jsonReader.readLine()) != null; ) {
                jsonBuilder.append(line).append("\n");
            }
            jsonReader.close();
            JSONTokener tokener = new JSONTokener(jsonBuilder.toString());
            JSONArray jsonArray = new JSONArray(tokener);
            // exercise_id indexes the JSON array directly. An index past the end throws
            // JSONException, and the catch below leaves the text unset and no video prepared.
            JSONObject jsonObject = jsonArray.getJSONObject(this.exercise_id);
            // Reported before the text fields are read, so the host learns the index even if a
            // later getString fails.
            dataPasser.onExerciseDataPass(this.exercise_id);
            this.exerciseStartingText = jsonObject.getString("position");
            this.exerciseText = jsonObject.getString("exercise");
            this.exerciseImportantText = jsonObject.getString("important");

            this.contentText.setText(Html.fromHtml("<p>" + this.exerciseStartingText + "</p><p>" + this.exerciseText + "</p><p>" + this.exerciseImportantText + "</p>"));

            // video resources are numbered from 1
            Uri uriPath = Uri.parse(
                    "android.resource://"
                            +
                            getActivity().getPackageName()
                            + "/raw/v_" + category_id + "_" + (exercise_id + 1));

            // For example, category 2 with exercise_id 0 resolves to raw/v_2_1 in this package.
            NewVideoPlayer vp = NewVideoPlayer.getInstance();

            // Only prepares the video; playVideo is called later from the animation listener.
            vp.prepareVideo(getActivity(), uriPath, sv);

        } catch (
                FileNotFoundException e)

        {
            Log.e("jsonFile", "file not found");
        } catch (
                IOException e)

        {
            Log.e("jsonFile", "ioerror");
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * nextAnim is loaded as a resource, so this fragment relies on being shown through a
     * transaction with custom animations. The listener's end callback starts the prepared video
     * only after the transition finishes.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);

        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "Animation started.");
            }


            @Override
            public void onAnimationRepeat(Animation animation) {
                Log.d(TAG, "Animation repeating.");
            }


            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d(TAG, "Animation ended.");
                NewVideoPlayer vp = NewVideoPlayer.getInstance();
                vp.playVideo();

            }
        });
        return anim;
    }

}
