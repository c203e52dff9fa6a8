/*
 * Inflates an avatar layout, stretches the avatar image to the full real screen width at the card
 * aspect ratio from AppCache, and sizes a cover view to fill the height left below it. loadAvatar
 * then paints an optional rounded background and loads the picture through GlideImageLoader,
 * showing a progress bar until the load succeeds or fails. Two page views on the left and right
 * forward their clicks to a CommonAvatarListener once setLeftAndRightClickListener has wired them.
 * Construction needs an Activity context, because the real screen size is read from it.
 */
package co.lorsalin.hookup.widgets.custom.cards;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;

import app.drawable.AvatarDrawable;

import app.image.SizedTarget;

import app.transition.Transition;

import app.util.AppLog;
import app.util.DrawableUtils;
import app.util.ScreenUtils;

public class CommonAvatarView extends RelativeLayout implements View.OnClickListener{

    /**
     * Kept for the image load in loadAvatar.
     */
    private Context      context;
    private CommonAvatarListener    listener;
    private ImageView    avatarImage;
    private ProgressBar  progressBar;
    private RelativeLayout  rootLayout;
    private View         leftPageView;
    private View         rightPageView;
    /**
     * Overlay whose height initView sets to the screen height left over below the avatar, the
     * status bar and the 30 dp title strip.
     */
    private View         coverView;



    /**
     * This constructor passes null attrs; initView ignores attrs in every constructor.
     */
    public CommonAvatarView(Context context) {
        super(context);
        initView(context,null);
    }

    /**
     * initView
     *
     * @param context
     */
    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search those children.
        View rootView = View.inflate(context, R.layout.layout_common_avatar,this);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_avatar);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout_root);
        avatarImage.setOnClickListener(this);
        coverView = rootView.findViewById(R.id.view_cover_1);
        leftPageView = rootView.findViewById(R.id.view_page_left);
        rightPageView = rootView.findViewById(R.id.view_page_right);
        //计算比例后的头像尺寸，然后设置同时顶部蒙层和引导层里面的尺寸，随之变化
        int ccc_w = AppCache.getCardW1();
        int ccc_h = AppCache.getCardH1();
        // The cast requires an Activity context; any other Context throws ClassCastException here
        // during construction.
        ScreenUtils.ScreenInfo screenInfo22 = ScreenUtils.getRealScreenInfo((Activity)context);
        int realScreenWidth = screenInfo22.getWidthPixels();
        int realScreenHeight = screenInfo22.getHeightPixels();
        int new_w = realScreenWidth;
        // Keeps the card aspect ratio at full screen width, multiplying before the integer
        // division: a 600 x 800 card on a 1080 px wide screen gives 800 * 1080 / 600 = 1440. A
        // card width of 0 throws ArithmeticException.
        int new_h = (ccc_h * new_w) / ccc_w;
        AppLog.logInfo("[Card][Size][CCC]=>[" + ccc_w + "," + ccc_h + "]");
        AppLog.logInfo("[Card][Size][NEW]=>[" + new_w + "," + new_h + "]");

        /**
         * 设置遍和高度，自适应，用RelativeLayout.LayoutParams
         */
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) avatarImage.getLayoutParams();
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        params1.width = new_w;
        params1.height = new_h;
        avatarImage.setLayoutParams(params1);
        //设置一个蒙层，覆盖在图片头像上，防止点击上方跳转

        //动态计算出高度来，APP标题层30dp

        int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int toolbar_h = ScreenUtils.dpToPixelsRounded(context,30); //工具条高度
        // The space taken by the status bar and the title strip is subtracted from the screen
        // height, so the cover spans only what remains below the image.
        int sum_h = statusBarHeight + toolbar_h;
        // Example: 2340 - 1440 - 72 - 90 = 738. An image taller than the remaining space gives
        // 0, since -1 and -2 would be read as MATCH_PARENT and WRAP_CONTENT.
        int cover_h_new = Math.max(0, realScreenHeight - new_h - sum_h); //这个是盖在图片上的蒙层高度部分
        //第一层是背景上的蒙层
        params2.height = cover_h_new;
        coverView.setLayoutParams(params2);
    }

    /**
     * Registering this listener makes the avatar image clickable, so it consumes taps; its case
     * here does nothing further.
     */
    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.iv_avatar:
                break;
        }
    }


    /**
     * 加载头像并设置背景色
     *
     * @param url
     * @param backgroundColorStr
     */
    public void loadAvatar(String url, final String backgroundColorStr){

        try{
            // The background is replaced only when a colour string is given; an empty or null one
            // keeps the current background.
            if(rootLayout != null && !TextUtils.isEmpty(backgroundColorStr)){
                rootLayout.setBackground(DrawableUtils.createRoundedGradientDrawable(
                        0,backgroundColorStr,true,0));
            }
            if(progressBar != null && avatarImage != null){
                // The progress bar stays visible until Glide reports success or failure; both
                // callbacks hide it.
                progressBar.setVisibility(VISIBLE);
                GlideImageLoader.displayImage(context,url,null,-1,-1, new SizedTarget<AvatarDrawable>(){
                    @Override
                    public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> transition){
                        if(avatarImage != null){
                            // If setImageDrawable throws, the exception is printed here and the
                            // progress bar is left showing.
                            try{
                                avatarImage.setImageDrawable(resource);
                                progressBar.setVisibility(View.GONE);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable){
                        super.onLoadFailed(e,errorDrawable);
                        progressBar.setVisibility(View.GONE);
                    }

                });
            }
        }catch(Exception e){
            // Any exception while building the background or starting the load is printed and ends
            // the call; if the background step throws, no load starts.
            e.printStackTrace();
        }

    }


    public CommonAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public CommonAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public CommonAvatarListener getOnCommonAvatarListener() {
        return listener;
    }

    public void setOnCommonAvatarListener(CommonAvatarListener listener) {
        this.listener = listener;
    }

    /**
     * Both click handlers read the listener field at click time, so a later
     * setOnCommonAvatarListener redirects them without rewiring, and a null listener makes taps do
     * nothing. Until this method has run once, the page views forward nothing.
     */
    public void setLeftAndRightClickListener(CommonAvatarListener itemListener){
        this.listener = itemListener;
        leftPageView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view){
                if(listener != null){
                    listener.onLeftClick();
                }
            }
        });
        rightPageView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View view){
                if(listener != null){
                    listener.onRightClick();
                }
            }
        });
    }


    /**
     * 左右翻页点击回调
     */
    public interface CommonAvatarListener{
        void onRightClick();
        void onLeftClick();
    }





}
