/*
 * Plays one video at a time through a single shared MediaPlayer, reached through a lazily created
 * singleton. prepareVideo asks for transient, duckable audio focus and, once it is granted, builds
 * a player that draws onto a SurfaceView's holder and prepares it synchronously. playVideo,
 * playAutoVideo, pauseVideo and destroyVideo all act on that player, so prepareVideo must have
 * created it before any of them is called. Focus changes reported back are only logged.
 */
package com.mivolor.en.bestbust;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.io.IOException;

public class NewVideoPlayer implements AudioManager.OnAudioFocusChangeListener {
    private VideoView video;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the one shared instance, so every caller reaches the same player and audio focus
     * state.
     */
    private static NewVideoPlayer aInstance = null;
    private MediaPlayer player;
    private AudioManager audioManager;
    public MediaController mediaController;

    private void AudioPlayer (){};
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NewVideoPlayer getInstance(){
      if(aInstance == null) {
          aInstance = new NewVideoPlayer ();
          }
      return aInstance;
      }

      public void prepareVideo(Context context, Uri uriPath, SurfaceView sv) {
          audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
          // The video is prepared only when focus is granted; playVideo or playAutoVideo starts it.
          int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

          if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                    try
                    {
                        // A new player is created on every call; the previous one is released.
                        if (mediaPlayer != null) {
                            mediaPlayer.release();
                        }
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(context, uriPath);
                        mediaPlayer.setDisplay(sv.getHolder());
                        // prepare() blocks until the source is ready, so playback can start right
                        // after this method returns.
                        mediaPlayer.prepare();
                        mediaController = new MediaController(context);
                    } catch(IOException e) {
                      // If the source cannot be opened, only this log line is written and the
                      // controller is not rebuilt.
                      Log.e("jsonFile", "file not found4");
                    }
       }
    }

      private void afChangeListener () {};

      public void playVideo() {
          // Gives up the audio focus taken in prepareVideo before playback starts.
          audioManager.abandonAudioFocus(this);
          mediaPlayer.start();
      }

      /**
       * Plays the prepared video and moves the pager to nextPosition when it ends.
       */
      public void playAutoVideo(final ViewPager pager, final int nextPosition) {
          mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
              @Override
              public void onCompletion(MediaPlayer mp) {
                  pager.setCurrentItem(nextPosition);
              }
          });
          mediaPlayer.start();
      }

      public void pauseVideo() {
        mediaPlayer.pause();
      }

      public void destroyVideo(){
        // After release the player cannot be reused, so prepareVideo must run again before the
        // next playback.
        mediaPlayer.stop();
        mediaPlayer.release();
      }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("VideoPlayer", "whats going on ?" + focusChange);
    }
}
