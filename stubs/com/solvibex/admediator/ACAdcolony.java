/*
 * Stand-in for the Adcolony ad network, which is not rebuilt here: no network is reached.
 * cacheInterstitial makes one ad available; showInterstitial uses it up and reports the video's end and the close.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

public class ACAdcolony {
	public interface closeAdListener {
		void onAdClose();
	}

	public interface videoEndListener {
		void onVideoEnd();
	}

	private closeAdListener listener;
	private videoEndListener videoListener;
	private boolean available = false;

	public void Init(String appid, String zoneid, Activity activity) {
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
		Log.d("ACAdcolony", "showInterstitial");
		videoListener.onVideoEnd();
		listener.onAdClose();
	}
}
