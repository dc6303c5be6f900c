package com.mivolor.en.bestbust;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.VideoView;

import java.io.IOException;

public class VideoPlayer implements AudioManager.OnAudioFocusChangeListener {
    private VideoView video;
    private MediaPlayer mediaPlayer;
    private static VideoPlayer aInstance = null;
    private MediaPlayer player;
    private AudioManager audioManager;

    private void AudioPlayer (){};
    /**
     * One shared instance is created lazily; this check is not synchronized.
     */
    public static VideoPlayer getInstance(){
      if(aInstance == null) {
          aInstance = new VideoPlayer ();
          }
      return aInstance;
      }

      public void prepareVideo(Context context, Uri uriPath, SurfaceView sv) {
          audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
          // Playback starts only when focus is granted; otherwise nothing is prepared or played.
          int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

          if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {

                    try
                    {
                        // A new player is created on every call and the previous one is not
                        // released here.
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setDataSource(context, uriPath);
                        mediaPlayer.setDisplay(sv.getHolder());
                        // Synchronous prepare blocks the calling thread until the resource is
                        // ready.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch(IOException e) {
                      Log.e("jsonFile", "file not found4");
                    }
       }
    }

      private void afChangeListener () {};

      public void playVideo(Context context, VideoView vv) {
          audioManager.abandonAudioFocus(this);
      }

      public void pauseVideo() {
        video.pause();
      }

      public void destroyVideo(){
        video.stopPlayback();
      }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.i("VideoPlayer", "whats going on ?" + focusChange);
    }
}
