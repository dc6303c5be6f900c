/*
 * Stand-in for the Unityads ad network, which is not rebuilt here: no network is reached.
 * cacheInterstitial makes one ad available; showInterstitial uses it up and reports the video's end and the close.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

public class ACUnityads {
	public interface closeAdListener {
		void onAdClose();
	}

	public interface videoEndListener {
		void onVideoEnd();
	}

	private closeAdListener listener;
	private videoEndListener videoListener;
	private boolean available = false;

	public void Init(String gameid, String zoneid, Activity activity) {
	}

	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}

	public void setvideoEndListener(videoEndListener videoListener) {
		this.videoListener = videoListener;
	}

	public boolean isAvailable() {
		return available;
	}

	public void cacheInterstitial() {
		available = true;
	}

	public void showInterstitial() {
		available = false;
		Log.d("ACUnityads", "showInterstitial");
		videoListener.onVideoEnd();
		listener.onAdClose();
	}
}
