/*
 * Shows one profile slot in either of two modes picked by setData. In mode 0 an avatar picture
 * loads over a coloured placeholder and taps on it reach an OnItemClickListener with its url; in
 * mode 1 a coloured tile carries a play button, wave graphics and a seconds countdown for a voice
 * clip. Playback runs through the shared AudioPlayer2 instance. One AudioPlayListener per view,
 * registered only while attached, filters events by the current audio key and keeps the playing
 * flag, button and countdown in step. setData may be called again on a reused view.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import audio.AudioPlayListener;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.player.AudioBean;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.player.ManagedMediaPlayer;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;

import app.drawable.AvatarDrawable;

import pl.droidsonroids.gif.GifImageView;

import app.image.SizedTarget;

import app.transition.Transition;

import app.util.AppLog;
import app.util.DrawableUtils;
import app.util.ScreenUtils;

public class ProfileAvatarAndVoiceView extends RelativeLayout implements View.OnClickListener{

    private ImageView avatarImage;
    private FontMuse500TextView playTimeText;
    private ImageView playButton;
    private RelativeLayout waveLayout;
    private GifImageView waveGif;
    private ImageView waveImage;
    private FontMuse500TextView pastTimeText;
    private FrameLayout noAvatarLayout;
    /**
     * Normalised key of the bound clip; every player callback compares its url with this, so the
     * view reacts only to its own clip.
     */
    private String audioKey;
    /**
     * Clip length in seconds as given to setData; it is shown when playback stops and caps the
     * countdown.
     */
    private int audioDuration;
    private String avatarUrl;
    private OnItemClickListener itemListener;
    private Context context;
    /**
     * Loaded once and restarted on the play button each time a new clip starts.
     */
    private Animation rotateAnimation;
    /**
     * Set by setData; onClick and the avatar load callback check it, so each mode responds only to
     * its own controls and results.
     */
    private int viewType;


    public ProfileAvatarAndVoiceView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * initView
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        View rootView = View.inflate(context, R.layout.layout_profile_photo_and_voice_content, this);

        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
        playTimeText = (FontMuse500TextView) rootView.findViewById(R.id.tv_voice_play_time);
        playButton  = (ImageView) rootView.findViewById(R.id.iv_voice_play);
        waveLayout  = (RelativeLayout) rootView.findViewById(R.id.layout_voice_wave);
        waveGif  = (GifImageView) rootView.findViewById(R.id.gif_wave);
        waveImage  = (ImageView) rootView.findViewById(R.id.iv_wave);
        pastTimeText = (FontMuse500TextView) rootView.findViewById(R.id.tv_past_time);
        noAvatarLayout = (FrameLayout) rootView.findViewById(R.id.layout_no_avatar);

        playButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate);
    }

    @Override
    public void onClick(View view) {
        // Each tap acts only in the matching mode: avatar taps in mode 0 and play taps in mode 1;
        // any other combination is ignored.
        switch (view.getId()){
            case R.id.iv_avatar:	//点击头像
                //0是图片点击，1是声音点击
                if(this.viewType == 0){
                    if(itemListener != null){
                        itemListener.onAvatarClick(avatarUrl);
                    }
                }
                break;
            case R.id.iv_voice_play:	//播放声音
                if(this.viewType == 1){
                    togglePlayback();
                }
                break;
        }
    }

    public void setOnProfileAvatarAndVoiceViewItemListener(OnItemClickListener itemListener){
        this.itemListener = itemListener;
    }

    /**
     * Paints a rounded gradient built from bgColor as the avatar image's background, with a corner
     * radius of 0 dp.
     */
    public void setNoAvatarLayoutBgColor(String bgColor){
        if(avatarImage != null){
            avatarImage.setBackground(DrawableUtils.createRoundedGradientDrawable(
                    ScreenUtils.dpToPixelsRounded(getContext(), 0f),bgColor,true,0));
        }

    }

    /**
     * The AudioBean and the listener are created once per view and reused; later calls only change
     * the url. The listener is on the shared player only while the view is attached.
     */
    private void bindAudio() {
        if (audio == null) {
            audio = new AudioBean();
        }
        audio.setUrl(audioKey);
        if (playbackListener == null) {
            // The one listener object serves every later clip, because each callback compares the
            // url with the current audioKey at call time; events for other views' clips on the
            // shared player are ignored.
            playbackListener = new AudioPlayListener() {
                @Override
                public void onAudioPlaying(String url, long duration, long position) {

                    //播放过程中
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(url) && url.equals(audioKey)) {
                                AppLog.logInfo("onAudioPlaying1当前线程：" + Thread.currentThread().getName());
                                updateProgress(url, duration, position);
                            }
                        }
                    });
                }

                @Override
                public void onAudioStop(String url) {
                    if (!AppCache.isEmptyOrNull(url) && url.equals(audioKey)) {
                        AppLog.logInfo("onAudioStop1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();
                        // Stop and release restore the full length in seconds, as setData showed
                        // it; pause keeps the last countdown value.
                        playTimeText.setText(audioDuration + "S");
                    }
                }

                @Override
                public void onAudioPause(String url) {
                    if (!AppCache.isEmptyOrNull(url) && url.equals(audioKey)) {
                        AppLog.logInfo("onAudioPause1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();
                    }
                }

                @Override
                public void onAudioPlay(String url) {
                    if (!AppCache.isEmptyOrNull(url) && url.equals(audioKey)) {
                        AppLog.logInfo("onAudioPlay1当前线程：" + Thread.currentThread().getName());
                        playing = true;
                        updatePlayButton();
                    }
                }

                @Override
                public void onAudioRelease(String url) {
                    if (!AppCache.isEmptyOrNull(url) && url.equals(audioKey)) {
                        AppLog.logInfo("onAudioRelease1当前线程：" + Thread.currentThread().getName());
                        playing = false;
                        updatePlayButton();
                        playTimeText.setText(audioDuration + "S");
                    }
                }
            };
            // When the view is not attached yet, onAttachedToWindow adds the listener instead, so
            // it is registered once per attachment.
            if (isAttachedToWindow()) {
                AudioPlayer2.getInstance().addListener(playbackListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playbackListener != null) {
            AudioPlayer2.getInstance().addListener(playbackListener);
            // A stop missed while detached resets the button unless this clip is still playing.
            AudioBean current = AudioPlayer2.getInstance().getCurrentAudio();
            if (playing && (current == null || !TextUtils.equals(current.getUrl(), audioKey)
                    || AudioPlayer2.getInstance().getStatus() != ManagedMediaPlayer.Status.STARTED)) {
                // Calling the listener directly with audioKey passes its key check when the key is
                // not empty, so it clears playing, resets the button and restores the full-length
                // text.
                playbackListener.onAudioStop(audioKey);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (playbackListener != null) {
            // While detached the view gets no player events; the playing flag is left as is and
            // rechecked on the next attach.
            AudioPlayer2.getInstance().removeListener(playbackListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The playing flag is set before the player confirms; the icon changes only when onAudioPlay
     * or onAudioPause reach updatePlayButton.
     */
    private void togglePlayback() {
        //旋转动画放在播放按钮上
        if (!playing && audio != null) {
            playing = true;
            //播放的和点击播放的是一个声音的情况下，
            AudioBean currentAudio = AudioPlayer2.getInstance().getCurrentAudio();
            if (currentAudio != null) {
                String url = currentAudio.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    // Resume applies only when the player holds this same clip and is paused;
                    // every other case starts the clip from the AudioBean.
                    if (url.equals(audioKey) && AudioPlayer2.getInstance().isPaused()) {
                        //从暂停到播放状态
                        AudioPlayer2.getInstance().resume();
                        return;
                    }
                }
            }
            AudioPlayer2.getInstance().play(audio);
            //按钮播放一个动画效果，旋转角度
            // 取消上一次的动画
            if (playButton.getAnimation() != null) {
                playButton.clearAnimation();
            }
            // The rotation runs from the tap until onAudioPlay calls updatePlayButton, which
            // clears it; resuming from pause returns earlier and shows no rotation.
            playButton.startAnimation(rotateAnimation);

        } else {
            playing = false;
            // The flag clears at once; the icon changes when onAudioPause for this key comes back.
            AudioPlayer2.getInstance().pause();

        }
    }

    private void updateProgress(String url, long duration, long position) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        long timeRemaining = 0L;
        //
        if (duration > 0) {
            // Duration and position are treated as milliseconds and truncated to whole seconds:
            // duration 15000 and position 4200 give 10, shown as 10S, or 8S if audioDuration is 8.
            // A position a second or more past the end gives a negative value, shown as 0; a
            // duration of 0 or less leaves the text unchanged.
            long secondsLeft = ((duration - position) / 1000);
            long durationInSeconds = audioDuration;
            if (secondsLeft > durationInSeconds) {
                secondsLeft = durationInSeconds;
            }
            if (secondsLeft >= 0) {
                timeRemaining = secondsLeft;
            }
            if (playTimeText != null) {
                playTimeText.setText(timeRemaining + "S");
            }
        }
    }

    private void updatePlayButton() {
        if (playButton != null) {
            // Playing swaps in the pause icon and the animated wave and stops the rotation started
            // by togglePlayback; not playing shows the play icon and the static wave.
            if (playing) {
                playButton.setImageResource(R.drawable.btn_voice_pause_new);
                waveGif.setVisibility(VISIBLE);
                waveImage.setVisibility(GONE);
                //停止掉动画
                if (playButton.getAnimation() != null) {
                    playButton.clearAnimation();
                }
            } else {
                playButton.setImageResource(R.drawable.btn_voice_play_new);
                waveGif.setVisibility(GONE);
                waveImage.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * The view's own belief about whether its clip plays: set early by togglePlayback, corrected
     * by the listener callbacks, and reset when setData binds a different key.
     */
    private boolean playing;
    /**
     * Created by bindAudio and reused; its url follows audioKey.
     */
    private AudioBean audio;
    private AudioPlayListener playbackListener;


    /**
     * setData
     *
     * @param headImg
     */
    public void  setData(final String headImg, String voiceKey, String voiceColor, int voiceTime, String pastTime, final int viewType){

        // Compared in onResourceReady so that a load started for an earlier url is discarded.
        this.avatarUrl = headImg;
        String newAudioKey = AppCache.normalizeAvatarUrl(voiceKey);
        // A different key resets the flag and button, so a reused view does not show the previous
        // clip as playing; the same key keeps the current state.
        if (!TextUtils.equals(newAudioKey, this.audioKey)) {
            playing = false;
            updatePlayButton();
        }
        this.audioKey = newAudioKey;
        this.audioDuration = voiceTime;
        this.viewType = viewType; //跟着标志位的改变而改变效果 1是声音 0是图片
        if(TextUtils.isEmpty(voiceColor)){
            //未设置颜色的，采用默认颜色
            voiceColor = AppCache.getRandomAvatarBg();
        }
        // Color.parseColor throws IllegalArgumentException on a malformed colour. The catch then
        // skips the rest of the case; for type 1 bindAudio has already run. Any viewType other than 0 or
        // 1 changes no visibility.
        try{
            switch (viewType) {
                case 0:
                    //添加一个头像
                    playButton.setVisibility(GONE);
                    waveLayout.setVisibility(GONE);
                    playTimeText.setVisibility(GONE);
                    if(!TextUtils.isEmpty(voiceColor)){
                        noAvatarLayout.setBackgroundColor(Color.parseColor(voiceColor));
                    }
                    // The coloured placeholder stays under the picture; the image view is made
                    // visible only in onResourceReady.
                    noAvatarLayout.setVisibility(VISIBLE);
                    if(!AppCache.isEmptyOrNull(headImg)){
                        GlideImageLoader.displayImage(context,headImg,null,-1,-1, new SizedTarget<AvatarDrawable>(){
                            @Override
                            public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> transition){
                                // The viewType check also drops a picture that finishes after the
                                // view switched to voice mode.
                                if(avatarImage != null && headImg.equals(avatarUrl)
                                        && ProfileAvatarAndVoiceView.this.viewType == 0){
                                    avatarImage.setImageDrawable(resource);
                                    avatarImage.setVisibility(VISIBLE);
                                }
                            }
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable){
                                // A failed load changes nothing, so the coloured placeholder stays
                                // in view.
                                super.onLoadFailed(e,errorDrawable);
                            }
                        });
                    }
                    break;
                case 1:
                    playButton.setVisibility(VISIBLE);
                    waveLayout.setVisibility(VISIBLE);
                    playTimeText.setVisibility(VISIBLE);
                    // The counter starts at the full length, and updateProgress counts down from
                    // the player's reports.
                    playTimeText.setText(voiceTime + "S");
                    noAvatarLayout.setVisibility(GONE);
                    // togglePlayback needs the AudioBean created here, so a play tap does nothing
                    // useful until this has run.
                    bindAudio();
                    //设置默认背景颜色，防止后台没有更换色值
                    avatarImage.setBackgroundColor(Color.parseColor(voiceColor));
                    // Clearing the drawable removes a picture left from an earlier avatar-mode
                    // binding, leaving only the background colour.
                    avatarImage.setImageDrawable(null);
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Set outside the try, so the past-time text updates even when a colour fails to parse.
        pastTimeText.setText(pastTime);
    }


    public ProfileAvatarAndVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ProfileAvatarAndVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * onItemClickListener
     */

    public interface OnItemClickListener {
        /**
         * Receives the url stored by the latest setData, read at tap time.
         */
        void onAvatarClick(String headImg);
    }



}
