/*
 * Builds the closing page of the workout pager and stores its position and category as arguments;
 * onCreateView hides the navToNext button only for category 3.
 */
package com.mivolor.en.bestbust;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FinalFragment extends Fragment {

    private static final String KEY_POSITION = "position";
    private static final String CATEGORY_ID = "category";

    static FinalFragment newInstance(int position, int category) {
        FinalFragment frag = new FinalFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, position);
        args.putInt(CATEGORY_ID, category);
        frag.setArguments(args);

        return (frag);
    }

    /**
     * Formats the hint string with the one-based page number, so position 4 gives 5.
     */
    static String getTitle(Context ctxt, int position) {
        return (String.format(ctxt.getString(R.string.hint),
                position + 1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View result =
                inflater.inflate(R.layout.final_template, container,
                        false);
        // A missing argument gives -1, which shows the button, as does every category except 3.
        int category = getArguments().getInt(CATEGORY_ID, -1);
        if (category == 3) {
            result.findViewById(R.id.navToNext).setVisibility(View.GONE);
        } else {
            result.findViewById(R.id.navToNext).setVisibility(View.VISIBLE);
        }
        return (result);
    }


}
