/*
 * Plays one video whose address comes from the launching intent's "url" extra, with a spinner
 * shown until the picture appears. init registers the player listeners first and then calls
 * loadVideo, which closes the screen when the extra is missing or empty and otherwise hands the
 * parsed URI to the video view. The prepared listener starts playback, and the completion listener
 * restarts it so the video loops. The info listener hides the spinner at the first rendered frame,
 * and the error listener hides it and shows a toast. onDestroy releases the player.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.widgets.custom.CustomVideoView;
import co.lorsalin.hookup.widgets.custom.TopBar;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ScreenUtils;
import app.util.ToastUtils;

public class VideoViewerActivity extends BaseActivity {
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.top_bar)
    TopBar mTopBar;
    @BindView(R.id.progress_bar)
    ContentLoadingProgressBar mProgressBar;
    @BindView(R.id.video_view)
    CustomVideoView mVideoView;

    /**
     * Set only from the intent extras, so it stays null when there are none; TextUtils.isEmpty
     * treats null and "" alike.
     */
    private String videoUrl;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_viewer;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setDarkMode(this);
    }

    private void loadVideo() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoUrl = bundle.getString("url", "");
        }
        // With no usable address the screen closes before any view is touched.
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        AppLog.logInfo("[Video]URL =" + videoUrl);
        // The spinner stays up until the first frame renders or playback fails.
        mProgressBar.setVisibility(View.VISIBLE);

        Uri uri = Uri.parse(videoUrl);
        mVideoView.setVideoURI(uri);
        // A new MediaController is attached on each load, giving the user play, pause and seek
        // controls over the video view.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVisibility(View.VISIBLE);

    }

    private void setVideoListeners() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        mTopBar.setTopBarListener(this);

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logInfo("[VIDEO] ERROR!!!+" + what + "," + extra);
                mProgressBar.setVisibility(View.GONE);
                ToastUtils.showToast(VideoViewerActivity.this, "Unable to play this video");
                // Returning true reports the error as handled to the player, so nothing beyond the
                // toast is shown here.
                return true;
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Replaying from the completion callback makes the video loop with no end state.
                if (mp != null) {
                    AppLog.logInfo("[VIDEO] onCompletion");
                    // Restart to loop playback
                    mp.start();
                }
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                AppLog.logInfo("[VIDEO] onPrepared start!!");
                // Skips the start if the bound view field has already been cleared.
                if (mVideoView != null) {
                    mVideoView.start();
                }
            }
        });

        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                AppLog.logInfo("[VIDEO] onInfo what = " + what);
                // Only the rendering-start event reveals the video and hides the spinner; every
                // other info code is just logged.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    AppLog.logInfo("[VIDEO] onInfo start!");
                    mVideoView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
                // Returns true for every info code.
                return true;
            }
        });

    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void init() {
        // Listeners are registered before loadVideo sets the URI, so they are in place when the
        // player starts preparing.
        setVideoListeners();
        loadVideo();

        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the bound field may already have been cleared when the activity is
        // destroyed.
        if (mVideoView != null) {
            mVideoView.releasePlayer();
        }
    }

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public void onSubclassDestroy() {

    }
}
