package com.mivolor.en.bestbust;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Automatic workout: pages through a category's pauses, exercise videos and final page.
 */
public class NewPlayFragment extends Fragment {

    /**
     * Set in onAttach. The cast there throws ClassCastException if the host does not implement
     * OnDataPass.
     */
    OnDataPass dataPasser;
    private ViewPager pager;
    private AutoAdapter adapter;

    // Container Activity must implement this interface
    public interface OnDataPass {
        public void onNewPlayDataPass(Integer value);
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        dataPasser = (OnDataPass) a;
    }

    /**
     * Stores the category under "category_id", which onCreateView reads.
     */
    public static NewPlayFragment newInstance(int category) {
        NewPlayFragment f = new NewPlayFragment();
        Bundle args = new Bundle();
        args.putInt("category_id", category);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_play_fragment, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        // The pages go into the activity's FragmentManager, not a child one, so they outlive this
        // view; onDestroyView removes them.
        adapter = new AutoAdapter(getActivity(), this, pager, getFragmentManager(), getArguments().getInt("category_id"));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(adapter);
        // The adapter acts on a page only after onPageSelected, and the pages' views exist only
        // after the pager's first layout: then page 0 is selected and laid out again.
        pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs once; the requestLayout below would otherwise call it
                // again.
                pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapter.onPageSelected(0);
                pager.requestLayout();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both are stopped before the pages go, so no countdown end or video completion moves the
        // pager that is gone.
        TimerManager.getInstance().killTimer();
        NewVideoPlayer.getInstance().destroyVideo();
        // The pages stay in the activity's FragmentManager after the pager is gone; a later
        // workout would find them by tag and show blank pages.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Page tag built from the pager id and position; for example, page 2 of a pager with
            // id 7 is "android:switcher:7:2".
            Fragment page = fm.findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            if (page != null) {
                ft.remove(page);
            }
        }
        // This can run after the activity saved its state, when a plain commit throws
        // IllegalStateException.
        ft.commitAllowingStateLoss();
    }

    /**
     * Forwards a view id such as R.id.navToNext, or any other value, to the host.
     */
    public void sendDataToActivity(int value) {
        dataPasser.onNewPlayDataPass(value);
    }
}
