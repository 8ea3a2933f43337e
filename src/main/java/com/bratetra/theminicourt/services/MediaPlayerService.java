package com.bratetra.theminicourt.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import com.bratetra.theminicourt.constants.IActivityConstants;

/**
 * MediaPlayerService class
 */
public class MediaPlayerService {

    /**
     * One shared player, so starting any sound ends the previous one.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Start the Music
     *
     * @param context
     * @param musicID
     */
    public static void playMusic(Context context, int musicID) {
        // Release the media player so that if there is any sound, it is stopped
        releaseMediaPlayer();

        // Check if the sound has to be muted as specified by the user
        SharedPreferences sharedPreferences = context.getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        boolean isMute = sharedPreferences.getBoolean(IActivityConstants.PLAY_MUTE, false);

        // If sound has to be muted, return back without playing the sound
        if (isMute) {
            return;
        }

        // create the media player and start it
        mediaPlayer = MediaPlayer.create(context, musicID);
        mediaPlayer.start();
    }

    /**
     * method to start the music.
     * @param context
     * @param musicID
     * @param isLoopingRequired
     */
    public static void playMusic(Context context, int musicID, boolean isLoopingRequired) {
        // Release the media player so that if there is any sound, it is stopped
        releaseMediaPlayer();

        // Check if the sound has to be muted as specified by the user
        SharedPreferences sharedPreferences = context.getSharedPreferences(IActivityConstants.SHARED_PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        boolean isMute = sharedPreferences.getBoolean(IActivityConstants.PLAY_MUTE, false);

        // If sound has to be muted, return back without playing the sound
        if (isMute) {
            return;
        }

        // create the media player and start it
        mediaPlayer = MediaPlayer.create(context, musicID);
        mediaPlayer.start();
        // Looping is set after start; the looping flag still takes effect on the sound already
        // playing.
        mediaPlayer.setLooping(isLoopingRequired);
    }

    /**
     * stop the music if it is ongoing
     */
    public static void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Relase the media player
     */
    private static void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
