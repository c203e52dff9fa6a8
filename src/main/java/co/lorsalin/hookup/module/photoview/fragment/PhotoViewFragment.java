/*
 * Shows one image full screen in a zoomable PhotoView and closes its host activity on a tap or a
 * slide-down. When a positive countdown was passed in, it also closes the activity when that
 * countdown ends. newInstance stores the URL and countdown in the arguments bundle, parseArguments
 * reads them back into imageUrl and snapchatTime, and initData calls setupViews, which uses both.
 * The image is loaded through GlideImageLoader, and only when it arrives is the progress bar
 * hidden and the countdown started, so the countdown never runs before the image is shown.
 * onDestroy cancels any running countdown.
 */
package co.lorsalin.hookup.module.photoview.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.CountDownView;

import com.bm.library.PhotoView;

import app.drawable.AvatarDrawable;

import listener.SlideDownListener;

import app.image.SizedTarget;

import app.transition.Transition;

import app.util.AppLog;

//图片页的fragment
public class PhotoViewFragment extends BaseFragment {

    /**
     * Views set by PhotoViewFragment_ViewBinding from fragment_photo_view; unbind sets them back
     * to null, which is why the later callbacks check them before use.
     */
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.countDownView)
    CountDownView mCountDownView;

    private String imageUrl; // 图片路径
    /**
     * Zero or less means no countdown: the view is never shown and no finish listener is attached.
     */
    private int snapchatTime; //倒计时

    /**
     * The keys "url" and "snapchat_time" must match the ones parseArguments reads. Passing values
     * through arguments rather than a constructor lets the system recreate the fragment with the
     * same values.
     */
    public static PhotoViewFragment newInstance(String url, int delayTime){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("snapchat_time", delayTime);
        PhotoViewFragment fragment = new PhotoViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_view;
    }

    /**
     * 开启倒计时
     */
    private void startCountDown() {
        // Both conditions must hold: a non-positive time leaves the countdown hidden, and a
        // cleared view field skips it without failing.
        if (snapchatTime > 0 && mCountDownView != null) {
            mCountDownView.setVisibility(View.VISIBLE);
            mCountDownView.start(snapchatTime);
        }
    }

    @Override
    protected void parseArguments() {
        // With no arguments bundle the fields keep their defaults, a null URL and a zero
        // countdown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageUrl = bundle.getString("url", "");
            snapchatTime = bundle.getInt("snapchat_time", 0);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setupViews();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseView() {

    }

    /**
     * Needs the bound views in place before it runs, because it uses mPhotoView, and
     * mCountDownView when snapchatTime is above zero, without null checks.
     */
    public void setupViews() {
        mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mPhotoView.enable();

        mPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Finishing the activity rather than removing the fragment closes the whole
                    // viewer. The isFinishing check skips a second finish when another close path
                    // has already run.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A slide-down gesture closes the viewer the same way a tap does.
        mPhotoView.setSlideDownListener(new SlideDownListener() {
            @Override
            public void onSlideDown() {
                try {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Loads asynchronously. The target below is the only place that hides the progress bar and
        // starts the countdown, so the spinner stays until an image is delivered.
        GlideImageLoader.displayImage(getContext(), imageUrl, null, -1, -1, new SizedTarget<AvatarDrawable>() {
            @Override
            public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> transition) {
                try {
                    if (mPhotoView != null && mPbLoading != null) {
                        mPhotoView.setImageDrawable(resource);
                        mPbLoading.setVisibility(View.GONE);
                    }
                    // 启动倒计时
                    startCountDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The finish listener is attached only for a positive countdown, the same condition
        // startCountDown checks.
        if (snapchatTime > 0){
            mCountDownView.setOnCountDownListener(new CountDownView.CountDownListener() {
                @Override
                public void onStart() {
                    AppLog.logInfo("开始倒计时！！");
                }

                @Override
                public void onFinish() {
                    try {
                        // When the countdown runs out, the view is hidden and the host activity is
                        // closed, so a timed image can be seen only once per opening.
                        if (mCountDownView != null) {
                            mCountDownView.setVisibility(View.GONE);
                            AppLog.logInfo("倒计时结束！！");
                        }
                        if (getBaseActivity() != null) {
                            getBaseActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onFirstInvisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDestroy() {
        // Stops the countdown that startCountDown began before the fragment is torn down.
        if (mCountDownView != null) {
            mCountDownView.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onHttpFailure(int requestType, String msg) {
        super.onHttpFailure(requestType, msg);
    }
}
