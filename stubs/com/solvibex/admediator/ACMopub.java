/*
 * Stand-in for the Mopub ad network, which is not rebuilt here: no network is reached.
 * cacheInterstitial makes one ad available; showInterstitial uses it up and reports the close.
 */
package com.solvibex.admediator;

import android.app.Activity;
import android.util.Log;

public class ACMopub {
	public interface closeAdListener {
		void onAdClose();
	}

	private closeAdListener listener;
	private boolean available = false;

	public void Init(String phoneinterstitialid, Activity activity) {
	}

	public void setListener(closeAdListener listener) {
		this.listener = listener;
	}

	public boolean isAvailable() {
		return available;
	}

	public void cacheInterstitial() {
		available = true;
	}

	public void showInterstitial() {
		available = false;
		Log.d("ACMopub", "showInterstitial");
		listener.onAdClose();
	}
}
