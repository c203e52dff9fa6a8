/*
 * Wraps a chat message so the audio player can use it as an audio source. Path and duration come
 * from the message attachment, cast to an audio attachment. Two items count as the same source
 * when their wrapped messages report isTheSame.
 */
package app.chat.audio;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import audio.AudioSource;

public class AudioMessageItem implements AudioSource {

    private IMMessage message;

    public AudioMessageItem(IMMessage message) {
        this.message = message;
    }

    @Override
    public boolean isSameSource(AudioSource audioSource) {
        // Any other AudioSource type, and null, gives false, because isInstance returns false for
        // both.
        if (AudioMessageItem.class.isInstance(audioSource)) {
            return message.isTheSame(((AudioMessageItem) audioSource).getMessage());
        }
        return false;
    }

    @Override
    public String getPath2() {
        // Throws ClassCastException if the attachment is not an AudioAttachment; getDuration below
        // has the same precondition.
        return ((AudioAttachment) message.getAttachment()).getPath();
    }

    public IMMessage getMessage() {
        return message;
    }

    @Override
    public long getDuration() {
        return ((AudioAttachment) message.getAttachment()).getDuration();
    }
}
