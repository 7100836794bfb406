/*
 * Stand-in for the YouMe IM SDK's voice player (the SDK is not here): plays a local file with
 * android.media.MediaPlayer and keeps its paused and playing state.
 */
package com.youme.imsdk;

import android.media.MediaPlayer;

public class AudioPlayer {

    private MediaPlayer player;
    private boolean playing;
    private boolean paused;

    public boolean Play(String path) {
        Stop();
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Stop();
            return false;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Stop();
            }
        });
        player.start();
        playing = true;
        return true;
    }

    public boolean Pause() {
        if (!playing) {
            return false;
        }
        player.pause();
        playing = false;
        paused = true;
        return true;
    }

    public boolean ResumePlay() {
        if (!paused) {
            return false;
        }
        player.start();
        paused = false;
        playing = true;
        return true;
    }

    public boolean Stop() {
        if (player == null) {
            return false;
        }
        player.release();
        player = null;
        playing = false;
        paused = false;
        return true;
    }

    public boolean IsPaused() {
        return paused;
    }

    public boolean IsPlaying() {
        return playing;
    }
}
