package com.mivolor.en.bestbust;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pause page of the automatic workout; TimerManager writes the countdown into its counter view.
 */
public class PauseFragment extends Fragment {

    /**
     * position and category are ignored; every pause page has the same layout and gets its
     * countdown from TimerManager.
     */
    static PauseFragment newInstance(int position, int category) {
        return (new PauseFragment());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return (inflater.inflate(R.layout.pause_template, container, false));
    }
}
