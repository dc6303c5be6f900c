/*
 * Builds one page of an exercise pager. newInstance stores the page position and category in the
 * arguments bundle, and onCreateView reads them back. It maps them to a raw video resource and
 * hands that to the shared player to prepare on the page's SurfaceView. A touch turns the surface
 * white while pressed and clears it on release.
 */
package com.mivolor.en.bestbust;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

public class VideoFragment extends Fragment implements View.OnTouchListener {
  /**
   * Bundle keys shared by newInstance and onCreateView.
   */
  private static final String KEY_POSITION="position";
  private static final String CATEGORY_ID="category";

  static VideoFragment newInstance(int position, int category) {
    VideoFragment frag=new VideoFragment();
    Bundle args=new Bundle();

    args.putInt(KEY_POSITION, position);
    args.putInt(CATEGORY_ID, category);
    frag.setArguments(args);

    return(frag);
  }

  /**
   * Shows the page number starting from one, so position 0 is formatted as 1.
   */
  static String getTitle(Context ctxt, int position) {
    return(String.format(ctxt.getString(R.string.hint),
                          position + 1));
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    View result=inflater.inflate(R.layout.exercise_template, container, false);

    result.setOnTouchListener(this);

    // Both values fall back to -1 when the argument is absent.
    int position=getArguments().getInt(KEY_POSITION, -1);
    int category=getArguments().getInt(CATEGORY_ID, -1);
    // Two pages share one exercise: positions 0 and 1 give 0, positions 4 and 5 give 2.
    int curExercise = position/2;

    SurfaceView sv = (SurfaceView) result.findViewById(R.id.videoContainer);
    // For example, category 3 at position 4 gives exercise 2, which resolves to the resource named
    // v_3_3 in this app's raw folder.
    Uri uriPath = Uri.parse("android.resource://"+getActivity().getPackageName()+"/raw/v_"+category+"_"+(curExercise+1));

      NewVideoPlayer vp = NewVideoPlayer.getInstance();
      // Each page view built here prepares its own video, replacing whatever the shared player
      // held.
      vp.prepareVideo(getActivity(), uriPath, sv);

    return(result);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    SurfaceView sv = (SurfaceView) view.findViewById(R.id.videoContainer);

    // Masking keeps only the action code, and any action other than down or up leaves the colour
    // as it is.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
          sv.setBackgroundColor(Color.WHITE);
          break;
      case MotionEvent.ACTION_UP:
          sv.setBackgroundColor(Color.TRANSPARENT);
          break;
    }
    // Consuming the event keeps the rest of the gesture, including ACTION_UP, coming to this
    // listener.
    return true;
  }
}
