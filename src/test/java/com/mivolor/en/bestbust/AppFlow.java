package com.mivolor.en.bestbust;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * What the tests share: the user's way into the app, the host's clock, and the stand-in device's
 * decoder, which names each asset clip a MediaPlayer is given by the asset's path.
 */
final class AppFlow {

    private AppFlow() {
    }

    /** Every clip and video plays for two seconds. */
    static void setUpMedia() {
        final Context context = RuntimeEnvironment.getApplication();
        // Duration 2000 ms and no prepare delay, so prepare completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Finds which asset the descriptor holds by comparing its bytes at offset with each asset.
        // audio/others is searched before audio/exercises.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                for (String dir : new String[]{"audio/others", "audio/exercises"}) {
                    for (String name : context.getAssets().list(dir)) {
                        byte[] asset;
                        try (InputStream in = context.getAssets().open(dir + "/" + name)) {
                            asset = in.readAllBytes();
                        }
                        ByteBuffer bytes = ByteBuffer.allocate(asset.length);
                        // The stream is left open on purpose: closing it would close fd, which the
                        // player still uses.
                        new FileInputStream(fd).getChannel().read(bytes, offset);
                        if (Arrays.equals(asset, bytes.array())) {
                            return dir + "/" + name;
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // An unmatched descriptor gets a name that no expected clip has, so assertions fail
            // instead of the player throwing.
            return "unknown clip";
        });
    }

    /** The user has confirmed the health notice before. */
    static void confirmed() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("firstTime", true).commit();
    }

    /** A user who has confirmed before starts the app and taps Start. */
    static MainActivity startMain() {
        confirmed();
        IntroActivity intro = Robolectric.setupActivity(IntroActivity.class);
        intro.findViewById(R.id.startExercises).performClick();
        // IntroActivity's Start button asks for MainActivity.
        return next(intro, MainActivity.class);
    }

    /** Starts the activity that from asked for, which must be a T. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the recorded start, so calling next again on the same activity reads the
        // following one. If nothing was started, this throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void idle(long millis) {
        // Advances the paused main looper's clock, which runs due timer ticks and delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The player held in field of holder. */
    static MediaPlayer player(Object holder, String field) throws ReflectiveOperationException {
        // Looks only at holder's own class, not its superclasses.
        Field f = holder.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (MediaPlayer) f.get(holder);
    }

    /** What the player held in field of holder is playing, or null. */
    static DataSource playing(Object holder, String field) throws ReflectiveOperationException {
        MediaPlayer player = player(holder, field);
        // Only STARTED counts. A paused, completed or released player gives null.
        return player != null && shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED
                ? shadowOf(player).getDataSource() : null;
    }

    static DataSource clip(String path) {
        return DataSource.toDataSource(path);
    }

    static DataSource video(int category, int exercise) {
        Context context = RuntimeEnvironment.getApplication();
        // Exercises are 1-based here; for example, category 1, exercise 3 is raw/v_1_3.
        return DataSource.toDataSource(context, Uri.parse("android.resource://" + context.getPackageName()
                + "/raw/v_" + category + "_" + exercise));
    }
}
