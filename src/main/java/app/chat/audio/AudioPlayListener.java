/*
 * Playback listener created by the manager for one audio source. Each event is handled only when
 * isCurrentPlayer() is true. On completion it releases its source in the manager, reports the
 * manager's current source to the callback if one is set, and then plays the end tip. Errors and
 * interrupts go to the base listener.
 */
package app.chat.audio;

import audio.AudioSource;
import audio.BaseAudioPlayer;

import com.netease.nimlib.sdk.media.player.AudioPlayer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

class AudioPlayListener extends BaseAudioPlayer<IMMessage>.PlayerListener {
    final AudioPlaybackManager manager;

    @Override
    public void onCompletion() {
        if (!isCurrentPlayer()) {
            return;
        }
        manager.release(source);
        if (this.callback != null) {
            this.callback.onStop(manager.currentSource);
        }
        manager.playEndTip();
    }

    @Override
    public void onError(String error) {
        if (!isCurrentPlayer()) {
            return;
        }
        super.onError(error);
    }

    @Override
    public void onInterrupt() {
        if (!isCurrentPlayer()) {
            return;
        }
        super.onInterrupt();
    }

    AudioPlayListener(AudioPlaybackManager manager, AudioPlayer player, AudioSource audioSource) {
        // manager.super binds this inner-class listener to the manager instance as its enclosing
        // object.
        manager.super(player, audioSource);
        this.manager = manager;
    }
}
