/*
 * Mediates interstitial and video ads across several networks using an XML configuration.
 * initAdNetworks must run first: it reads the configuration, falling back to a bundled copy, sorts
 * the entries by priority, and reflectively loads and initialises an AC-prefixed adapter class for
 * each network entry, registering itself as each adapter's listener. showInterstitial, showVideo
 * and showInterstitialMoreApps apply a cool-down based on the static lastadtime. They then start a
 * background task that polls the adapters in priority order and shows the first available ad, or
 * gives up after 15 seconds. Static flags for first start and the loading screen are shared across
 * instances, and onAdClose and setLastAdTime move the cool-down clock.
 */
package com.solvibex.admediator;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the close and video-end callback interfaces of the adapters, so this one instance can
 * be passed to each adapter's setListener or setvideoEndListener.
 */
public class AdMediator implements ACAdmob.closeAdListener, ACChartboost.closeAdListener, ACHeyzap.closeAdListener,
		ACMopub.closeAdListener, ACFacebookaudience.closeAdListener, ACUnityads.closeAdListener,
		ACUnityads.videoEndListener, ACAdcolony.closeAdListener, ACAdcolony.videoEndListener,
		ACAppnext.closeAdListener, ACAmazonads.closeAdListener {
	static final String KEY_ITEM = "dict";
	/**
	 * Wall-clock millis of the last shown ad, or a future time the cool-down runs until. A value
	 * of 0 means no ad has been shown yet, which lets the first request bypass mintimebetweenads.
	 * It is static, so all instances share it.
	 */
	public static long lastadtime = 0;
	/**
	 * Stays true until an ad is shown or a request times out. While it is true, the loading screen
	 * may appear and higher-numbered priorities wait until 10 s instead of 3.75 s.
	 */
	public static boolean isfirsttart = true;
	public static boolean showloadingscreen = true;
	/**
	 * Parallel arrays indexed in the order networks finished initialising, which follows ascending
	 * priority. priority_index keeps each network's configured priority number for the scan's
	 * gating.
	 */
	int[] priority_index;
	Object[] class_objects;
	Class<?>[] classes;
	int[] is_video;
	String URL;
	/**
	 * Seconds that must pass after lastadtime before a normal request proceeds; it is read from
	 * the configuration and stays 0 if absent.
	 */
	int mintimebetweenads = 0;
	/**
	 * Added to lastadtime when an ad is shown; it is zeroed just before that, so the stamp equals
	 * the current time.
	 */
	int extrawaittime = 0;
	/**
	 * Once a request asks for exit-on-close, this stays true for the instance, because
	 * showInterstitial only sets it when it is false.
	 */
	boolean exitonclose = false;
	private Activity activity;
	public ProgressDialog dialog = null;
	public Dialog exitdialog = null;
	boolean moreapps = false;
	/**
	 * Marks a video request. The scan then considers only the Unityads and Adcolony adapters and
	 * skips priority gating; the flag is cleared on close or timeout.
	 */
	boolean unityads = false;
	boolean fb_loaded = false;
	/**
	 * Set when an adapter is told to show and cleared by onAdClose. A request arriving while it is
	 * set only clears it and restarts the cool-down.
	 */
	boolean is_ad_showing = false;
	/**
	 * Set when initialisation throws past the per-network handler; it turns every later
	 * showInterstitial into a no-op.
	 */
	boolean init_failed = false;

	@Override
	public void onVideoEnd() {
		if (unityads) {
		}
	}

	@Override
	public void onAdClose() {
		// Keeps a future lastadtime, from setLastAdTime or extrawaittime, instead of pulling it
		// back. If it was now+4000, it stays, and the logged elapsed time is about -4.0 s.
		lastadtime = Math.max(System.currentTimeMillis(), lastadtime);

		long now = System.currentTimeMillis();
		long diff = now - lastadtime;
		double elapsedSeconds = diff / 1000.0;
		Log.d("Test List: ", "onAdCloseAdMediator - elapsedSeconds: "
				+ elapsedSeconds);
		// Clearing these lets the next request scan again and ends the video-only restriction.
		is_ad_showing = false;

		if (unityads) {
			unityads = false;
		}
	}

	/**
	 * Truncates toward zero: 2500 ms gives 2, and a lastadtime 3500 ms in the future gives -3.
	 */
	public int getElapsedSeconds() {
		long now = System.currentTimeMillis();
		long diff = now - lastadtime;
		return ((int) (diff / 1000.0));
	}

	public void initAdNetworks(String packageName, Activity a, boolean showscreen)
			throws IOException {
		try {
			ArrayList<HashMap<String, String>> dict_list = new ArrayList<HashMap<String, String>>();
			activity = a;
			showloadingscreen = showscreen;
			URL = "https://ads.adserver.example/" + 1 + "/play/" + packageName;
			Log.d("Test List: ", "URL: " + URL);
			// Adapters are looked up in this class's own package, not in the app's packageName.
			String packagename = this.getClass().getPackage().getName();
			int network_count = 0;

			XMLParser parser = new XMLParser();
			Document doc = null;
			String xml = null;

			xml = parser.getXmlFromUrl(URL); // getting XML from URL

			try {
				// Only a NullPointerException triggers the bundled fallback; other exceptions
				// thrown here reach the outer handler and set init_failed.
				doc = parser.getDomElement(xml); // getting DOM element
			} catch (NullPointerException e) {
				// fall back to the bundled default configuration
				Log.d("Test List: ", "defaultxml exception");
				InputStream is = getClass().getClassLoader().getResourceAsStream(
						"res/raw/defaultxml");
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is));
				StringBuilder out = new StringBuilder();
				String line;
				try {
					while ((line = reader.readLine()) != null) {
						out.append(line).append("\n");
					}
					reader.close();
				} catch (IOException e1) {
					Log.d("Test List: ", "IOException: " + e1.getMessage());
				}
				String xmlstring = out.toString();
				doc = parser.getDomElement(xmlstring); // getting DOM element
			}

			NodeList nl;
			try {
				// Covers a null doc, which makes this call throw; the bundled XML is parsed again
				// and the result is not checked a second time.
				nl = doc.getElementsByTagName(KEY_ITEM);
			} catch (NullPointerException e) {
				Log.d("Test List: ", "defaultxml exception 2");
				InputStream is = getClass().getClassLoader().getResourceAsStream("res/raw/defaultxml");
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder out = new StringBuilder();
				String line;
				try {
					while ((line = reader.readLine()) != null) {
						out.append(line).append("\n");
					}
					reader.close();
				} catch (IOException e1) {
					Log.d("Test List: ", "IOException: " + e1.getMessage());
				}
				String xmlstring = out.toString();
				doc = parser.getDomElement(xmlstring); // getting DOM element
				nl = doc.getElementsByTagName(KEY_ITEM);
			}

			// Only logs; a null list makes the loop below throw, which the outer handler turns
			// into init_failed.
			if (nl == null) {
				Log.d("Test List: ", "nl is null ");
			}
			// looping through all dict nodes
			for (int i = 0; i < nl.getLength(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				Element e = (Element) nl.item(i);
				// consecutive child elements form key => value pairs
				NodeList dict = e.getChildNodes();
				// counter collects the texts of two element children, then stores them as key and
				// value, skipping text and comment nodes between them. For example, children with
				// texts "priority" then "3" give the entry priority=3.
				int counter = 0;
				String[] tmplist = new String[2];
				for (int x = 0; x < dict.getLength(); x++) {
					Node n = dict.item(x);
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						tmplist[counter] = n.getTextContent();
						// Counts element texts equal to "network" across all dicts; the total
						// sizes the adapter arrays below.
						if (n.getTextContent().equals("network")) {
							network_count++;
						}
						counter++;
					}
					if (counter == 2) {
						map.put(tmplist[0], tmplist[1]);
						counter = 0;
					}
				}
				dict_list.add(map);
			}

			// Sort by priority
			Collections.sort(dict_list, new Comparator<HashMap<String, String>>() {
				@Override
				public int compare(HashMap<String, String> a,
						HashMap<String, String> b) {
					// Sorts in ascending numeric order, so priority 1 is tried before 3. A dict
					// lacking priority compares equal to any other, and a non-numeric priority
					// throws NumberFormatException out of the sort, failing initialisation.
					if ((a.containsKey("priority") && b.containsKey("priority"))) {
						String valA = a.get("priority");
						String valB = b.get("priority");
						return Integer.valueOf(valA).compareTo(Integer.valueOf(valB));
					} else {
						return 0;
					}
				}
			});
			class_objects = new Object[network_count];
			classes = new Class[network_count];
			is_video = new int[network_count];
			priority_index = new int[network_count];

			// j counts adapters that finished setup and advances only at the end of the try, so a
			// failing entry leaves its slot for the next one.
			int j = 0;
			int list_len = dict_list.size();
			for (int k = 0; k < list_len; k++) {
				// Any dict may carry this setting; if several do, the last one in sorted order
				// wins.
				if (dict_list.get(k).containsKey("mintimebetweenads")) {
					mintimebetweenads = Integer.parseInt(dict_list.get(k).get(
							"mintimebetweenads"));
				}
				// Only dicts with a priority become adapters, and they must also carry a network
				// key.
				if (dict_list.get(k).containsKey("priority")) {
					int priority = Integer.parseInt(dict_list.get(k).get(
							"priority"));

					String network = dict_list.get(k).get("network").toString();
					Log.d("Test List: ", "priority: " + network + ": "
							+ priority);
					try {
						Class.forName("android.os.AsyncTask");
					} catch (Throwable ignore) {
					}
					try {
						// For example, network Admob loads com.solvibex.admediator.ACAdmob, whose
						// no-argument constructor runs through newInstance.
						classes[j] = Class.forName(packagename + ".AC"
								+ network);
						class_objects[j] = classes[j].newInstance();
						is_video[j] = 0;
						priority_index[j] = priority;
						// Each branch passes that network's own configuration keys to Init and
						// then registers this instance as listener. A missing key makes toString
						// throw, and the entry is skipped.
						if (network.equals("Chartboost")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("appid").toString(), dict_list.get(k)
									.get("signature").toString(), activity);

							// Chartboost also needs onStart after Init.
							m = classes[j].getDeclaredMethod("onStart");
							m.invoke(class_objects[j]);

							m = classes[j].getDeclaredMethod("setListener",
									ACChartboost.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Heyzap")) {

							Method m = classes[j].getDeclaredMethod("Init",
									Activity.class);
							m.invoke(class_objects[j], activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACHeyzap.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Admob")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, Activity.class, String.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("adunitid").toString(), activity,
									packageName);

							m = classes[j].getDeclaredMethod("setListener",
									ACAdmob.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Adcolony")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("appid").toString(), dict_list.get(k)
									.get("zoneid").toString(), activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACAdcolony.closeAdListener.class);
							m.invoke(class_objects[j], this);

							// Video networks also report video end back to this instance.
							m = classes[j]
									.getDeclaredMethod("setvideoEndListener",
											ACAdcolony.videoEndListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Mopub")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("phoneinterstitialid").toString(),
									activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACMopub.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Facebookaudience")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("placement_id").toString(), activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACFacebookaudience.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Unityads")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("gameid").toString(), dict_list.get(k)
									.get("zoneid").toString(), activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACUnityads.closeAdListener.class);
							m.invoke(class_objects[j], this);

							m = classes[j]
									.getDeclaredMethod("setvideoEndListener",
											ACUnityads.videoEndListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Appnext")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("placementid").toString(), activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACAppnext.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else if (network.equals("Amazonads")) {

							Method m = classes[j].getDeclaredMethod("Init",
									String.class, Activity.class);
							m.invoke(class_objects[j], dict_list.get(k)
									.get("appkey").toString(), activity);

							m = classes[j].getDeclaredMethod("setListener",
									ACAmazonads.closeAdListener.class);
							m.invoke(class_objects[j], this);

						} else {
							Log.d("Test List: ", "No valid class found");
							// An unknown network name is thrown so the catch below skips it
							// without advancing j.
							throw new Exception("No valid class found");
						}

						j++;
					} catch (Exception e) {
						Log.d("Test List: ", "exception: ", e);
					}
				}
			}
		} catch (Exception e2) {
			// With init_failed set, showInterstitial does nothing for this instance.
			init_failed = true;
			Log.d("Test List: ", "exception last: ", e2);
			try {
				dialog.dismiss();
			} catch (Exception ignored) {
			} catch (Error ignored) {
			}
		} catch (Error e2) {
			init_failed = true;
		}
	}

	/**
	 * Flags the request so the scan skips priority gating and the in-scan cool-down check; the
	 * flag is cleared when an ad is shown.
	 */
	public void showInterstitialMoreApps() {
		moreapps = true;
		showInterstitial(false);
	}

	public void showInterstitial(boolean onclose) {
		if (!exitonclose) {
			exitonclose = onclose;
		}
		Log.d("Test List: ", "exitonclose showInterstitial: " + exitonclose);
		try {
			if (!init_failed) {
				double elapsedSeconds = 0;
				if (lastadtime != 0) {
					long now = System.currentTimeMillis();
					long diff = now - lastadtime;
					elapsedSeconds = diff / 1000.0;
					Log.d("Test List: ", "elapsedSeconds: " + elapsedSeconds);
				}
				// With mintimebetweenads at 30 and the last ad 20 s ago, nothing happens; at 31 s
				// a task starts. A future lastadtime gives negative seconds and blocks the
				// request.
				if (lastadtime == 0 || elapsedSeconds > mintimebetweenads) {
					Log.d("Test List: ", "mintimebetweenads "
							+ mintimebetweenads);
					Log.d("Test List: ", "is_ad_showing: " + is_ad_showing);
					// If a show is still flagged, this call does not scan. It clears the flag and
					// restarts the cool-down from now, so a call after the cool-down can scan.
					if (is_ad_showing == false) {
						new LongOperation().execute("");
					} else {
						is_ad_showing = false;
						lastadtime = System.currentTimeMillis();
						Log.d("Test List: ", "is_ad_showing set to false");
					}
				}
			}
		} catch (Exception ignored) {
		} catch (Error ignored) {
		}
	}

	public void showVideo() {
		// Restricts the scan to video adapters; showInterstitial's cool-down still applies.
		unityads = true;
		showInterstitial(false);
	}

	public void setLastAdTime() {
		// Moves the clock 4 s ahead, so with mintimebetweenads at 30 the next request is allowed
		// about 34 s from now.
		lastadtime = System.currentTimeMillis() + 4000;
	}

	// private class for internal use
	private class LongOperation extends AsyncTask<String, Void, String> {
		/**
		 * Used to look up and invoke the adapters' no-argument methods.
		 */
		Class[] noparams = new Class[0];
		/**
		 * Holds the result of the most recent isAvailable query, which decides whether the loading
		 * dialog is posted and which status is returned.
		 */
		boolean isAvailable = false;
		/**
		 * Captured when the task is created, so the 3.75, 10 and 15 s thresholds count from the
		 * request, not from each scan pass.
		 */
		final long adloadtime = System.currentTimeMillis();
		boolean exitdialogposted = false;

		@Override
		protected String doInBackground(String... params) {
			// leaving "search" skips the final dialog dismissal, leaving "attempts" (timeout, cool-down) does not
			search:
			while (true) {
				try {
					attempts:
					while (true) {
						try {
							while (true) {
								// exitonclose is checked on every scan pass; the exit dialog is
								// posted on the first pass only.
								if (exitonclose && !exitdialogposted) {
									exitdialogposted = true;
									try {
										// Dialog work is posted to the UI thread because
										// doInBackground runs on a worker thread.
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Any touch or back press on this full-screen dialog
												// closes it and finishes the activity.
												exitdialog = new Dialog(activity) {
													@Override
													public boolean onTouchEvent(MotionEvent event) {
														exitdialog.dismiss();
														activity.finish();
														return true;
													}

													@Override
													public void onBackPressed() {
														exitdialog.dismiss();
														activity.finish();
													}
												};
												exitdialog
														.requestWindowFeature(Window.FEATURE_NO_TITLE);
												exitdialog.show();
												exitdialog.getWindow().setLayout(
														ActionBar.LayoutParams.MATCH_PARENT,
														ActionBar.LayoutParams.MATCH_PARENT);
												// The layout is looked up by name in the app's
												// package; getIdentifier returns 0 when no such
												// layout exists.
												int resID = activity
														.getApplicationContext()
														.getResources()
														.getIdentifier(
																"exitdialog",
																"layout",
																activity.getApplicationContext()
																		.getPackageName());
												Log.d("Test List: ", "exitresID: "
														+ resID);
												exitdialog.setContentView(resID);
											}
										});
									} catch (Exception ignored) {
									} catch (Error ignored) {
									}
								}

								// Clearing showloadingscreen limits the loading dialog to one
								// posting until initAdNetworks sets the flag again.
								if (showloadingscreen && (isfirsttart)) {
									if (!isAvailable) {
										try {
											activity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Assigned to the shared dialog field, which the
													// later dismiss calls use.
													dialog = new ProgressDialog(
															activity);
													dialog.setIndeterminate(true);
													dialog.show();
													int resID = activity
															.getApplicationContext()
															.getResources()
															.getIdentifier(
																	"progress",
																	"layout",
																	activity.getApplicationContext()
																			.getPackageName());
													Log.d("Test List: ", "resID: "
															+ resID);
													dialog.getWindow().setLayout(
															ActionBar.LayoutParams.MATCH_PARENT,
															ActionBar.LayoutParams.MATCH_PARENT);
													dialog.setContentView(resID);

												}
											});
										} catch (Exception ex) {
											Log.d("Test List: ",
													"ProgressDialog exception: "
															+ ex.getMessage());
										} catch (Error er) {
										}
									}
									showloadingscreen = false;

								}
								// Each pass walks the adapters in ascending priority order from
								// the top.
								int classes_len = classes.length;

								for (int j = 0; j < classes_len; j++) {

									Method m = classes[j].getDeclaredMethod(
											"isAvailable", noparams);
									isAvailable = (boolean) m.invoke(class_objects[j]);

									long now = System.currentTimeMillis();
									double timeelapsed = ((now - adloadtime) / 1000.0);

									// Video requests skip every adapter except ACUnityads and
									// ACAdcolony.
									if (unityads) {
										if (!classes[j].getCanonicalName().equals(
												getClass().getPackage().getName()
														+ ".ACUnityads")
												&& !classes[j].getCanonicalName()
														.equals(getClass().getPackage()
																.getName()
																+ ".ACAdcolony")) {
											continue;
										}
									}

									Log.d("Test List: ", "moreapps: " + moreapps);
									// Gating for ordinary interstitials: priorities above 2 wait
									// until 10 s on first start, or until 3.75 s later unless
									// exiting. On first start at 2 s, with priorities 1 and 2
									// unavailable, reaching priority 3 sleeps 300 ms and rescans
									// before that adapter is cached; at 11 s priority 3 can show.
									if (!unityads && !moreapps) {
										if (isfirsttart) {
											if (timeelapsed < 10
													&& priority_index[j] > 2) {
												Thread.sleep(300);
												break;
											}
										} else {
											if (timeelapsed < 3.75
													&& priority_index[j] > 2
													&& !exitonclose) {
												Thread.sleep(300);
												break;
											}
										}
									}

									// After 15 s the request gives up, clearing first-start and
									// video modes.
									if (timeelapsed > 15) {
										isfirsttart = false;
										unityads = false;
										break attempts;
									}

									now = System.currentTimeMillis();
									long diff = now - lastadtime;
									double elapsedSeconds = diff / 1000.0;

									// A show set during this request can push lastadtime ahead,
									// for example by 4000 ms from setLastAdTime. In that case the
									// whole request ends and the loading dialog is dismissed.
									// More-apps requests ignore this limit.
									if (elapsedSeconds < mintimebetweenads
											&& !moreapps) {
										break attempts;
									}

									Log.d("Test List: ", "PR " + priority_index[j]
											+ " isAvailable: " + isAvailable);
									Log.d("Test List: ", "Time: " + timeelapsed);
									if (isAvailable) {
										// Zeroing first makes the stamp below equal the current
										// time.
										extrawaittime = 0;

										// Set before showing, so a request arriving before
										// onAdClose does not start another scan.
										is_ad_showing = true;
										m = classes[j].getDeclaredMethod(
												"showInterstitial", noparams);
										m.invoke(class_objects[j]);

										// The Handler is created inside the UI runnable so it
										// binds to the main looper; the loading dialog closes 2 s
										// later.
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												final Handler handler = new Handler();
												handler.postDelayed(new Runnable() {
													@Override
													public void run() {
														try {
															dialog.dismiss();
														} catch (Exception ignored) {
														} catch (Error ignored) {
														}
													}
												}, 2000);
											}
										});
										moreapps = false;
										fb_loaded = false;
										lastadtime = System.currentTimeMillis()
												+ extrawaittime;
										Log.d("Test List: ", "Ad loaded in seconds: "
												+ timeelapsed);
										isfirsttart = false;
										// Leaving search skips the immediate dismissal, so only
										// the delayed one closes the dialog.
										break search;
									} else {
										// Unavailable adapters are asked to cache, except
										// ACFacebookaudience.
										if (!classes[j].getCanonicalName().equals(
												getClass().getPackage().getName()
														+ ".ACFacebookaudience")) {
											m = classes[j].getDeclaredMethod(
													"cacheInterstitial", noparams);
											m.invoke(class_objects[j]);
											Log.d("Test List: ", "cacheInterstitial");
										}
									}
								}

							}
						} catch (Exception ex) {
							// A failure in a pass, such as a reflective call throwing, is logged,
							// and the scan restarts from the top without sleeping.
							ex.printStackTrace();
							Log.d("Test List: ", "Exception: " + ex.getMessage());
						}
					}
				} catch (Exception e) {
					// Clears the interrupt status and re-enters the search loop.
					Thread.interrupted();
					continue;
				}
				try {
					dialog.dismiss();
				} catch (Exception e) {
				} catch (Error e) {
				}
				break;
			}
			// Reports whether the last queried adapter was available; onPostExecute has an empty
			// body.
			return (isAvailable) ? "firstad_ok" : "firstad_not_ok";
		}

		@Override
		protected void onPostExecute(String result) {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}
}
