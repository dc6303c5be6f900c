/*
 * Tests AdMediator and XMLParser on Robolectric. The networks whose ad was shown are read back
 * from log lines whose tag starts with "AC" and whose message is "showInterstitial". waitFor runs
 * the main looper while ad requests finish on background threads. The static fields lastadtime and
 * isfirsttart carry over between tests, so setUp resets them. Setting lastadtime to 0 lets the
 * next request past mintimebetweenads. The configuration test serves XML from a local HttpServer.
 */
package com.solvibex.admediator;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import com.mivolor.en.bestbust.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
public class AdMediatorTest {

    /**
     * The expected order of ads.classes, each class's simple name with its first two characters
     * cut off, the same way shown() cuts the log tag.
     */
    private static final String[] NETWORKS = {"Admob", "Chartboost", "Heyzap", "Mopub",
            "Facebookaudience", "Unityads", "Adcolony", "Appnext", "Amazonads"};

    @Before
    public void setUp() throws InterruptedException {
        // An ad request of an earlier test may still be finishing on its background thread.
        Thread.sleep(500);
        // shown() counts every matching log line, so the log must hold only this test's entries.
        ShadowLog.clear();
        AdMediator.lastadtime = 0;
        AdMediator.isfirsttart = true;
    }

    @Test
    public void appStartShowsTheLoadingScreenOnceAndThePriorityOneAdWhichThenCloses() throws Exception {
        // The confirmed flag keeps MainActivity from redirecting, so its onCreate reaches
        // showInterstitial(false).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstTime", true).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown().size() == 1);
        assertEquals("[Admob]", shown().toString());
        // Closing the shown ad is logged under the tag "Test List: ".
        assertTrue(ShadowLog.getLogsForTag("Test List: ").stream()
                .anyMatch(log -> log.msg.startsWith("onAdCloseAdMediator")));

        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(1, dialogs.size());
        // The only dialog shown is a ProgressDialog, the loading screen; it closes once 2 s of
        // looper clock have passed.
        assertTrue(dialogs.get(0) instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialogs.get(0).isShowing());

        // With the time gate cleared, a second activity shows a second ad, but the shown-dialog
        // count stays 1, so the loading screen appears only on the first start.
        AdMediator.lastadtime = 0;
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown().size() == 2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void bundledNetworksLoadInPriorityOrderAndRequestsFollowTheirRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediator ads = new AdMediator();
        ads.initAdNetworks(activity.getPackageName(), activity, false);
        String[] loaded = new String[ads.classes.length];
        for (int j = 0; j < loaded.length; j++) {
            loaded[j] = ads.classes[j].getSimpleName().substring(2);
            // priority_index holds 1 to 9 in the same order as classes.
            assertEquals(j + 1, ads.priority_index[j]);
        }
        assertArrayEquals(NETWORKS, loaded);

        ads.showInterstitial(false);
        waitFor(() -> shown().size() == 1);
        // The second request comes inside the minimum time since the first ad, so a second later
        // still only Admob has shown.
        ads.showInterstitial(false);
        Thread.sleep(1000);
        assertEquals("inside mintimebetweenads", "[Admob]", shown().toString());

        AdMediator.lastadtime = 0;
        // showVideo picks Unityads, not the priority-one network.
        ads.showVideo();
        waitFor(() -> shown().size() == 2);
        assertEquals("[Admob, Unityads]", shown().toString());

        // More-apps requests obey the same time gate: refused at first, shown after lastadtime is
        // reset.
        ads.showInterstitialMoreApps();
        Thread.sleep(1000);
        assertEquals("more apps inside mintimebetweenads", 2, shown().size());
        AdMediator.lastadtime = 0;
        ads.showInterstitialMoreApps();
        waitFor(() -> shown().size() == 3);
    }

    @Test
    public void exitRequestShowsTheExitDialogWhoseTouchFinishesTheActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdMediator ads = new AdMediator();
        ads.initAdNetworks(activity.getPackageName(), activity, false);
        // true asks for the exit dialog together with an ad.
        ads.showInterstitial(true);
        waitFor(() -> ads.exitdialog != null && ads.exitdialog.isShowing());
        waitFor(() -> shown().size() == 1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.isFinishing());

        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10) on the dialog is enough to finish the activity.
        ads.exitdialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configurationIsReadFromTheServerWhenItAnswersAndIsNullOtherwise() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server's address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/1/play/app", exchange -> {
            byte[] body = "<plist><dict><key>network</key><string>Admob</string></dict></plist>".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(parser.getXmlFromUrl(base + "/1/play/app"));
            assertEquals("Admob", doc.getElementsByTagName("string").item(0).getTextContent());
            // An unregistered path gets a 404, so getInputStream throws and getXmlFromUrl returns
            // null.
            assertNull(parser.getXmlFromUrl(base + "/1/play/other"));
            // Text that is not XML raises SAXException, which getDomElement turns into null.
            assertNull(parser.getDomElement("not xml"));
            // new StringReader(null) throws NullPointerException, which getDomElement does not
            // catch.
            assertThrows(NullPointerException.class, () -> parser.getDomElement(null));
        } finally {
            server.stop(0);
        }
    }

    /** The networks whose ad was shown, in order. */
    private static List<String> shown() {
        List<String> shown = new ArrayList<String>();
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            // Each shown ad logs "showInterstitial" under a tag of "AC" plus the network name, so
            // cutting the first two characters leaves the name.
            if (log.tag.startsWith("AC") && log.msg.equals("showInterstitial")) {
                shown.add(log.tag.substring(2));
            }
        }
        return shown;
    }

    /** Runs the main looper until done, while the request goes on in the background. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives the background request 20 s of wall-clock time; the assertion fails with "timed
        // out" once that has passed.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs what background threads have posted to the main thread, and the sleep
            // gives those threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Runs anything the last step posted before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
