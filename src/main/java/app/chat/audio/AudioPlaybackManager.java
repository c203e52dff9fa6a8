/*
 * Plays audio chat messages through one shared player built on the application context, and marks
 * incoming unread audio as read once playback starts. playWithDelay is the entry point. It checks
 * whether the attachment file exists; if not, it downloads the attachment first and plays from the
 * download callback. playAndMarkRead starts playback and persists the read status. prepare
 * installs a new AudioPlayListener for each source, and that listener reports back into this
 * manager on completion.
 */
package app.chat.audio;

import android.content.Context;

import audio.AudioSource;
import audio.BaseAudioPlayer;

import co.lorsalin.hookup.app.AppApplication;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

import app.util.StorageUtils;

public class AudioPlaybackManager extends BaseAudioPlayer<IMMessage> {

    private static AudioPlaybackManager instance;

    private boolean playing = false;

    private IMMessage currentMessage = null;

    /**
     * Lazy singleton with a double check inside the class lock. The context argument is ignored
     * and the application instance is used in its place.
     */
    public static AudioPlaybackManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlaybackManager.class) {
                if (instance == null) {
                    instance = new AudioPlaybackManager(AppApplication.getInstance());
                }
            }
        }
        return instance;
    }

    private AudioPlaybackManager(Context context) {
        super(context, true);
    }

    /**
     * Marks the message read only when play returns true and isUnreadIncomingAudio holds. The new
     * status is then written through MsgService so it is persisted, not only changed on the
     * object.
     */
    private void playAndMarkRead(IMMessage message, PlayCallback callback, int streamType, boolean manualExit, long delay) {
        StorageUtils.isExternalStorageAvailable();
        if (play(new AudioMessageItem(message), callback, streamType, manualExit, delay) && isUnreadIncomingAudio(message)) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        }
    }

    @Override
    protected void prepare(AudioSource audioSource, PlayCallback callback) {
        // The same callback is kept on the player and handed to the new listener, so both report
        // through it.
        this.callback = callback;
        PlayerListener playerListener = new AudioPlayListener(this, audioPlayer, audioSource);
        playerListener.setCallback(callback);
        // 设置监听
        audioPlayer.setOnPlayListener(playerListener);
    }

    /**
     * Returns null when nothing is playing or when the current source is not a message item.
     */
    public IMMessage getPlayingMessage() {
        boolean playingAndAsAudioMessage = isPlaying() && AudioMessageItem.class.isInstance(currentSource);
        return playingAndAsAudioMessage ? ((AudioMessageItem) currentSource).getMessage() : null;
    }

    /**
     * True only for an incoming audio message whose attachment has been transferred and whose
     * status is not read. For example, an outgoing audio, or one still downloading, gives false.
     */
    public boolean isUnreadIncomingAudio(IMMessage message) {
        return message.getMsgType() == MsgTypeEnum.audio && message.getDirect() == MsgDirectionEnum.In && message.getAttachStatus() == AttachStatusEnum.transferred && message.getStatus() != MsgStatusEnum.read;
    }

    @Override
    public void playWithDelay(long delay, IMMessage message, PlayCallback callback, int streamType) {
        AudioAttachment attachment = (AudioAttachment) message.getAttachment();
        File file = new File(attachment.getPathForSave());
        if (!file.exists()) {
            // The callback starts playback whatever result code the download reports. The return
            // below keeps playback from starting twice.
            NIMClient.getService(MsgService.class).downloadAttachment(message, false).setCallback(new RequestCallbackWrapper() {
                @Override
                public void onResult(int code, Object result, Throwable exception) {
                    playAndMarkRead(message, callback, streamType, true, delay);
                }
            });
            return;
        }
        // This path always passes manualExit as true, the same as the download path.
        playAndMarkRead(message, callback, streamType, true, delay);
    }

    @Override
    public void stop() {
        super.stop();
    }

}
