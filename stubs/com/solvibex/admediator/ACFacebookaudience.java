/*
 * Stand-in for the Facebookaudience ad network, which is not rebuilt here: no network is reached.
 * Init loads one ad; showInterstitial uses it up and reports the close.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

public class ACFacebookaudience {
	public interface closeAdListener {
		void onAdClose();
	}

	private closeAdListener listener;
	private boolean available = false;

	public void Init(String placement_id, Activity activity) {
		available = true;
	}

	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}

	public boolean isAvailable() {
		return available;
	}

	public void showInterstitial() {
		available = false;
		Log.d("ACFacebookaudience", "showInterstitial");
		listener.onAdClose();
	}
}
