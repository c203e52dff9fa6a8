package co.lorsalin.hookup.module.profile.view;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.AvatarInfoBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileItemLabelBean;
import co.lorsalin.hookup.entity.common.RelationBean;
import co.lorsalin.hookup.entity.event.IMUpdateRecentExtEvent;
import co.lorsalin.hookup.entity.event.RefreshMatchEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.module.profile.adapter.QAListAdapter;
import co.lorsalin.hookup.widgets.custom.MyRecycleViewDivider;
import co.lorsalin.hookup.widgets.custom.MyScrollView;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.cards.CommonAvatarView;
import co.lorsalin.hookup.widgets.custom.dialog.CustomDlgBgView2;
import co.lorsalin.hookup.widgets.custom.draggableview.VerticalDraggableView;
import co.lorsalin.hookup.widgets.custom.flowlayout.XFlowLayout;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.indicator.BannerIndicator3;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.TextViewGradient;
import app.util.TimeUtils;
import app.util.UnitConverter2;

import v1.OnPageEventListener;

import app.callback.OnLifecycleListener;
import app.callback.UserInfoV3Callback;

/**
 * Profile screen. A banner shows one page per media item, and on a full refresh one info page
 * follows at the end. It also handles Super Flip sending and the pay entry points.
 */
public class ProfileActivity extends BaseActivity implements OnPageEventListener, UserInfoV3Callback,
        OnLifecycleListener {

    @BindView(R.id.xbanner)
    XBanner mXBanner;
    @BindView(R.id.indicator)
    BannerIndicator3 mIndicator;



    @BindView(R.id.view_top_cover)
    View mViewTopCover;
    @BindView(R.id.layout_top_base_info)
    LinearLayout mLayoutTopBaseInfo;

    @BindView(R.id.iv_unlike)
    ImageView mIvUnlike;
    @BindView(R.id.iv_like)
    ImageView mIvLike;

    @BindView(R.id.layout_op_limited_chat)
    LinearLayout mLayoutOpLimitedChat;
    @BindView(R.id.layout_op_chat)
    LinearLayout mLayoutOpChat;
    @BindView(R.id.iv_chat)
    ImageView mIvChat;

    @BindView(R.id.iv_profile_op_chat)
    ImageView mIvOpChat;

    @BindView(R.id.tv_op_limited_chat)
    FontBoldTextView mTvOpLimitedChat;
    @BindView(R.id.tv_op_chat)
    FontBoldTextView mTvOpChat;


    @BindView(R.id.indicator_guide)
    BannerIndicator3 mIndicatorGuide;



    @BindView(R.id.drag_view)
    VerticalDraggableView dragView;

    private boolean profileFlag;

    private AnimatorSet animatorSet;



    private boolean isMyProfile = false;
    private boolean isBlock;
    private boolean isAtTop = false;
    private boolean canShowBottomBar = false;
    private CommonAvatarView.CommonAvatarListener avatarListener;

    /**
     * This holds the number of banner pages. On a full refresh, position pageCount - 1 is the info
     * page and pageCount - 2 is the last media page.
     */
    private int pageCount;
    private FrameLayout footerLayout = null;

    /**
     * The base-info row of the last media page, taken when that page is bound. It stays null until
     * then.
     */
    private LinearLayout guideLayoutRow = null;
    private boolean topInfoVisible;
    /**
     * Set by the voice player when playback starts, then read and cleared by the delayed top-tap
     * check.
     */
    private boolean isGuideVisible = false;


    private Handler handler;




    private int activeCode ;
    private String previousUserId;
    private String voiceUrl;
    private int activeTabIndex;
    private List<RelationBean> relations;

    private Handler bannerHandler = new Handler();
    private List<MediaBean> mediaList = new ArrayList<>();
    private UserBean currentUser;
    private String avatarUrl2;

    /**
     * This is true while the latest setAvatarPage call was info-only, which means the banner has
     * no info page.
     */
    private boolean isPendingRefresh = false;
    private String imName;
    private int flipState = -1;
    private int guideStep = -1;
    private boolean isMatchShown = false;
    /**
     * When false, sendSuperFlipMessage sends nothing outside the pending-turn branch.
     */
    private boolean canAutoFlip = true;


    private int currentPosition2;

    /**
     * When true, sendSuperFlipMessage saves the message and opens payment instead of sending.
     */
    private boolean extraTurnPending = false;


    private Handler cardRemoveHandler = new Handler();

    /**
     * An empty contact id does nothing. A flag of 1 stores "1", and any other flag stores "2",
     * both as strings.
     */
    private void updateSuperFlipExtension(String contactID, int flag){
        if (!TextUtils.isEmpty(contactID)) {
            AppLog.logDebug("[IM]", "更新会话扩展字段SF P contactId=" + contactID);
            IMUpdateRecentExtEvent event = new IMUpdateRecentExtEvent();

            Map<String, Object> ext = new HashMap<>();
            if (flag == 1) {
                ext.put("superFlip", "1");
            } else {
                ext.put("superFlip", "2");
            }

            event.setContactId(contactID);
            event.setExtension(ext);
            r8.c_2.c().l(event);
        }
    }




    private void sendMatchMessage(String info){
        AppLog.logInfo("[Push][Match]2sendMatchMessage imName=" +info );
        RefreshMatchEvent matchEvent = new RefreshMatchEvent();
        matchEvent.setImName(info);
        matchEvent.setType(0);

        r8.c_2.c().l(matchEvent);
    }


    /**
     * Holds the message given while an extra turn was pending.
     */
    private String pendingMessage;

    /**
     * 发送 Super Flip，需要付费时先打开支付页并暂存消息
     * @param sfMessage 消息
     */
    private void sendSuperFlipMessage(String sfMessage){

        // While an extra turn is pending, nothing is sent. The message is kept in pendingMessage
        // and a payment page opens instead. Elite users get the Super Flips page tied to imName,
        // and everyone else gets the general pay page. Both use the same code 17.
        if(extraTurnPending){
           pendingMessage = sfMessage;
            if(AppCache.isElite()){
                openSuperFlipsPay(17,imName);

            }else{
                openPayPage(17);
            }
            // Once this is false, the else branch below sends nothing until something sets it back
            // to true.
            canAutoFlip = false;
        }else{
            // Empty and typed messages are tracked under different event names. Both still go to
            // startChatWithInfo as given, including the empty text.
            if(canAutoFlip) {
                if (TextUtils.isEmpty(sfMessage)) {
                    AppApplication.trackEvent("Profile_Super_Flips_Send", "");
                }else{
                    AppApplication.trackEvent("Profile_Super_Flips_Type_Message_Send", "");
                }

                startChatWithInfo(sfMessage);
                showSFChat(false);

            }
        }



    }



    /**
     * 更新头像
     * @param mediaArray 多媒体数据
     * @param userBean 用户
     */
    private void setAvatarPage(List<MediaBean> mediaArray, UserBean userBean, boolean isInfoOnly){
        // This builds one page per non-null media item, plus a trailing info page unless
        // isInfoOnly is set, and then binds them to the banner.
        List<AvatarInfoBean> avatarItems = new ArrayList<>();



        // This is stored before the banner is rebound because loadBanner and both page listeners
        // read it. When it is true there is no trailing info page. All checks against pageCount -
        // 1 and pageCount - 2 are then turned off, because those positions hold media pages.
        this.isPendingRefresh = isInfoOnly;
        if (!isInfoOnly) {
            // 全新资源
            if (mediaList == null) {
                mediaList = new ArrayList<>();
            }else{
                mediaList.clear();
            }
            currentUser = userBean;
        }


        // A null media list is treated as empty.
        if (mediaArray == null) {
            mediaArray = new ArrayList<>();
        }


        AppLog.logInfo("[AA]setAvatarPage media=" + mediaArray.toString());

        // With no media, the user's avatar string is turned into media so the banner still has a
        // picture.
        if (mediaArray.size() == 0 && userBean != null) {
            // 多媒体
            String avatarMeida = userBean.getAvatar();
            AppLog.logInfo("[AA]setAvatarPage avatar=" + avatarMeida);
            List<MediaBean> medias = MediaBean.createMediaList(avatarMeida);
            if (medias != null) {
                mediaArray.addAll(medias);
            }

        }



        int mediaSize = mediaArray.size();
        // This makes sure the banner always has at least one media page, even with no media and no
        // usable avatar. A placeholder of type 1 and status 10 is added in that case.
        if (mediaSize == 0) {
            MediaBean ignoreMedia = new MediaBean();
            ignoreMedia.setType(1);
            ignoreMedia.setStatus(10);
            mediaArray.add(ignoreMedia);
        }


        for(MediaBean mediaJson:mediaArray){
            // Null entries are skipped, so the page count can be smaller than mediaArray.size().
            if (mediaJson != null) {
                String url = mediaJson.getBestUrl();
                AvatarInfoBean avatarInfo = new AvatarInfoBean();
                avatarInfo.setMid(mediaJson.getId());
                avatarInfo.setUrl(url);
                avatarInfo.setIsInfo(false);
                avatarInfo.setIsMyProfile(isMyProfile);
                avatarInfo.setIsBlock(isBlock);
                // These values are copied from the fields when the page list is built. Later
                // changes to the fields do not reach pages already built until setAvatarPage runs
                // again.
                avatarInfo.setActiveCode(activeCode);
                avatarInfo.setVoiceUrl(voiceUrl);
                avatarInfo.setVoicePlayTime(activeTabIndex);
                avatarInfo.setRelationTimeTitle(previousUserId);
                avatarInfo.setUserBean(userBean);
                avatarItems.add(avatarInfo);
                // mediaList only gains items on a full refresh. An info-only call leaves the
                // earlier list and user in place.
                if (!isInfoOnly) {
                    mediaList.add(mediaJson);
                }

            }
        }

        // The info page is added only on a full refresh, and it is always the last page.
        if (!isInfoOnly) {
            AvatarInfoBean infoBean = new AvatarInfoBean();
            infoBean.setUserBean(userBean);
            infoBean.setIsInfo(true);
            infoBean.setIsMyProfile(isMyProfile);

            infoBean.setIsBlock(isBlock);
            infoBean.setActiveCode(activeCode);
            infoBean.setVoiceUrl(voiceUrl);
            infoBean.setVoicePlayTime(activeTabIndex);
            infoBean.setRelationTimeTitle(previousUserId);

            avatarItems.add(infoBean);
        }

        // The listener is created once and reused by every later call.
        if (avatarListener == null) {
            avatarListener = new CommonAvatarView.CommonAvatarListener() {
                @Override
                public void onRightClick() {
                    bannerNext();
                }

                @Override
                public void onLeftClick() {
                    bannerPrevious();
                }
            };
        }

        // pageCount is set before setBannerData so binding and page callbacks compare positions
        // against the new page count. Example: three media items on a full refresh give four
        // pages. The info page is position 3 and the last media page is position 2. With
        // isInfoOnly, the same three items give three pages and no info page.
        pageCount = avatarItems.size();
        mXBanner.setBannerData(R.layout.layout_profile_banner_item, avatarItems);
        mXBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The whole binding is wrapped so that one bad page only logs and stays partly
                // bound.
                try {
                    AppLog.logInfo("[AA]loadBanner !!");
                    if (model != null) {
                        AvatarInfoBean avatarInfo = (AvatarInfoBean) model;
                        UserBean userBean = avatarInfo.getUserBean();
                        boolean isInfo = avatarInfo.isInfo();
                        AppLog.logInfo("loadBanner:pos=" + position + ",isInfo=" + isInfo);
                        boolean isMyProfile2 = avatarInfo.isMyProfile();
                        boolean isBlock2 = avatarInfo.isBlock();
                        int activeCode2 = avatarInfo.getActiveCode();
                        String relationTimeTitle = avatarInfo.getRelationTimeTitle();
                        String tmpVoiceUrl = avatarInfo.getVoiceUrl();
                        int tmpVoicePlayTime = avatarInfo.getVoicePlayTime();


                        CommonAvatarView avatarView = view.findViewById(R.id.common_avatar_view);


                        LinearLayout baseInfoLayout = view.findViewById(R.id.layout_base_info);
                        LinearLayout avatarBaseInfoLayout = view.findViewById(R.id.layout_avatar_base_info);
                        View viewGradientTopCover = view.findViewById(R.id.view_gradient_top_cover);


                        // The background is set before the null-user return, so even a page
                        // without a user gets the themed background.
                        if (AppCache.isDarkMode()) {
                            view.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
                        }else{
                            view.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));

                        }

                        AppLog.logInfo("[AA]loadBanner 1");

                        if (userBean == null) {
                            return;
                        }

                        String name = userBean.getName();
                        String gender = userBean.getGenders();
                        AppLog.logInfo("[AA]loadBanner gender=" + gender);

                        String age = userBean.getAge();
                        String userLevel = userBean.getUserLevel();
                        String pastTime = userBean.getPastTime();
                        String certification = userBean.getCertification();
                        String city = userBean.getCity();
                        String distance = userBean.getDistance();
                        // On your own profile, age, gender and city come from the app cache, not
                        // from userBean. An age privacy setting of 2 blanks the age. A missing
                        // privacy config falls back to a default bean.
                        if (isMyProfile2) {
                            // 我的资料
                            age = "" + TimeUtils.getAgeInYears(AppCache.getBirthday());
                            // 个人设置，年龄保护
                            PrivacyConfigBean privacyConfigBean = AppCache.getPrivacyConfig();
                            if (privacyConfigBean == null) {
                                privacyConfigBean = new PrivacyConfigBean();
                            }
                            int ageVisibility = privacyConfigBean.getAGE();
                            if(ageVisibility==2){
                                // 不显示
                                age = "";
                            }
                            gender = "" + AppCache.getGender();
                            city = AppCache.getCity();
                        }

                        StringBuffer fullName = new StringBuffer();
                        if (!TextUtils.isEmpty(name)) {
                            // A name that equals the IM name is not appended.
                            if(!name.equals(userBean.getImName())) {
                                // 名称不是IM生成名称时，使用
                                fullName.append(name);
                            }
                        }



                        String genderTitle = AppCache.getGenderTitle(gender);
                        AppLog.logInfo("[AA]loadBanner 2");



                        if (!isInfo) {
                            // 头像页
                            AppLog.logInfo("[AA]loadBanner 4");

                            
                            mViewTopCover.setVisibility(View.GONE);
                            // Only the last media page shows the avatar base-info row, and only on
                            // a full refresh. Its layout is kept in guideLayoutRow so the scroll
                            // listener can toggle it later. With pageCount 4 this is position 2.
                            if (position == (pageCount - 2) && !isPendingRefresh) {
                                avatarBaseInfoLayout.setVisibility(View.VISIBLE);
                                guideLayoutRow = avatarBaseInfoLayout;

                            } else {
                                avatarBaseInfoLayout.setVisibility(View.GONE);
                            }
                            avatarView.setVisibility(View.VISIBLE);
                            baseInfoLayout.setVisibility(View.GONE);
                            viewGradientTopCover.setVisibility(View.VISIBLE);



                            FontRegularTextView tvName1 = view.findViewById(R.id.tv_name_1);
                            FontRegularTextView tvGender1 = view.findViewById(R.id.tv_gender_1);
                            FontMediueTextView tvAge1 = view.findViewById(R.id.tv_age_1);
                            FontRegularTextView2 tvGender2_1 = view.findViewById(R.id.tv_gender_2_1);



                            ImageView ivClose1 = view.findViewById(R.id.iv_close_1);
                            ImageView ivPlus1 = view.findViewById(R.id.iv_plus_1);
                            ImageView ivCertification1 = view.findViewById(R.id.iv_certification_1);



                            ImageView ivDot1 = view.findViewById(R.id.iv_dot_1);
                            FontMediueTextView tvOnlineState1 = view.findViewById(R.id.tv_online_state_1);
                            LinearLayout layoutOnlineState1 = view.findViewById(R.id.layout_online_state_1);
                            LinearLayout layoutShowActiveStatus1 = view.findViewById(R.id.layout_show_active_status_1);
                            FontRegularTextView2 tvLocation1 = view.findViewById(R.id.tv_location_1);


                            FontBoldTextView tvGetActiveStatus1 = view.findViewById(R.id.tv_get_active_status_1);
                            // findViewById can return null here, so the underline and gradient are
                            // only applied when the view exists.
                            if (tvGetActiveStatus1 != null) {
                                tvGetActiveStatus1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                tvGetActiveStatus1.getPaint().setAntiAlias(true);

                                TextViewGradient.applyGradient(tvGetActiveStatus1, ResourceUtils.getColor2(R.color.text_gradient_start_color),
                                        ResourceUtils.getColor2(R.color.text_gradient_end_color));
                            }



                            layoutShowActiveStatus1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    openPayPage(10);
                                    
                                }
                            });


                            // This collapses the drag view, and any exception from collapsing is
                            // only logged.
                            ivClose1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                      if (dragView != null){
                                          // 收起详情
                                          dragView.collapse();
                                      }
                                    }catch (Exception e){
                                        e.printStackTrace();;
                                    }
                                    
                                }
                            });



                            String url = avatarInfo.getUrl();


                            avatarInfo.getMid();

                            avatarView.loadAvatar(url,  userBean.getDefColor());

                            // 左右点击
                            if (avatarListener != null) {
                                avatarView.setLeftAndRightClickListener(avatarListener);
                            }

                            tvName1.setVisibility(View.GONE);
                            tvGender2_1.setVisibility(View.GONE);
                            tvGender1.setVisibility(View.VISIBLE);
                            tvGender1.setText(genderTitle);

                            // The age is shown only if it is non-empty, shorter than four
                            // characters and not "0". Example: "27" is shown, while "0" or "1000"
                            // is hidden.
                            if (!TextUtils.isEmpty(age) && age.length() < 4 && !"0".equals(age)) {
                                tvAge1.setText(age);
                                tvAge1.setVisibility(View.VISIBLE);
                            } else {
                                tvAge1.setVisibility(View.GONE);
                            }

                            // A formatted distance takes priority. The city is used only when the
                            // distance is missing or formats to an empty string. When both are
                            // empty, the location line is hidden.
                            StringBuffer location = new StringBuffer();
                            String distanceValue = "";
                            if (!TextUtils.isEmpty(distance)) {
                                distanceValue = AppCache.formatDistance(distance);
                                if(!TextUtils.isEmpty(distanceValue)){
                                    location.append(distanceValue);
                                }
                            }

                            if (TextUtils.isEmpty(distanceValue) && !TextUtils.isEmpty(city)) {
                                // 显示城市
                                location.append(city);
                            }

                            if(TextUtils.isEmpty(location.toString())){
                                tvLocation1.setText("");
                                tvLocation1.setVisibility(View.GONE);
                            }else {
                                tvLocation1.setText(location.toString());
                                tvLocation1.setVisibility(View.VISIBLE);
                            }


                            if(isMyProfile2) {
                                if (isCertified()) {
                                    // 认证
                                    ivCertification1.setVisibility(View.VISIBLE);
                                }
                                if (AppCache.isPlus()) {
                                    ivPlus1.setVisibility(View.VISIBLE);
                                } else {
                                    ivPlus1.setVisibility(View.GONE);
                                }
                            }else{
                                if (AppCache.isPlusLevel(userLevel)) {
                                    ivPlus1.setVisibility(View.VISIBLE);
                                } else {
                                    ivPlus1.setVisibility(View.GONE);
                                }

                                if (!AppCache.isEmpty(certification)) {
                                    if (certification.equals("1")) {
                                        // 认证
                                        ivCertification1.setVisibility(View.VISIBLE);
                                    }
                                }
                            }


                            // Online status is only shown to elite viewers. An activeCode of 0
                            // gives a solid dot with coloured text, 1 gives a stroked dot, and any
                            // other value hides the row. Non-elite viewers see the prompt to
                            // unlock active status instead.
                            if(AppCache.isElite()) {
                                // 显示在线状态
                                if (activeCode2 == 0) {
                                    if(AppCache.isElite()) {
                                        layoutOnlineState1.setVisibility(View.VISIBLE);
                                        tvOnlineState1.setText(pastTime);
                                        ivDot1.setImageResource(R.drawable.dot_green);
                                        tvOnlineState1.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
                                    }else{
                                        layoutOnlineState1.setVisibility(View.GONE);
                                    }

                                } else if (activeCode2 == 1) {
                                    if(AppCache.isElite()) {
                                        layoutOnlineState1.setVisibility(View.VISIBLE);
                                        tvOnlineState1.setText(pastTime);
                                        tvOnlineState1.setTextColor(ResourceUtils.getColor2(R.color.white));
                                        ivDot1.setImageResource(R.drawable.dot_green_stroke);
                                    }else{
                                        layoutOnlineState1.setVisibility(View.GONE);
                                    }

                                } else {
                                    // 异常、离线
                                    tvOnlineState1.setText("");
                                    layoutOnlineState1.setVisibility(View.GONE);
                                }

                            }else{
                                layoutShowActiveStatus1.setVisibility(View.VISIBLE);
                                layoutOnlineState1.setVisibility(View.GONE);

                            }


                        }else{
                            // 详情页
                            AppLog.logInfo("[AA]loadBanner 3");

               
                            avatarView.setVisibility(View.GONE);
                            baseInfoLayout.setVisibility(View.VISIBLE);
                            avatarBaseInfoLayout.setVisibility(View.GONE);
                            viewGradientTopCover.setVisibility(View.GONE);




                            MyScrollView scrollView = view.findViewById(R.id.msv);
                            scrollView.setOnMyScrollViewClickListener(new MyScrollView.OnMyScrollViewClickListener() {
                                // The tap is acted on after 150 ms rather than at once. That gives
                                // the voice player's onVoicePlay time to set isGuideVisible, so a
                                // tap that started audio does not also page back. The flag is
                                // cleared after every check, so it only covers one tap.
                                @Override
                                public void onTopClick() {
                                    // 延迟判断，点击的是语音按钮时不切换页面
                                    bannerHandler.removeCallbacksAndMessages(null);
                                    bannerHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLog.logInfo("[VVV]mIsClickVoiceBtn2=" + isGuideVisible);
                                            if(!isGuideVisible) {
                                                bannerPrevious();
                                            }
                                            isGuideVisible = false;
                                        }
                                    }, 150);

                                }
                            });



                            // bio
                            FontMediueTextView2 tvBio = view.findViewById(R.id.tv_bio);
                            LinearLayout layoutOtherInfo = view.findViewById(R.id.layout_other_info);
                            VoicePlayerView voicePlayerView = view.findViewById(R.id.voice_player);


                            FontRegularTextView tvName = view.findViewById(R.id.tv_name);
                            FontRegularTextView tvGender = view.findViewById(R.id.tv_gender);
                            FontMediueTextView tvAge = view.findViewById(R.id.tv_age);
                            FontRegularTextView2 tvGender2 = view.findViewById(R.id.tv_gender_2);

                            ImageView ivCloseDetail = view.findViewById(R.id.iv_close);
                            ImageView ivPlus = view.findViewById(R.id.iv_plus);
                            ImageView ivCertification = view.findViewById(R.id.iv_certification);
                            ImageView ivDot = view.findViewById(R.id.iv_dot);
                            FontMediueTextView tvOnlineState = view.findViewById(R.id.tv_online_state);
                            LinearLayout layoutOnlineState = view.findViewById(R.id.layout_online_state);
                            LinearLayout layoutShowActiveStatus = view.findViewById(R.id.layout_show_active_status);

                            FontRegularTextView2 tvLocation = view.findViewById(R.id.tv_location);



                            LinearLayout layoutBioAndVoice = view.findViewById(R.id.layout_bio_and_voice);
                            XFlowLayout flowLayoutKinks = view.findViewById(R.id.flow_layout_kinks);
                            XFlowLayout flowLayoutBasics = view.findViewById(R.id.flow_layout_basics);
                            RecyclerView recyclerViewQA = view.findViewById(R.id.recycler_view_qa);



                            FontMediueTextView2 tvRelationTime = view.findViewById(R.id.tv_relation_time);
                            FontMediueTextView tvReport = view.findViewById(R.id.tv_report_and_block);
                            View viewRelationDividerLine = view.findViewById(R.id.view_relation_time_divider_line);
                            View viewDividerLineReport1 = view.findViewById(R.id.view_divider_line_report_1);
                            View viewDividerLineReport2 = view.findViewById(R.id.view_divider_line_report_2);


                            // 订阅到精英
                            footerLayout = view.findViewById(R.id.layout_footer);
                            LinearLayout layoutFooterBg = view.findViewById(R.id.layout_footer_bg);
                            CustomDlgBgView2 viewFooterBg = view.findViewById(R.id.footer_bg_view);
                            FontBoldTextView tvFooterTitle = view.findViewById(R.id.tv_footer_title);
                            FontSemiBoldTextView tvFooterInfo = view.findViewById(R.id.tv_footer_info);

                            // The "subscribe to elite" footer appears only when a non-elite viewer
                            // is looking at someone else's profile. footerLayout keeps the footer
                            // of the info page bound most recently.
                            if(!isMyProfile2 && !AppCache.isElite()){
                                FontBoldTextView tvSubscribeToElite = view.findViewById(R.id.tv_footer_subscribe_to_elite);
                                footerLayout.setVisibility(View.VISIBLE);
                                tvSubscribeToElite.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openPayPage(25);
                                    }
                                });
                            }else {
                                footerLayout.setVisibility(View.GONE);
                            }

                            AppLog.logInfo("[SSS]mRelationTimeTitle=" + relationTimeTitle);
                            if (!TextUtils.isEmpty(relationTimeTitle)) {
                                // 匹配时间
                                tvRelationTime.setText(relationTimeTitle);
                                tvRelationTime.setVisibility(View.VISIBLE);
                                viewRelationDividerLine.setVisibility(View.VISIBLE);
                            } else {
                                tvRelationTime.setVisibility(View.GONE);
                                viewRelationDividerLine.setVisibility(View.GONE);
                            }


                            if (isMyProfile2 || isBlock2) {
                                // 我的资料、已拉黑
                                tvReport.setVisibility(View.GONE);

                                viewDividerLineReport1.setVisibility(View.GONE);
                                viewDividerLineReport2.setVisibility(View.GONE);
                            }

                            tvReport.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    showReportDialog();
                                }
                            });

                            ivCloseDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try{
                                        if (dragView != null){
                                            // 收起详情
                                            dragView.collapse();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();;
                                    }

                                }
                            });

                            layoutShowActiveStatus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                      openPayPage(10);
           
                                }
                            });

                            FontBoldTextView tvGetActiveStatus = view.findViewById(R.id.tv_get_active_status);
                            if (tvGetActiveStatus != null) {
                                tvGetActiveStatus.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                tvGetActiveStatus.getPaint().setAntiAlias(true);

                                TextViewGradient.applyGradient(tvGetActiveStatus, ResourceUtils.getColor2(R.color.text_gradient_start_color),
                                        ResourceUtils.getColor2(R.color.text_gradient_end_color));
                            }


                            if (AppCache.isDarkMode()) {
                                ivCloseDetail.setImageResource(R.drawable.arrow_down_w);
                                ivPlus.setImageResource(R.drawable.ic_plus_card);
                                ivCertification.setImageResource(R.drawable.ic_verification_label_for_card);

                                tvAge.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));
                                tvName.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));
                                tvGender.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));
                                tvLocation.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));
                                layoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));


                                tvBio.setTextColor(ResourceUtils.getColor2(R.color.white));
                                viewRelationDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                                viewDividerLineReport1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                                viewDividerLineReport2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
                                tvRelationTime.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
                                tvReport.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));

                                viewFooterBg.setCircleRadioAndDefColor(94.f, new int[]{0xFF310C4D, 0xFF310C4D});
                                tvFooterTitle.setTextColor(ResourceUtils.getColor2(R.color.white));
                                tvFooterInfo.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
                            } else {
                                ivCloseDetail.setImageResource(R.drawable.arrow_down_b);
                                ivPlus.setImageResource(R.drawable.ic_plus_card_b);
                                ivCertification.setImageResource(R.drawable.ic_verification_label_for_card_b);

                                tvAge.setTextColor(ResourceUtils.getColor2(R.color.black));
                                tvName.setTextColor(ResourceUtils.getColor2(R.color.black));
                                tvGender.setTextColor(ResourceUtils.getColor2(R.color.black));
                                tvLocation.setTextColor(ResourceUtils.getColor2(R.color.black));
                                layoutOtherInfo.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
                                tvBio.setTextColor(ResourceUtils.getColor2(R.color.black));
                                viewRelationDividerLine.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                                viewDividerLineReport1.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                                viewDividerLineReport2.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
                                tvRelationTime.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                                tvReport.setTextColor(ResourceUtils.getColor2(R.color.color_bd));

                                viewFooterBg.setCircleRadioAndDefColor(94.f, new int[]{0xFFECFBFF, 0xFFECFBFF});
                                tvFooterTitle.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                                tvFooterInfo.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                            }

                            // QA
                            List<QABean> qaItems = new ArrayList<>();
                            QAListAdapter qaAdapter = new QAListAdapter(mXBanner.getContext(), qaItems);
                            recyclerViewQA.setAdapter(qaAdapter);


                            // The layout manager refuses vertical scrolling and nested scrolling
                            // is off, so the list grows to full height inside the enclosing scroll
                            // view.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(mXBanner.getContext()) {
                                @Override
                                public boolean canScrollVertically() {
                                    // 禁止滚动
                                    return false;
                                }
                            };


                            final LabelAdapter basicsAdapter = new LabelAdapter();
                            final LabelAdapter kinksAdapter = new LabelAdapter();

                            final List<ProfileItemLabelBean> basicsItems = new ArrayList<>();
                            final List<ProfileItemLabelBean> kinksItems = new ArrayList<>();

                            recyclerViewQA.setLayoutManager(layoutManager);
                            recyclerViewQA.setHasFixedSize(true);
                            recyclerViewQA.setNestedScrollingEnabled(false);

                            int dp40Px = ScreenUtils.dpToPixelsRounded(mXBanner.getContext(), 40);
                            recyclerViewQA.addItemDecoration(new MyRecycleViewDivider(mXBanner.getContext(), LinearLayoutManager.VERTICAL, dp40Px, -1));


                            flowLayoutBasics.setAdapter(basicsAdapter);

                            flowLayoutKinks.setAdapter(kinksAdapter);


                            tvName.setVisibility(View.GONE);
                            tvGender2.setVisibility(View.GONE);
                            tvGender.setVisibility(View.VISIBLE);
                            tvGender.setText(genderTitle);

                            if (!TextUtils.isEmpty(age) && age.length() < 4 && !"0".equals(age)) {
                                tvAge.setText(age);
                                tvAge.setVisibility(View.VISIBLE);
                            } else {
                                tvAge.setVisibility(View.GONE);
                            }


                            StringBuffer location = new StringBuffer();
                            String distanceValue = "";
                            if (!TextUtils.isEmpty(distance)) {
                                distanceValue = AppCache.formatDistance(distance);
                                if(!TextUtils.isEmpty(distanceValue)){
                                    location.append(distanceValue);
                                }
                            }

                            if (TextUtils.isEmpty(distanceValue) && !TextUtils.isEmpty(city)) {
                                // 显示城市
                                location.append(city);
                            }

                            if(TextUtils.isEmpty(location.toString())){
                                tvLocation.setText("");
                                tvLocation.setVisibility(View.GONE);
                            }else {
                                tvLocation.setText(location.toString());
                                tvLocation.setVisibility(View.VISIBLE);
                            }

                            if (isMyProfile2) {
                                if (isCertified()) {
                                    // 认证
                                    ivCertification.setVisibility(View.VISIBLE);
                                }
                                if (AppCache.isPlus()) {
                                    ivPlus.setVisibility(View.VISIBLE);
                                } else {
                                    ivPlus.setVisibility(View.GONE);
                                }
                            } else {
                                if (AppCache.isPlusLevel(userLevel)) {
                                    ivPlus.setVisibility(View.VISIBLE);
                                } else {
                                    ivPlus.setVisibility(View.GONE);
                                }

                                if (!AppCache.isEmpty(certification)) {
                                    if (certification.equals("1")) {
                                        // 认证
                                        ivCertification.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            if(!AppCache.isElite()) {
                                layoutShowActiveStatus.setVisibility(View.VISIBLE);
                                layoutOnlineState.setVisibility(View.GONE);

                            }else {
                                // 显示在线状态
                                if (activeCode2 == 0) {
                                    if (AppCache.isElite()) {
                                        layoutOnlineState.setVisibility(View.VISIBLE);
                                        tvOnlineState.setText(pastTime);
                                        ivDot.setImageResource(R.drawable.dot_green);
                                        tvOnlineState.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
                                    } else {
                                        layoutOnlineState.setVisibility(View.GONE);
                                    }


                                } else if (activeCode2 == 1) {
                                    if (AppCache.isElite()) {
                                        layoutOnlineState.setVisibility(View.VISIBLE);
                                        tvOnlineState.setText(pastTime);

                                        if (AppCache.isDarkMode()) {
                                            tvOnlineState.setTextColor(ResourceUtils.getColor2(R.color.color_alpha_white));
                                        }else{
                                            tvOnlineState.setTextColor(ResourceUtils.getColor2(R.color.black));

                                        }

                                        ivDot.setImageResource(R.drawable.dot_green_stroke);
                                    } else {
                                        layoutOnlineState.setVisibility(View.GONE);
                                    }


                                } else {
                                    // 异常、离线
                                    layoutOnlineState.setVisibility(View.GONE);
                                    tvOnlineState.setText("");
                                }
                            }





                            String bio = userBean.getSlogan();

                            // 会员详情，故事（签名）
                            if(layoutBioAndVoice != null) {
                                boolean hasBioOrVoice = false;
                                if (tvBio != null) {
                                    // The literal LUCKY_NULL_STR is treated the same as an empty
                                    // bio and hides the text.
                                    if (TextUtils.isEmpty(bio) || "LUCKY_NULL_STR".equals(bio)) {
                                        // 特殊，显示的是空字符串
                                        tvBio.setVisibility(View.GONE);
                                    } else {
                                        tvBio.setText(bio);
                                        tvBio.setVisibility(View.VISIBLE);
                                        hasBioOrVoice = true;


                                        // Flipping is switched on by a bio, basic chips, kinks, or
                                        // another user's QA. Nothing in this binding switches it
                                        // off again.
                                        setFlipEnabled(true);

                                    }
                                }

                                // A voice URL alone is enough to show the bio and voice block,
                                // even without a bio.
                                if (!TextUtils.isEmpty(tmpVoiceUrl)) {
                                    hasBioOrVoice = true;
                                }
                                if (hasBioOrVoice) {
                                    layoutBioAndVoice.setVisibility(View.VISIBLE);

                                } else {
                                    layoutBioAndVoice.setVisibility(View.GONE);
                                }
                            }



                            if (TextUtils.isEmpty(tmpVoiceUrl)) {
                                voicePlayerView.setVisibility(View.GONE);
                            } else {
                                voicePlayerView.setVisibility(View.VISIBLE);
                                voicePlayerView.setVoiceData(tmpVoiceUrl, tmpVoicePlayTime);

                                // 语音播放相关按钮
                                voicePlayerView.setVoicePlayerListener(new VoicePlayerView.VoicePlayerListener() {
                                    @Override
                                    public void onVoicePlay(VoicePlayerView view) {
                                        // This marks the current tap as a voice tap so the delayed
                                        // top-tap runnable skips bannerPrevious. That runnable
                                        // resets the flag.
                                        isGuideVisible = true;

                                        AppLog.logInfo("[VVV]mIsClickVoiceBtn=" + isGuideVisible);
                                    }

                                    @Override
                                    public void onVoiceWarning(VoicePlayerView view) {

                                    }

                                    @Override
                                    public void onVoiceSave(VoicePlayerView view) {

                                    }

                                    @Override
                                    public void onVoiceDelete(VoicePlayerView view) {

                                    }
                                });
                            }




                            // height
                            String height = userBean.getHeight();
                            // ethnicity
                            String ethnicity = userBean.getEthnicity();

                            // somatotype
                            String bodyType = userBean.getBodyType();

                            String relationship = userBean.getRelationship();

                            String education = userBean.getEducation();
                            String religion = userBean.getReligion();
                            String school = userBean.getSchool();
                            String occupation = userBean.getOccupation();
                            String drinking = userBean.getDrinking();
                            String smoking = userBean.getSmoking();
                            String drugs = userBean.getDrugs();
                            String std_status = userBean.getStdStatus();
                            String std_check = userBean.getStdCheck();

                            String qaJson = null;
                            String kinks = userBean.getKinks();

                            ConfigurationsBean configurationsBean = AppCache.getConfigurations();


                            ConfigurationsBean.UserBean configUser = null;
                            List<QABean> qaBeans = null;
                            if (configurationsBean != null) {
                                configUser = configurationsBean.getUser();
                                qaBeans = configurationsBean.getQa();
                            }
                            // This turns false as soon as any chip is created, so it matches
                            // basicsItems being non-empty.
                            boolean emptyFlag = true;
                            ProfileItemLabelBean labelHeight = null, labelSchool = null,
                                    labelOccupation = null,
                                    labelEthnicity = null, labelBodyType = null, labelRelationship = null,
                                    labelEducation = null, labelReligion = null, labelDrinking = null,
                                    labelSmoking = null, labelDrugs = null, labelStdStatus = null,
                                    labelStdCheck = null;

                            // The height is parsed as a float and then truncated to an int, so
                            // "170.9" becomes 170. Your own profile uses the preferred unit, and
                            // others use the default format. Text that is not a number leaves
                            // displayValue empty, so no height chip is made.
                            if (!TextUtils.isEmpty(height)) {
                                int heightValue = 0;
                                String displayValue = "";
                                try {
                                    heightValue = (int) Float.parseFloat(height);
                                    if (isMyProfile2) {
                                        displayValue = UnitConverter2.formatHeightPreferred(heightValue);
                                    } else {
                                        displayValue = UnitConverter2.formatHeight(heightValue);
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    displayValue = "";
                                }

                                if (!TextUtils.isEmpty(displayValue)) {
                                    emptyFlag = false;
                                    if (AppCache.isDarkMode()) {
                                        labelHeight = new ProfileItemLabelBean(R.drawable.ic_profile_height_dark, displayValue);
                                    } else {
                                        labelHeight = new ProfileItemLabelBean(R.drawable.ic_profile_height, displayValue);
                                    }
                                }
                            }

                            // School
                            if (!TextUtils.isEmpty(school)) {
                                emptyFlag = false;
                                if (AppCache.isDarkMode()) {
                                    labelSchool = new ProfileItemLabelBean(R.drawable.ic_profile_school_dark, school);
                                } else {
                                    labelSchool = new ProfileItemLabelBean(R.drawable.ic_profile_school, school);
                                }
                            }

                            // 职业
                            if (!TextUtils.isEmpty(occupation)) {
                                emptyFlag = false;
                                if (AppCache.isDarkMode()) {
                                    labelOccupation = new ProfileItemLabelBean(R.drawable.ic_profile_occupation_dark, occupation);
                                } else {
                                    labelOccupation = new ProfileItemLabelBean(R.drawable.ic_profile_occupation, occupation);
                                }
                           
                            }


                            // Chips that use labels from the configuration are only built when the
                            // configurations have a user section. Without one, only height, school
                            // and occupation can appear.
                            if (configUser != null) {

                                // ethnicity 种族
                                if (!TextUtils.isEmpty(ethnicity) && !ethnicity.equals("10")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getEthnicity(), ethnicity);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelEthnicity = new ProfileItemLabelBean(R.drawable.ic_profile_ethnicity_dark, labelBean.getLabel());
                                        } else {
                                            labelEthnicity = new ProfileItemLabelBean(R.drawable.ic_profile_ethnicity, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Somatotype (Body Type)
                                if (!TextUtils.isEmpty(bodyType) && !bodyType.equals("9")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getSomatotype(), bodyType);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelBodyType = new ProfileItemLabelBean(R.drawable.ic_profile_body_type_dark, labelBean.getLabel());
                                        } else {
                                            labelBodyType = new ProfileItemLabelBean(R.drawable.ic_profile_body_type, labelBean.getLabel());

                                        }

                                    }
                                }

                                // Relationship
                                if (!TextUtils.isEmpty(relationship) && !relationship.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getRelationship(), relationship);
                                    if (labelBean != null) {
                                        emptyFlag = false;

                                        if (AppCache.isDarkMode()) {
                                            labelRelationship = new ProfileItemLabelBean(R.drawable.ic_profile_relationship_dark, labelBean.getLabel());
                                        } else {
                                            labelRelationship = new ProfileItemLabelBean(R.drawable.ic_profile_relationship, labelBean.getLabel());
                                        }
                                        
                                    }
                                }




                                // Education
                                if (!TextUtils.isEmpty(education) && !education.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getEducation(), education);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelEducation = new ProfileItemLabelBean(R.drawable.ic_profile_education_dark, labelBean.getLabel());
                                        } else {
                                            labelEducation = new ProfileItemLabelBean(R.drawable.ic_profile_education, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Religion
                                if (!TextUtils.isEmpty(religion) && !religion.equals("11")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getReligion(), religion);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelReligion = new ProfileItemLabelBean(R.drawable.ic_profile_religion_dark, labelBean.getLabel());
                                        } else {
                                            labelReligion = new ProfileItemLabelBean(R.drawable.ic_profile_religion, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Drinking
                                if (!TextUtils.isEmpty(drinking) && !drinking.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getDrinking(), drinking);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelDrinking = new ProfileItemLabelBean(R.drawable.ic_profile_drinking_dark, labelBean.getLabel());
                                        } else {
                                            labelDrinking = new ProfileItemLabelBean(R.drawable.ic_profile_drinking, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Smoking
                                if (!TextUtils.isEmpty(smoking) && !smoking.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getSmoking(), smoking);
                                    if (labelBean != null) {
                                        emptyFlag = false;

                                        if (AppCache.isDarkMode()) {
                                            labelSmoking = new ProfileItemLabelBean(R.drawable.ic_profile_smoking_dark, labelBean.getLabel());
                                        } else {
                                            labelSmoking = new ProfileItemLabelBean(R.drawable.ic_profile_smoking, labelBean.getLabel());
                                        }
                                        
                                    }
                                }


                                // Drugs
                                if (!TextUtils.isEmpty(drugs) && !drugs.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getDrugs(), drugs);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelDrugs = new ProfileItemLabelBean(R.drawable.ic_profile_drugs_dark, labelBean.getLabel());
                                        } else {
                                            labelDrugs = new ProfileItemLabelBean(R.drawable.ic_profile_drugs, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Std_Status
                                if (!TextUtils.isEmpty(std_status) && !std_status.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getStd_status(), std_status);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelStdStatus = new ProfileItemLabelBean(R.drawable.ic_profile_std_status_dark, labelBean.getLabel());
                                        } else {
                                            labelStdStatus = new ProfileItemLabelBean(R.drawable.ic_profile_std_status, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                                // Std_Check
                                if (!TextUtils.isEmpty(std_check) && !std_check.equals("4")) {
                                    LabelBean labelBean = LabelBean.getLabelBeanByValue(configUser.getStd_check(), std_check);
                                    if (labelBean != null) {
                                        emptyFlag = false;
                                        if (AppCache.isDarkMode()) {
                                            labelStdCheck = new ProfileItemLabelBean(R.drawable.ic_profile_std_check_dark, labelBean.getLabel());
                                        } else {
                                            labelStdCheck = new ProfileItemLabelBean(R.drawable.ic_profile_std_check, labelBean.getLabel());
                                        }
                                        
                                    }
                                }

                            }


                            List<QABean> userQABeans = null;

                            // Chips are shown in a fixed order that differs from the order they
                            // are built in: height, ethnicity, body type, relationship, education,
                            // religion, school, occupation, drinking, smoking, drugs, STD status,
                            // STD check.
                            basicsItems.clear();

                            if (labelHeight != null) {
                                basicsItems.add(labelHeight);
                            }
                            if (labelEthnicity != null) {
                                basicsItems.add(labelEthnicity);
                            }
                            if (labelBodyType != null) {
                                basicsItems.add(labelBodyType);
                            }
                            if (labelRelationship != null) {
                                basicsItems.add(labelRelationship);
                            }
                            if (labelEducation != null) {
                                basicsItems.add(labelEducation);
                            }
                            if (labelReligion != null) {
                                basicsItems.add(labelReligion);
                            }
                            if (labelSchool != null) {
                                basicsItems.add(labelSchool);
                            }
                            if (labelOccupation != null) {
                                basicsItems.add(labelOccupation);
                            }
                            if (labelDrinking != null) {
                                basicsItems.add(labelDrinking);
                            }
                            if (labelSmoking != null) {
                                basicsItems.add(labelSmoking);
                            }
                            if (labelDrugs != null) {
                                basicsItems.add(labelDrugs);
                            }
                            if (labelStdStatus != null) {
                                basicsItems.add(labelStdStatus);
                            }
                            if (labelStdCheck != null) {
                                basicsItems.add(labelStdCheck);
                            }

                            basicsAdapter.setItems(basicsItems);
                            if (!emptyFlag) {
                                flowLayoutBasics.setVisibility(View.VISIBLE);
                            } else {
                                flowLayoutBasics.setVisibility(View.GONE);
                            }

                            if(basicsItems.size()>0){
                                setFlipEnabled(true);

                            }










                            // Item Kinks
                            kinksItems.clear();
                            // Each kink becomes a chip with no icon (-1). The flow layout is shown
                            // only when at least one kink exists.
                            List<String> kinksNameArray = AppCache.splitToList(kinks);
                            if (kinksNameArray != null) {
                                int size = kinksNameArray.size();
                                for (int i = 0; i < size; i++) {
                                    kinksItems.add(new ProfileItemLabelBean(-1, kinksNameArray.get(i)));
                                }

                                kinksAdapter.setItems(kinksItems);
                                if (kinksItems.size() > 0) {
                                    flowLayoutKinks.setVisibility(View.VISIBLE);
                                    setFlipEnabled(true);
                                }
                            }



                            // 创建答案
                            if (isMyProfile2) {
                                if (qaBeans != null) {
                                    qaJson = userBean.getQa();
                                    if (!TextUtils.isEmpty(qaJson)) {
                                        userQABeans = QABean.createQAList(qaJson);
                                    }
                                    int erpQASize = qaBeans.size();
                                    // If your QA JSON is empty or does not parse, userQABeans
                                    // stays null and no filtering happens. The full configured
                                    // list still reaches the adapter, but the RecyclerView is
                                    // hidden by the check further down.
                                    if (userQABeans != null) {
                                        // 配置中的问题，删除我没有回答的问题后再展示
                                        for (int i = (erpQASize - 1); i >= 0; i--) {
                                            QABean erpQABean = qaBeans.get(i);
                                            boolean findQA = false;
                                            if (erpQABean != null) {
                                                for (QABean userQABean : userQABeans) {
                                                    if (userQABean != null) {
                                                        String id = erpQABean.getId();
                                                        // 会员回答的
                                                        if (!TextUtils.isEmpty(id) && id.equals(userQABean.getId())) {
                                                            String answerText = userQABean.getAnswer();

                                                            if (!TextUtils.isEmpty(answerText)) {
                                                                findQA = true;
                                                                // 找到答案
                                                                erpQABean.setAnswer(answerText);
                                                            }
                                                            // The search stops at the first answer with a
                                                            // matching id, even when that answer is empty. A
                                                            // later duplicate id with a real answer is never
                                                            // looked at.
                                                            break;

                                                        }
                                                    }
                                                }

                                            }

                                            if (!findQA) {
                                                // 没有回答问题，不显示
                                                qaBeans.remove(i);
                                            }
                                        }
                                    }


                                    qaItems.clear();
                                    qaItems.addAll(qaBeans);
                                    qaAdapter.notifyDataSetChanged();

                                    if (userQABeans != null && qaBeans.size() > 0) {
                                        recyclerViewQA.setVisibility(View.VISIBLE);
                                    } else {
                                        recyclerViewQA.setVisibility(View.GONE);
                                    }
                                }


                            } else {
                                // 非本人
                                qaJson = userBean.getQa();
                                // For other users, their parsed QA list is shown as is, without
                                // matching it to the configured questions.
                                if (!TextUtils.isEmpty(qaJson)) {
                                    userQABeans = QABean.createQAList(qaJson);
                                }


                                if (userQABeans != null) {
                                    qaItems.clear();
                                    qaItems.addAll(userQABeans);
                                    qaAdapter.notifyDataSetChanged();
                                    if (userQABeans.size() > 0) {
                                        recyclerViewQA.setVisibility(View.VISIBLE);
                                        setFlipEnabled(true);
                                    } else {
                                        recyclerViewQA.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    // The binding failed part way through, and the page keeps whatever was set
                    // before the exception.
                    AppLog.logInfo("[AA]loadBanner EEEEE!!");
                    e.printStackTrace();
                }

            }
        });
        mXBanner.setPageTransformer(Transformer.Default);

        // This keeps up to five pages on each side bound, so views taken from earlier bindings,
        // like guideLayoutRow and footerLayout, stay attached while nearby pages are shown.
        mXBanner.getViewPager().setOffscreenPageLimit(5);

        mXBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float percentage, int px) {

                AppLog.logInfo("onPageScrolled: pos=" + position + ",positionOffset=" + percentage + ",positionOffsetPixels=" + px);
                // While scrolling, the last media page shows its own info row and hides the top
                // info bar. The info page hides the top bar. Any other page shows the top bar only
                // when topInfoVisible is set. Nothing here runs until the last media page has been
                // bound once.
                if(guideLayoutRow != null) {
                    if (position == (pageCount - 2) && !isPendingRefresh) {
                        guideLayoutRow.setVisibility(View.VISIBLE);
                        mLayoutTopBaseInfo.setVisibility(View.GONE);
                    } else {
                        guideLayoutRow.setVisibility(View.GONE);
                        if (position == (pageCount - 1) && !isPendingRefresh) {
                            mLayoutTopBaseInfo.setVisibility(View.GONE);
                        } else {
                            if (topInfoVisible){
                                mLayoutTopBaseInfo.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.logInfo("onPageSelected: pos=" + position);
                currentPosition2 = position;


                // isAtTop can be true only on the info page, or on any page after an info-only
                // refresh, and even then only when canShowBottomBar is true.
                if ((pageCount - 1) == position || isPendingRefresh) {
                    // 底部信息
                    isAtTop = canShowBottomBar;

                } else {
                    isAtTop = false;
                }

                // In light mode the info page swaps to the "_2" button icons and backgrounds plus
                // white text, and every other page gets the default set. Dark mode leaves all of
                // these as they are.
                if (!AppCache.isDarkMode()) {
                    if (position == (pageCount - 1) && !isPendingRefresh) {

                        mIndicator.updateItemColors(true);


                        mIvUnlike.setImageResource(R.drawable.ic_profile_btn_close_2);
                        mIvLike.setImageResource(R.drawable.ic_profile_btn_like_2);

                        mIvOpChat.setImageResource(R.drawable.ic_profile_op_chat_2);
                        mIvChat.setImageResource(R.drawable.ic_profile_op_chat_2);
                        mLayoutOpChat.setBackgroundResource(R.drawable.bg_profile_op_chat_2);
                        mLayoutOpLimitedChat.setBackgroundResource(R.drawable.bg_profile_op_chat_2);
                        mTvOpChat.setTextColor(ResourceUtils.getColor2(R.color.white));
                        mTvOpLimitedChat.setTextColor(ResourceUtils.getColor2(R.color.white));

                    } else {
                        mIndicator.updateItemColors(false);

                        mIvUnlike.setImageResource(R.drawable.ic_profile_btn_close);
                        mIvLike.setImageResource(R.drawable.ic_profile_btn_like);

                        mIvOpChat.setImageResource(R.drawable.ic_profile_op_chat);
                        mIvChat.setImageResource(R.drawable.ic_profile_op_chat);
                        mLayoutOpChat.setBackgroundResource(R.drawable.bg_profile_op_chat);
                        mLayoutOpLimitedChat.setBackgroundResource(R.drawable.bg_profile_op_chat);
                        mTvOpChat.setTextColor(ResourceUtils.getColor2(R.color.color_58c));
                        mTvOpLimitedChat.setTextColor(ResourceUtils.getColor2(R.color.color_58c));

                    }
                }



                if ((pageCount - 1) == position && !isPendingRefresh) {
                    // 底部信息页

                    mViewTopCover.setVisibility(View.VISIBLE);
                } else {
                    mViewTopCover.setVisibility(View.GONE);
                }

                mViewTopCover.setVisibility(View.GONE);

                // Unlike the scroll callback, this branch shows the top info bar on every page
                // other than the last media page, whatever topInfoVisible says, and it does not
                // hide guideLayoutRow.
                if(guideLayoutRow != null) {

                    if (position == (pageCount - 2) && !isPendingRefresh) {
                        guideLayoutRow.setVisibility(View.VISIBLE);
                        mLayoutTopBaseInfo.setVisibility(View.GONE);
                    } else {
                        mLayoutTopBaseInfo.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });



        int count = avatarItems.size();

        // The indicator is only shown when there are at least two pages. Each segment is (screen
        // width - 60dp - (count - 1) * 4dp) / count, with integer division. Example: a 1080 px
        // screen at density 3 with four pages gives (900 - 36) / 4 = 216 px.
        if (count > 1) {
            int gap = 4;

            int gapPx = ScreenUtils.dpToPixelsRounded(activityContext, gap);

            mIndicator.setVisibility(View.VISIBLE);

            // 指示器宽度 = (屏幕宽度 - 左右边距 - 间隔) / 数量
            int rootGap = 60;
            // activityContext must be an Activity here, or the cast throws.
            int screenWidthPx = ScreenUtils.getScreenInfo((Activity) activityContext).getWidth();

            int screenWidthForAlbumPx = screenWidthPx - ScreenUtils.dpToPixelsRounded(activityContext, rootGap);
            int w = (screenWidthForAlbumPx - (count - 1) * gapPx) / count;

            int h = ScreenUtils.dpToPixelsRounded(this, 4);
            mIndicator.setUpWidthViewPager(mXBanner.getViewPager(), w, h);
            mIndicatorGuide.setUpWidthViewPager(mXBanner.getViewPager(), w, h);

        } else {
            mIndicator.setVisibility(View.GONE);
        }




    }
}
