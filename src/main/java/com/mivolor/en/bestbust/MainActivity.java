/*
 * Routes the app's screens. onCreate sends a user who has not confirmed the health notice to
 * ConfirmActivity and closes itself. Otherwise it starts the ad mediator, asks it for an
 * interstitial and adds the exercise list for the intent's category to the content view. The three
 * fragment callbacks then drive navigation: the list opens an exercise page or the automatic
 * workout over itself, and the workout's final page either shares text or swaps the list for the
 * next category. category_id is the state they share; onCreate sets it and navToNext raises it.
 */
package com.mivolor.en.bestbust;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.solvibex.admediator.AdMediator;

import java.io.IOException;

/**
 * Hosts the exercise list, an exercise's page and the automatic workout of one category.
 */
public class MainActivity extends FragmentActivity implements ExercisesFragment.OnDataPass,
        ExerciseFragment.OnDataPass, NewPlayFragment.OnDataPass {

    private Integer category_id;
    private Integer exercise_id;
    private AdMediator adMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // "firstTime" becomes true only once ConfirmActivity has been confirmed, so with the
        // default false a fresh install is redirected; the return keeps a finishing activity from
        // setting up ads or fragments.
        if (!prefs.getBoolean("firstTime", false)) {
            startActivity(new Intent(this, ConfirmActivity.class));
            finish();
            return;
        }

        adMediator = new AdMediator();
        try {
            adMediator.initAdNetworks(getPackageName(), this, true);
        } catch (IOException e) {
            // A failed init is only logged, and the interstitial is still requested on the next
            // line.
            Log.e("MainActivity", "ad networks - " + e);
        }
        adMediator.showInterstitial(false);

        // The raw extra goes to ExercisesFragment, while category_id gets the mapped value:
        // IntroActivity sends 1 and ConfirmActivity sends 0, and both end at category 1.
        int navCat = getIntent().getIntExtra("nav_cat", 0);
        // Category 0 falls back to category 1, as in ExercisesFragment.
        category_id = (navCat == 0) ? 1 : navCat;
        // The list is added without a back stack entry, so it is the bottom screen that pages and
        // the workout return to.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExercisesFragment.newInstance(navCat)).commit();
    }

    @Override
    public void onExercisesDataPass(Integer position) {
        // The list reports its Start button by passing that view's id instead of a row index; any
        // other value is taken as the tapped row and passed to ExerciseFragment unchanged as
        // exercise_id.
        if (position == R.id.startAuto) {
            open(NewPlayFragment.newInstance(category_id));
        } else {
            ExerciseFragment f = new ExerciseFragment();
            Bundle args = new Bundle();
            args.putInt("category_id", category_id);
            args.putInt("exercise_id", position);
            f.setArguments(args);
            open(f);
        }
    }

    @Override
    public void onExerciseDataPass(Integer position) {
        exercise_id = position;
    }

    @Override
    public void onNewPlayDataPass(Integer value) {
        if (value == R.id.facebookShare) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            startActivity(Intent.createChooser(share, null));
        } else if (value == R.id.navToNext) {
            // Raised before the list is rebuilt, so category 1 becomes 2 and the new list opens
            // with "Arm Circles"; the pop takes the workout off the back stack so Back from the
            // new list cannot return to it.
            category_id++;
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, ExercisesFragment.newInstance(category_id)).commit();
        } else {
            exercise_id = value;
        }
    }

    /**
     * Shows f over the list, on the back stack; ExerciseFragment needs the animations.
     */
    private void open(Fragment f) {
        // replace plus addToBackStack makes Back pop to the list, playing the slide_back
        // animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in, R.anim.slide_out, R.anim.slide_back_in, R.anim.slide_back_out)
                .replace(android.R.id.content, f).addToBackStack(null).commit();
    }
}
