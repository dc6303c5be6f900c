/*
 * Plays short clips from the app's assets through one shared instance obtained from getInstance.
 * Each call to playMediaFromAssets releases the current MediaPlayer, prepares the requested clip
 * synchronously and hands it to playWithDelay, which starts it 1100 ms later through a Handler
 * that all calls share. When that clip completes, an optional follow-up clip is prepared and
 * started the same way and stored in the same player field, so the next call stops whichever clip
 * is current.
 */
package com.mivolor.en.bestbust;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;

public class AudioPlayer extends Application  implements AudioManager.OnAudioFocusChangeListener {
    private MediaPlayer player;
    private static AudioPlayer aInstance = null;
    private Handler myHandler;
    private AudioManager audioManager;

    private void AudioPlayer() {

    }

    public static AudioPlayer getInstance() {
        if (aInstance == null) {
            aInstance = new AudioPlayer();
        }
        return aInstance;
    }

    public void playMediaFromAssets(String link, final String afterLink, final Context context) {
        try {
            // Stops and releases the previous clip first, so a new call cuts off whatever was
            // still sounding or still waiting for its start.
            if (player != null) {
                // The field can still point at a player that a completion listener has already
                // released; isPlaying then throws IllegalStateException, and the surrounding catch
                // absorbs it so the new clip still loads.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try

        {
            AssetFileDescriptor afd = context.getAssets().openFd(link);
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed right after setDataSource; the platform allows closing it
            // as soon as that call returns.
            afd.close();
            // prepare() blocks the calling thread until the clip is ready; if it throws,
            // playWithDelay is skipped and nothing is scheduled.
            player.prepare();
            playWithDelay(player);
            player.
                    setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(final MediaPlayer mediaPlayer) {
                            mediaPlayer.release();
                            // queue the follow-up clip, if any
                            if (afterLink != "") {
                                try {
                                    AssetFileDescriptor afd = context.getAssets().openFd(afterLink);
                                    // Reassigning the field makes this follow-up clip the one that
                                    // a later playMediaFromAssets call stops and releases.
                                    player = new MediaPlayer();
                                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                                    afd.close();

                                    player.prepare();
                                    playWithDelay(player);
                                    player.
                                            setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                                @Override
                                                public void onCompletion(MediaPlayer mp) {
                                                    mp.release();
                                                }
                                            });
                                } catch (IOException ei) {
                                    Log.e("exercise file", "ioerror");
                                }
                            }
                        }
                    });
        } catch(
    IOException e)

    {
        Log.e("exercise file", "ioerror");
    }
}

    /**
     * Each call cancels every pending callback on the handler before posting, so when several
     * clips are requested within 1100 ms only the last one starts. The Handler is built on the
     * first call with the no-argument constructor, which binds it to the calling thread's Looper,
     * so that call must come from a thread that has one.
     */
    private void playWithDelay(final MediaPlayer player) {
        if (myHandler == null) {
            myHandler = new Handler();
        } else myHandler.removeCallbacksAndMessages(null);

        myHandler.postDelayed(
                new Runnable() {
                    public void run() {
                        player.start();
                    }
                }
                , 1100);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

    }
}
