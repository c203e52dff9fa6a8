/*
 * Runs the screen where the user edits their own profile: four photo slots in a draggable grid,
 * one voice clip, a bio with a character counter, a set of basic-info rows, and answers to
 * questions from the app configuration. User data comes either from AppCache.currentUserBean or
 * from a database read on a background HandlerThread. That read is handed back to the main thread
 * and into setupView, which fills the views and recomputes the profile-strength parts. Later edits
 * arrive through onActivityResult, dialogs and EventBus events from the upload and delete
 * services. Each edit adjusts one of five progress counters and posts
 * UpdateProfileTaskProgressEvent, whose handler sums the counters into AppCache. On preview or
 * exit, the photo and voice drafts are written to the cache, and the screen refuses to close until
 * at least one uploaded, non-rejected photo exists.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.migration.LocalUserDao;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.common.decoration.GridMarginForProfileDecoration;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.GotItEvent;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.SaveEvent;
import co.lorsalin.hookup.entity.event.ScrollToTopEvent;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.image.PhotoViewActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.adapter.ProfilePhotoListAdapter2;
import co.lorsalin.hookup.module.profileedit.adapter.QAEditListAdapter2;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyItemEditActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.player.AudioPlayer2;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.ProfileEditTextView;
import co.lorsalin.hookup.widgets.custom.ProfileItemView;
import co.lorsalin.hookup.widgets.custom.QuestionView;
import co.lorsalin.hookup.widgets.custom.SpScrollView;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.VoiceRecordView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.callback.LocationUploadCallback;
import app.callback.UploadCallback;
import app.callback.UploadCallback3;

import listener.BaseCallback;

import ui.DialogCallback;

import app.dialog.ChoicePhotoDialog;
import app.dialog.CommonBottomDialog;
import app.dialog.ProfileCompleteDialog;
import app.dialog.SelectQuestionDialog;
import app.dialog.TypeAnswerDialog;

import editpresenter.ProfileEditPresenter;
import editpresenter.ProfileEditPresenterImpl;

import app.presenter.ReservedContract;
import app.presenter.ReservedPresenter;
import app.presenter.UpdateUserInfoPresenter;
import app.presenter.UploadFileContract;
import app.presenter.UploadFilePresenter;
import app.presenter.UserInfoContract2;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import statusbar.StatusBarHelper;

import app.util.AppUtils;
import app.util.ClickGuard;
import app.util.AppLog;
import app.util.MediaFileUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.util.StorageUtils;
import app.util.TimeUtils;
import app.util.ToastUtils;
import app.util.UnitConverter2;

/**
 * Profile编辑页面
 * 负责：照片管理、基础信息编辑、Q&A管理、语音录制/播放管理、信息保存、预览跳转。
 */
public class ProfileEditActivity extends BaseActivity implements BaseCallback,
        LocationUploadCallback, ProfileItemView.ProfileItemListener, UploadCallback3, UploadCallback {

    /** 语音区域的布局 */
    @BindView(R.id.layout_voice)
    FrameLayout mLayoutVoice;

    /** 自定义顶部导航栏 */
    @BindView(R.id.top_bar)
    TopBar mTopBar;

    /** 根布局 */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;

    /** 年龄文字 */
    @BindView(R.id.tv_age)
    FontSemiBoldTextView mTvAge;

    /** 性别文字 */
    @BindView(R.id.tv_gender)
    FontSemiBoldTextView mTvGender;

    /** 长按提示文字 */
    @BindView(R.id.tv_hold_tip)
    FontSemiBoldTextView mTvHoldTip;

    /** 关于我文字标签 */
    @BindView(R.id.tv_label_about_me)
    FontSemiBoldTextView mTvLabelAboutMe;

    /** 我的照片文字标签 */
    @BindView(R.id.tv_label_my_photos)
    FontSemiBoldTextView mTvLabelMyPhotos;

    /** 问题区文字标签 */
    @BindView(R.id.tv_label_questions)
    FontSemiBoldTextView mTvLabelQuestions;

    /** 问题区提示文字 */
    @BindView(R.id.tv_questions_tip)
    FontMediueTextView mTvQuestionsTip;

    /** 位于Q&A中的[ANSWER QUESTIONS]的文字 */
    @BindView(R.id.tv_answer_questions)
    FontSemiBoldTextView mTvAnsQuestions;

    /** 基础信息的布局 */
    @BindView(R.id.layout_basics)
    LinearLayout mLayoutBasics;

    /** 关于我下方的分割线 */
    @BindView(R.id.view_divider_line_about_me)
    View mViewDividerLineAboutMe;

    /** [关于我]标签栏 */
    @BindView(R.id.layout_about_me_label)
    LinearLayout mLayoutAboutMeLabel;

    /** 简介输入框的布局 */
    @BindView(R.id.layout_bio)
    RelativeLayout mLayoutBio;

    /** 问题区的布局 */
    @BindView(R.id.layout_questions)
    LinearLayout mLayoutQuestions;

    /** 问题编辑提示区的布局 */
    @BindView(R.id.layout_questions_tip)
    RelativeLayout mLayoutQuestionsTip;

    /** 查看更多的箭头 */
    @BindView(R.id.iv_view_all_arrow)
    ImageView mIvViewAllArrow;

    /** [查看更多]标签 */
    @BindView(R.id.tv_view_all)
    FontMediueTextView mTvViewAll;

    /** 查看所有区域的布局 */
    @BindView(R.id.layout_view_all_root)
    RelativeLayout mLayoutViewAllRoot;

    /** 查看更多/全部按钮布局 */
    @BindView(R.id.layout_view_all)
    LinearLayout mLayoutViewAll;

    /** QA列表 */
    @BindView(R.id.recycler_view_qa)
    RecyclerView mRecyclerViewQa;

    /** QA区域的分割线 */
    @BindView(R.id.view_qa_divider)
    View mViewQADivider;

    /** [查看更多]上面的分割线 */
    @BindView(R.id.view_qa_view_all_divider)
    View mViewViewAllDivider;

    /** 照片RecyclerView */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /** 语音播放器视图 */
    @BindView(R.id.voice_player)
    VoicePlayerView mVoicePlayerView;

    /** 语音录制视图 */
    @BindView(R.id.voice_record_view)
    VoiceRecordView mVoiceRecordView;

    /** 简介编辑Edit */
    @BindView(R.id.pet_bio)
    ProfileEditTextView mPetBio;

    /** 简介输入框剩余字数显示 */
    @BindView(R.id.tv_remain_word)
    FontMediueTextView2 mTvRemainWord;

    /** 关于我违规时显示的警示图标 */
    @BindView(R.id.iv_ban_warning_about_me)
    ImageView mIvBanWarningAboutMe;

    /** 任务进度区域 */
    @BindView(R.id.task_progress)
    TaskProgressView mTaskProgressView;

    /** 关于我任务的进度提示 */
    @BindView(R.id.tv_about_task_progress)
    FontBoldTextView mTvTaskAbout;

    /** 照片任务的进度提示 */
    @BindView(R.id.tv_photos_task_progress)
    FontBoldTextView mTvTaskPhoto;

    /** 问题任务的进度提示 */
    @BindView(R.id.tv_question_task_progress)
    FontBoldTextView mTvTaskQuestion;

    /** 可滚动的内容区 */
    @BindView(R.id.scrollView)
    SpScrollView mScrollView;

    /** 年龄视图 */
    @BindView(R.id.piv_age)
    ProfileItemView mPivAge;

    /** 身高视图 */
    @BindView(R.id.piv_height)
    ProfileItemView mPivHeight;

    /** 种族视图 */
    @BindView(R.id.piv_ethnicity)
    ProfileItemView mPivEthnicity;

    /** 身体类型视图 */
    @BindView(R.id.piv_bodyType)
    ProfileItemView mPivBodyType;

    /** 感情状态视图 */
    @BindView(R.id.piv_relationship)
    ProfileItemView mPivRelationship;

    /** 教育背景视图 */
    @BindView(R.id.piv_education)
    ProfileItemView mPivEducation;

    /** 宗教视图 */
    @BindView(R.id.piv_religion)
    ProfileItemView mPivReligion;

    /** 学校视图 */
    @BindView(R.id.piv_school)
    ProfileItemView mPivSchool;

    /** 职业视图 */
    @BindView(R.id.piv_job_title)
    ProfileItemView mPivJobTitle;

    /** 饮酒视图 */
    @BindView(R.id.piv_drinking)
    ProfileItemView mPivDrinking;

    /** 吸烟视图 */
    @BindView(R.id.piv_smoking)
    ProfileItemView mPivSmoking;

    /** 毒品视图 */
    @BindView(R.id.piv_drugs)
    ProfileItemView mPivDrugs;

    /** 性病状态视图 */
    @BindView(R.id.piv_stdPositive)
    ProfileItemView mPivStdStatus;

    /** 近期性病检查视图 */
    @BindView(R.id.piv_stdTesting)
    ProfileItemView mPivStdCheck;

    public ProfileEditPresenter presenter;

    /** QA编辑的Adapter */
    private QAEditListAdapter2 qaAdapter;

    /** 照片的Adapter */
    private ProfilePhotoListAdapter2 photoAdapter;

    /** 任务列表的对话框 */
    private ProfileCompleteDialog taskDialog;

    /** 问题库显示的Dialog */
    private SelectQuestionDialog questionDialog;

    /** 问题编辑的Dialog */
    private TypeAnswerDialog questionEditDialog;

    /** 选取图片的Dialog */
    private ChoicePhotoDialog photoPickDialog;

    /** 删除头像提示的弹窗 */
    private CommonBottomDialog deleteAvatarDialog;

    /** 语音删除提示的弹窗 */
    private CommonBottomDialog deleteVoiceDialog;

    /** 封禁提示的对话框 */
    private CommonBottomDialog bannedDialog;

    /** 照片列表 */
    private ArrayList<MediaBean> photoList;

    /** Q&A列表-原始数据列表 */
    private ArrayList<QABean> allQaList;

    /** Q&A列表-显示到列表的数据列表 */
    private ArrayList<QABean> qaDisplayList;

    /** Q&A列表-发生变化的数据列表 */
    private ArrayList<QABean> changedQaList;

    /** 用户信息的请求体-部分请求 */
    private UpdateUserInfoRequest.AssistedBean assistedBean;

    /** QA Layout Manager */
    private LinearLayoutManager qaLayoutManager;

    /** 问题数据List-用户刚进入时 */
    private List<QABean> originalQaList;

    /** 语音对象 */
    private MediaBean voiceBean;

    private MediaBean gotItBean;

    /** 上传的语音文件路径 */
    private String voiceLocalPath;

    /** 上传的语音时长 */
    private int uploadVoiceLength;

    /** 播放器使用的语音地址 */
    private String voiceLocalUrl;

    /** 语音时长 */
    private int voiceDuration;

    /**
     * Last non-null bean handed to setupView; the same bean that filled the rows through
     * fillUserInfo.
     */
    private UserBean userBean;

    /** 是否处于封禁状态 */
    private boolean isBanned;

    /** 是否从任务跳转而来 */
    private boolean isFromTask;

    /** 任务类型 */
    private int taskType;

    /** 被封禁的问题ID列表 */
    private List<String> bannedQuestionIds;

    /** QA有违规的列表 */
    private List<QABean> bannedQaList;

    /**
     * Zero-based photoList index of the slot last tapped, retried or deleted. The adapter
     * callbacks report positions one higher and subtract one before storing here; -1 means nothing
     * chosen yet.
     */
    private int pendingPhotoIndex = -1;

    /**
     * Slot whose rejected photo (status -1) is being replaced. While it is 0 or more,
     * onFaceChecked reuses this slot instead of looking for an empty one, then sets it back to -1.
     */
    private int replacePhotoIndex = -1;

    /**
     * Reset to an empty string once a replacement upload has been started in onFaceChecked.
     */
    private String lastPhotoPath;

    /**
     * Additional presenters created in initViews with this activity as their view;
     * onSubclassDestroy detaches each one that is not null.
     */
    private UserInfoContract2 userInfoPresenter;
    private UploadFileContract qaPresenter;
    private ReservedContract photoPresenter;

    /**
     * queryThread owns the looper of queryHandler, so the database read for message 100 runs off
     * the main thread. mainHandler3 takes the result back on the creating thread, and uiHandler
     * runs delayed UI work. onDestroy clears the handlers and quits the thread.
     */
    private HandlerThread queryThread;
    private Handler queryHandler;
    private Handler uiHandler;
    private Handler mainHandler3;

    /** 年龄隐私设置对应的Label */
    private LabelBean ageLabel;

    // --------------------------Task---------------------------
    // 照片任务
    private int photoTaskProgress = 0;
    // 关于我任务
    private int aboutTaskProgress = 0;
    // 基础信息任务
    private int selectTaskProgress = 0;
    // 问题任务
    private int questionTaskProgress = 0;
    // 认证任务
    private int verifyTaskProgress = 0;
    // --------------------------Task---------------------------

    private boolean updatingProfile;

    /**
     * Cleared together with updatingProfile in onUpdateFailed; if both are already false, that
     * method returns before touching them.
     */
    private boolean updatingVoice;

    /** 进入页面时的原始身高 */
    private String originalHeight;
    /**
     * Bio text as loaded by setupView. The bio listener compares each edit with it to refresh the
     * about task. It stays null when the loaded bio is empty, and that switches the comparison
     * off.
     */
    private String originalSlogan;

    /**
     * Account name read from AppCache in readIntentExtras; used as the lookup key in
     * loadUserFromDb and copied into every bean that buildUserBean makes.
     */
    private String imName;
    /**
     * Value of the "type" extra from the launching intent, sent back in BannedEvent after a photo
     * upload succeeds while the ban flag is set.
     */
    private int bannedType;

    /** true为从Google Photos选取，false为从相册选取 */
    private boolean pickFromGallery = false;

    /** QA视图显示模式 */
    private int qaViewMode = 0;

    /** 是否已经提示过封禁 */
    private boolean bannedDialogShown = false;

    /**
     * Crop target size set by startCrop: the screen width, and four thirds of it as the height,
     * e.g. 1080 gives 1440.
     */
    private float cropWidth;

    private float cropHeight;

    /**
     * Slot index that the shared delete-avatar dialog acts on. It is stored here because the
     * dialog and its listener are built only once, so the listener cannot capture each new index.
     */
    private int pendingAvatarIndex;

    /**
     * Height of the visible window frame on the first layout pass, taken as the height with no
     * keyboard showing; 0 means it has not been measured yet.
     */
    public int keyboardBaseHeight = 0;
    /**
     * Baseline minus the current visible height, e.g. 2200 - 1400 = 800 pixels of keyboard.
     */
    public int keyboardHeight;

    /** 监听软键盘的开启与关闭 */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every global layout pass of the decor view. A visible height different from
            // the baseline counts as keyboard open and an equal one as closed, so the baseline is
            // only right if the first pass happens with the keyboard hidden.
            Rect r = new Rect();
            //获取当前页面窗口的显示范围
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = r.height();
            // The first pass only records the baseline and reports nothing to
            // onKeyboardHeightChanged.
            if (keyboardBaseHeight == 0) {
                keyboardBaseHeight = screenHeight;
            } else if (keyboardBaseHeight != screenHeight) {
                AppLog.logInfo("[KB]软键盘开启");
                // For example, a baseline of 2200 and a frame of 1400 report 800; returning to
                // 2200 reports 0 through the else branch.
                keyboardHeight = keyboardBaseHeight - screenHeight;
                onKeyboardHeightChanged(keyboardHeight);
            } else {
                AppLog.logInfo("[KB]软键盘关闭");
                onKeyboardHeightChanged(0);
            }
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    public void initViews() {
        // Every presenter gets this activity as its view; all are detached in onSubclassDestroy.
        presenter = new ProfileEditPresenterImpl(this);
        userInfoPresenter = new UpdateUserInfoPresenter(this);
        qaPresenter = new UploadFilePresenter(this);
        photoPresenter = new ReservedPresenter(this);
    }

    @Override
    public void onSubclassDestroy() {
        Presenter presenter1 = presenter;
        if (presenter1 != null) {
            presenter1.detachView();
        }
        Presenter presenter2 = userInfoPresenter;
        if (presenter2 != null) {
            presenter2.detachView();
        }
        Presenter presenter3 = qaPresenter;
        if (presenter3 != null) {
            presenter3.detachView();
        }
        Presenter presenter4 = photoPresenter;
        if (presenter4 != null) {
            presenter4.detachView();
        }
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    /** 根据主题设置页面元素的颜色 */
    @Override
    public void applyThemeMode(int theme) {
        // Theme 1 selects the dark palette and any other value the light one. The view-all arrow
        // is set again by updateViewAllButton, which picks its own dark or light drawable from
        // AppCache.
        if (theme == 1) {
            StatusBarHelper.setDarkMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvGender.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvAge.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvHoldTip.setTextColor(ResourceUtils.getColor2(R.color.color_ac9));
            mTvLabelAboutMe.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvLabelMyPhotos.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvLabelQuestions.setTextColor(ResourceUtils.getColor2(R.color.white));
            mTvQuestionsTip.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            mTvAnsQuestions.setTextColor(ResourceUtils.getColor2(R.color.white));
            mLayoutBasics.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider_dark));
            mViewDividerLineAboutMe.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mLayoutQuestionsTip.setBackgroundResource(R.drawable.frame_dash_dark);
            mTvViewAll.setTextColor(ResourceUtils.getColor2(R.color.white));
            mLayoutViewAll.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mViewViewAllDivider.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mViewQADivider.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            mIvViewAllArrow.setImageResource(R.drawable.arrow_down_b_2_dark);
        } else {
            StatusBarHelper.setLightMode(this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvGender.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvAge.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvHoldTip.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvLabelAboutMe.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvLabelMyPhotos.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvLabelQuestions.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvQuestionsTip.setTextColor(ResourceUtils.getColor2(R.color.black));
            mTvAnsQuestions.setTextColor(ResourceUtils.getColor2(R.color.black));
            mLayoutBasics.setDividerDrawable(ResourceUtils.getDrawable2(R.drawable.divider));
            mViewDividerLineAboutMe.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            mLayoutQuestionsTip.setBackgroundResource(R.drawable.frame_dash);
        }

        // The custom views restyle themselves from the same theme value, whichever branch ran
        // above.
        mTopBar.setTheme(theme);
        mPivAge.setTheme(theme);
        mPivHeight.setTheme(theme);
        mPivEthnicity.setTheme(theme);
        mPivBodyType.setTheme(theme);
        mPivRelationship.setTheme(theme);
        mPivEducation.setTheme(theme);
        mPivReligion.setTheme(theme);
        mPivSchool.setTheme(theme);
        mPivDrinking.setTheme(theme);
        mPivSmoking.setTheme(theme);
        mPivDrugs.setTheme(theme);
        mPivStdStatus.setTheme(theme);
        mPivStdCheck.setTheme(theme);
        mPivJobTitle.setTheme(theme);
        mTaskProgressView.setTheme(theme);
    }

    @Override
    public void init() {
        mTopBar.setTopBarListener(this);
        initHandlers();
        initViews12();
        readIntentExtras();
        AppCache.setAppStateFlag(true);
        applyThemeMode(AppCache.getThemeMode());
    }

    @Override
    public void showLoading() {

    }

    /**
     * Sets up the two-step user load. queryHandler receives message 100 on its own thread, reads
     * the database and forwards the result as message 100 to mainHandler3. mainHandler3 and
     * uiHandler bind to the looper of the calling thread, which is the main thread when called
     * from init.
     */
    private void initHandlers() {
        uiHandler = new Handler();

        mainHandler3 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == 100) {
                        UserBean userBean = null;
                        // When the database returned nothing, obj stays empty and setupView is
                        // skipped, so its finish-on-null branch is never reached from this path.
                        if (msg.obj != null) {
                            try {
                                userBean = (UserBean) msg.obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (userBean != null) {
                            setupView(userBean);
                        }
                    }
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });

        // The thread is started before its looper is requested; HandlerThread.getLooper blocks
        // until the looper exists.
        queryThread = new HandlerThread("query-handler-thread");
        queryThread.start();
        queryHandler = new Handler(this.queryThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    if (msg.what == 100) {
                        // Runs on queryThread, so the database open, read and close never block
                        // the main thread.
                        UserBean userBean = loadUserFromDb();
                        Message msg1 = Message.obtain();
                        msg1.what = 100;
                        if (userBean != null) {
                            msg1.obj = userBean;
                        }
                        // Read into a local because onDestroy on the main thread can null
                        // mainHandler3 while this thread is still reading the database; a
                        // destroyed screen simply gets no message.
                        Handler target = mainHandler3;
                        if (target != null) {
                            target.sendMessage(msg1);
                        }
                    }
                }
            }
        };
    }

    /**
     * Fills the photo slots from the cache and shows the cached voice clip. readIntentExtras calls
     * it before the user bean is available, so media appear before the text rows.
     */
    private void initData() {
        // 加载图片列表
        loadPhotoList();
        // 语音文件
        voiceBean = AppCache.getFirstUserVoiceLocal();
        updateVoiceView();
    }

    private void initViews12() {
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);

        // Gender and age come straight from AppCache rather than from the user bean, so they show
        // at once; age is in whole years from the stored birthday.
        String genderString = AppCache.getGenderTitle(AppCache.getUserGenderValue());
        int age = TimeUtils.getAgeInYears(AppCache.getBirthday());
        mTvGender.setText(genderString);
        mTvAge.setText("" + age);

        mPetBio.setEditTextHint(ResourceUtils.getString2(R.string.hint_bio));
        mPetBio.setMinHeight(ScreenUtils.dpToPixelsRounded(this, 72.0F));
        // The bio view reports both the remaining character count and the full text after each
        // change.
        mPetBio.setOnProfileTextChanged(new ProfileEditTextView.OnProfileTextChangedListener() {
            @Override
            public void onRemainChanged(int remain) {
                if (mTvRemainWord != null) {
                    mTvRemainWord.setText("" + remain);
                    // Ten or fewer remaining characters turn the counter red: 10 is red and 11
                    // uses the normal color.
                    if (remain <= 10) {
                        mTvRemainWord.setTextColor(ResourceUtils.getColor2(R.color.red));
                    } else {
                        mTvRemainWord.setTextColor(ResourceUtils.getColor2(R.color.color_bd));
                    }
                }
            }

            @Override
            public void onTextChanged2(String s) {
                // While the bio is banned (type 5), the warning depends only on whether the text
                // differs from what was loaded: any change clears the warning and reverting
                // restores it. Task progress is not touched in this branch.
                if (isBanned && AppCache.containsBannedType(5)) {
                    if (mPetBio.isContentChanged()) {
                        // 用户已修改内容
                        mPetBio.setNormalState();
                        mIvBanWarningAboutMe.setVisibility(View.GONE);
                        mTvLabelAboutMe.setTextColor(ResourceUtils.getColor2(R.color.black));
                    } else {
                        mPetBio.setBannedEffect();
                        mIvBanWarningAboutMe.setVisibility(View.VISIBLE);
                        mTvLabelAboutMe.setTextColor(ResourceUtils.getColor2(R.color.red));
                    }
                } else if (!TextUtils.isEmpty(originalSlogan) && !originalSlogan.equals(s)) {
                    updateAboutTask();
                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent = new UpdateProfileTaskProgressEvent();
                    updateProfileTaskProgressEvent.setEdit(true);
                    updateProfileTaskProgressEvent.setEdit(true);
                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                }
            }
        });

        // Every basic row reports clicks to onItemClick, which tells the rows apart by comparing
        // view references.
        mPivAge.setProfileItemListener(this);
        mPivHeight.setProfileItemListener(this);
        mPivEthnicity.setProfileItemListener(this);
        mPivBodyType.setProfileItemListener(this);
        mPivRelationship.setProfileItemListener(this);
        mPivEducation.setProfileItemListener(this);
        mPivReligion.setProfileItemListener(this);
        mPivJobTitle.setProfileItemListener(this);

        mPivDrinking.setProfileItemListener(this);
        mPivSmoking.setProfileItemListener(this);
        mPivDrugs.setProfileItemListener(this);
        mPivStdStatus.setProfileItemListener(this);
        mPivStdCheck.setProfileItemListener(this);

        // QA显示列表
        if (qaDisplayList == null) {
            qaDisplayList = new ArrayList<>();
        }
        // QA原始列表
        if (allQaList == null) {
            allQaList = new ArrayList<>();
        }
        // QA有修改的列表
        if (changedQaList == null) {
            changedQaList = new ArrayList<>();
        }
        // The adapter receives qaDisplayList itself, so the later clear and addAll calls on that
        // list change what it shows once notifyDataSetChanged runs.
        qaAdapter = new QAEditListAdapter2(this, qaDisplayList);
        qaAdapter.setOnQAClickListener(new QAEditListAdapter2.QAClickListener() {
            @Override
            public void onItemClicked(QABean qaBean) {
                showQuestionEditDialog(qaBean);
            }

            @Override
            public void onBanWarningClicked() {
                showBannedDialog();
            }
        });
        mRecyclerViewQa.setAdapter(qaAdapter);
        qaLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewQa.setLayoutManager(qaLayoutManager);
        // The QA list sits inside the scroll view, so its own nested scrolling is off and the
        // outer view scrolls the whole page.
        mRecyclerViewQa.setHasFixedSize(true);
        mRecyclerViewQa.setNestedScrollingEnabled(false);
        // Q&A未答题的提示区域
        mLayoutQuestionsTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dashed tip opens the question picker with the whole question list, answered
                // questions included.
                List<QABean> dataList = getQaList();
                showQuestionDialog(dataList);
            }
        });

        // One list instance for the life of the screen: loadPhotoList clears and refills it in
        // place rather than replacing it, so the adapter keeps pointing at current data.
        photoList = new ArrayList<>();
        photoAdapter = new ProfilePhotoListAdapter2(this, photoList);
        // Two columns, so the four slots from loadPhotoList form a 2x2 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setDragMode(true);
        GridMarginForProfileDecoration decoration = new GridMarginForProfileDecoration(this);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        // The same callback is given to the adapter and to ItemTouchHelper, which together drive
        // drag reordering of the photo grid.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        photoAdapter.setDragCallback(callback);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecyclerView);
        photoAdapter.setPhotoActionListener(new ProfilePhotoListAdapter2.PhotoActionListener() {
            @Override
            public void onAddPhotoClick(int i) {
                showPhotoPickDialog();
                AppApplication.trackEvent("Me_photo", "");
            }

            @Override
            public void onRetryClick(int i) {
                // Adapter positions are one above photoList indices, e.g. position 1 is
                // photoList[0]. The retry reruns face detection on the saved local file with
                // from=true, so onFaceChecked finds the slot by that path.
                i -= 1;
                pendingPhotoIndex = i;
                if (photoList != null && photoList.get(i) != null) {
                    MediaBean mediaBean = photoList.get(i);
                    String photoPath = mediaBean.getLocalPath();
                    checkFace(photoPath, true);
                }
            }

            @Override
            public void onOrderChanged() {
                // Writes the new order to the cache, then sends only the valid uploaded photos as
                // a partial user-info update; resetUrl is called on each one before it is added to
                // the request.
                UpdateUserInfoPartRequest updateUserInfoPartRequest = new UpdateUserInfoPartRequest();
                syncPhotoList();
                List<MediaBean> uploadedList = AppCache.getValidUserAvatarList();
                List<MediaBean> newList = new ArrayList<>();
                for (MediaBean mediaBean : uploadedList) {
                    if (mediaBean != null) {
                        mediaBean.resetUrl();
                        newList.add(mediaBean);
                    }
                }
                updateUserInfoPartRequest.setPhotos(newList);
                UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(), updateUserInfoPartRequest);
            }

            @Override
            public void onDeleteClick(int index) {
                // Converted to a zero-based index, then confirmed through a dialog before
                // deletePhoto acts on it.
                index -= 1;
                pendingPhotoIndex = index;
                confirmDeleteAvatarAt(index);
            }

            @Override
            public void onPhotoClick(int i) {
                i -= 1;
                pendingPhotoIndex = i;
                if (photoList != null && photoList.get(i) != null) {
                    MediaBean media = photoList.get(i);
                    // Status -1 is a rejected photo. Tapping it starts a replacement through the
                    // picker instead of opening the viewer, and replacePhotoIndex sends the next
                    // face check to this slot.
                    if (media.getStatus() == -1) {
                        // 审核失败，重新选择照片替换
                        replacePhotoIndex = i;
                        showPhotoPickDialog();
                    } else {
                        // 用户点击进入查看
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("parcelable_obj", media);
                        // is_main_photo is true only when the adapter holds exactly one valid
                        // photo.
                        boolean isMainPhoto = photoAdapter.getValidMedia().size() == 1;
                        bundle.putBoolean("is_main_photo", isMainPhoto);
                        bundle.putBoolean("is_ban", media.getStatus() == -1);
                        startActivityWithBundle(PhotoViewActivity.class, bundle);
                    }
                }
            }
        });

        AppCache.isDarkTheme();
        // 语音录制按钮
        mVoiceRecordView.setVoiceRecordListener(new VoiceRecordView.VoiceRecordListener() {
            @Override
            public void onRecordStart(VoiceRecordView view) {
                // Scrolling is frozen while a recording is held and unfrozen by each end path: too
                // short, cancelled or complete.
                mScrollView.setCanScrolling(false);
            }

            @Override
            public void onRecordTooShort(VoiceRecordView view) {
                mScrollView.setCanScrolling(true);
            }

            @Override
            public void onRecordCancel(VoiceRecordView view) {
                mScrollView.setCanScrolling(true);
            }

            @Override
            public void onRecordComplete(VoiceRecordView view) {
                mScrollView.setCanScrolling(true);
            }
        });
        // 语音播放器
        mVoicePlayerView.setVoicePlayerListener(new VoicePlayerView.VoicePlayerListener() {
            @Override
            public void onVoiceSave(VoicePlayerView view) {
                // Uploads the current draft from its local path and length; without a draft
                // nothing happens.
                if (voiceBean != null) {
                    String path = voiceBean.getLocalPath();
                    int duration = voiceBean.getLength();
                    setVoice(path, duration);
                }
            }

            @Override
            public void onVoiceWarning(VoicePlayerView view) {
                // The rejected-voice dialog offers only Delete, and it goes through the same
                // confirmation as a direct delete.
                String info = ResourceUtils.getString2(R.string.dlg_voice_rejected_info);
                String title = ResourceUtils.getString2(R.string.dlg_voice_rejected_title);
                final String btnLeft = ResourceUtils.getString2(R.string.delete);
                showCustomDialog(ProfileEditActivity.this, title, info, btnLeft, "", true, true,
                        R.style.MyAlertDialog2, new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                confirmDeleteVoice();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }

            @Override
            public void onVoiceDelete(VoicePlayerView view) {
                confirmDeleteVoice();
            }

            @Override
            public void onVoicePlay(VoicePlayerView view) {
            }
        });

        // 监听键盘弹出事件
        addLayoutListener();

        // A tap opens the task list only while the profile task is incomplete; it is tracked
        // either way.
        mTaskProgressView.setOnTaskProgressClickListener(new TaskProgressView.TaskProgressClickListener() {
            @Override
            public void onProgressClick() {
                if (!AppCache.isProfileTaskComplete()) {
                    showTaskDialog();
                }
                AppApplication.trackEvent("Me_profile_strength", "");
            }
        });
        // true: a bar already at 100 is hidden at start-up rather than shown full.
        updateTaskProgress(true);
        if (mTaskProgressView != null) {
            if (AppCache.isProfileTaskComplete()) {
                mTaskProgressView.hideArrow();
            } else {
                mTaskProgressView.showArrow();
            }
        }
    }

    /** 本地缓存中是否没有已上传且未被拒绝的照片 */
    private boolean hasNoUploadedPhotos() {
        // A photo counts only if it has a server URL and a status other than -1; local-only drafts
        // and rejected photos do not. A missing or empty cache list gives true.
        List<MediaBean> allPhotoList = AppCache.getUserAvatarLocal_list();
        if (allPhotoList != null) {
            for (MediaBean mediaBean : allPhotoList) {
                if (mediaBean != null) {
                    String url = mediaBean.getUrl();
                    int status = mediaBean.getStatus();
                    if (!TextUtils.isEmpty(url) && status != -1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** 修改隐私设置项 */
    private void savePrivacySetting(String field, int value) {
        // 保存隐私到本地
        AppCache.savePrivacyConfig(field, value);
        // The choice is written to the local cache first, then a service request is queued with
        // the field name and its integer code, e.g. ("AGE", 2).
        ModifyPrivacyRequest modifyPrivacyRequest = new ModifyPrivacyRequest();
        modifyPrivacyRequest.setCode(value);
        modifyPrivacyRequest.setType(field);
        FetchService.startModifyPrivacyConfig(AppApplication.getInstance(), modifyPrivacyRequest);
    }

    @Override
    public void onHttpFailure(int code, String msg) {
        super.onHttpFailure(code, msg);
    }

    @Override
    public void onUserInfoUpdated(UserInfoResponse userInfoResponse) {
        AppLog.logDebug("[UMS]", "用户信息更新！！！！！！！！！");
    }

    @Override
    public void onUpdateFailed(int code, String desc) {
        // Failures are first reported through onHttpFailure. The early return only skips the flag
        // reset when neither update was marked as running.
        AppLog.logInfo("更新失败：code=" + code + ",msg=" + desc);
        onHttpFailure(code, desc);
        if (!updatingVoice && !updatingProfile) {
            return;
        }
        updatingVoice = false;
        updatingProfile = false;
    }

    @Override
    public void onUploadFailed(int code, String msg, int type, int position, int length) {
        AppLog.logDebug("lucky_tag", "媒体上传失败！code=" + code + ",msg=" + msg);
        // Marks the slot at position with local status 2 and redraws it; positions outside the
        // list are ignored. Here position indexes photoList directly, without the minus-one shift
        // used by the adapter callbacks.
        if (photoList != null && position >= 0 && position < photoList.size()) {
            photoList.get(position).setLocalStatus(2);
            if (photoAdapter != null) {
                photoAdapter.notifyItemChanged(position);
            }
        }
    }

    @OnClick({R.id.tv_view_all})
    public void onClick(View v) {
        // Butter Knife binds this handler to the view-all text only; the switch has a single case.
        switch (v.getId()) {
            case R.id.tv_view_all:
                // 查看所有
                toggleViewAll();
                break;
        }
    }

    @Override
    public void onRightClick() {
        // 点击了预览
        previewProfile();
    }

    @Override
    public void onLeftClick() {
        // 保存并退出界面
        saveAndExit();
    }

    /** 跳转到Profile页面进行预览 */
    private void previewProfile() {
        // Repeated taps are dropped before any cache writes happen.
        if (ClickGuard.isFastClick()) return;
        // 保存照片数据
        syncPhotoList();
        // 保存语音片段
        syncVoiceDraft();

        // Same gate as saveAndExit: without an uploaded, non-rejected photo the ban dialog is
        // shown instead of the preview.
        if (hasNoUploadedPhotos()) {
            showBannedDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("im_name", AppCache.getImAccount());
        bundle.putBoolean("is_preview", true);
        // The preview gets an unsaved snapshot built from the current views, with is_preview set,
        // instead of the stored profile.
        bundle.putParcelable("parcelable_obj", buildUserBean());
        startActivityWithAnim(ProfileActivity.class, bundle);
    }

    private void toggleViewAll() {
        // Cycles the QA mode 0 -> 1 -> 2. From mode 2 it goes back to 0 when three or fewer
        // answers exist and to 1 otherwise, e.g. five answers go 2 -> 1. Mode 0 pads the list to 3
        // rows, mode 1 to 6, and mode 2 shows every question.
        if (allQaList != null) {
            // 获取已回答的问题数量
            List<QABean> answeredList = getAnsweredQa();
            int answeredSize = answeredList != null ? answeredList.size() : 0;
            switch (qaViewMode) {
                case 0:
                    qaViewMode = 1;
                    AppApplication.trackEvent("Me_edit_profile_view_more", "");
                    break;
                case 1:
                    qaViewMode = 2;
                    AppApplication.trackEvent("Me_edit_profile_view_all", "");
                    break;
                case 2:
                    if (answeredSize <= 3) {
                        qaViewMode = 0;
                    } else {
                        qaViewMode = 1;
                    }
                    break;
            }

            refreshQaList(false);
            // 更新按钮文字和图标
            updateViewAllButton();
        }
    }

    /** 获取已回答的问题 */
    private List<QABean> getAnsweredQa() {
        // Returns copies of every question with a non-empty answer, in allQaList order, so the
        // display list never shares beans with allQaList. Returns null only when allQaList is
        // null, and an empty list when nothing is answered.
        if (allQaList != null) {
            List<QABean> answeredList = new ArrayList<>();
            for (QABean qaBean : allQaList) {
                if (qaBean != null) {
                    if (!TextUtils.isEmpty(qaBean.getAnswer())) {
                        QABean temp = new QABean();
                        String id = qaBean.getId();
                        String question = qaBean.getQuestion();
                        String questionId = qaBean.getQuestionId();
                        String answer = qaBean.getAnswer();
                        int status = qaBean.getStatus();
                        temp.setId(id);
                        temp.setQuestionId(questionId);
                        temp.setQuestion(question);
                        temp.setAnswer(answer);
                        temp.setStatus(status);
                        answeredList.add(temp);
                    }
                }
            }
            return answeredList;
        }
        return null;
    }

    private List<QABean> getQaList() {
        // Returns the live list itself, so the question picker sees and edits the same beans.
        return allQaList;
    }

    private void updateViewAllButton() {
        // Modes 0 and 1 share the down arrow and differ only in their label; mode 2 shows the up
        // arrow with the hide label. The theme is read on every call, so the arrow matches the
        // current theme.
        switch (qaViewMode) {
            case 0:
                // 显示 "查看更多"
                mTvViewAll.setText(ResourceUtils.getString2(R.string.view_more));
                if (AppCache.isDarkTheme()) {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_down_b_2_dark);
                } else {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_down_b_2);
                }
                break;

            case 1:
                // 显示 "查看全部"
                mTvViewAll.setText(ResourceUtils.getString2(R.string.view_all));
                if (AppCache.isDarkTheme()) {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_down_b_2_dark);
                } else {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_down_b_2);
                }
                break;

            case 2:
                // 显示 "收起"
                mTvViewAll.setText(ResourceUtils.getString2(R.string.hide));
                if (AppCache.isDarkTheme()) {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_up_b_dark);
                } else {
                    mIvViewAllArrow.setImageResource(R.drawable.arrow_up_b);
                }
                break;
        }
    }

    /** 从User表中查询当前用户 */
    private UserBean loadUserFromDb() {
        AppLog.logInfo("获取用户信息");
        // A new DAO is opened on each call and closed in finally, so it is closed on success and
        // on failure; any exception while loading gives null.
        LocalUserDao db = new LocalUserDao(this);
        try {
            return db.loadUser(imName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        return null;
    }

    @Override
    public void onItemClick(ProfileItemView itemView) {
        // Each row opens its editor with its own request code, 1002 to 1014, or 8001 for the age
        // privacy row, and onActivityResult uses that code to know which field came back. Choice
        // rows pass their current LabelBean, text rows their current text, and height a value in
        // centimetres.
        if (itemView != null) {
            // 根据点击的Item进行对应的页面跳转
            if (itemView == mPivAge) {
                // 点击了年龄
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", ageLabel);
                bundle.putInt("edit_type", 0);
                startActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8001, bundle);
            } else if (itemView == mPivSchool) {
                // 点击了School
                Bundle bundle = new Bundle();
                bundle.putString("data", mPivSchool.getDesc());
                bundle.putInt("edit_type", 7);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1007, bundle);
            } else if (itemView == mPivJobTitle) {
                // 点击了职业
                Bundle bundle = new Bundle();
                bundle.putString("data", mPivJobTitle.getDesc());
                bundle.putInt("edit_type", 8);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1008, bundle);
            } else if (itemView == mPivEthnicity) {
                // 点击了种族
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivEthnicity.getLabelBean());
                bundle.putInt("edit_type", 2);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1002, bundle);
            } else if (itemView == mPivBodyType) {
                // 点击了身材
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivBodyType.getLabelBean());
                bundle.putInt("edit_type", 3);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1003, bundle);
            } else if (itemView == mPivRelationship) {
                // 点击了关系
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivRelationship.getLabelBean());
                bundle.putInt("edit_type", 4);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1004, bundle);
            } else if (itemView == mPivEducation) {
                // 点击了学历
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivEducation.getLabelBean());
                bundle.putInt("edit_type", 5);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1005, bundle);
            } else if (itemView == mPivReligion) {
                // 点击了宗教
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivReligion.getLabelBean());
                bundle.putInt("edit_type", 6);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1006, bundle);
            } else if (itemView == mPivDrinking) {
                // 点击了饮酒
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivDrinking.getLabelBean());
                bundle.putInt("edit_type", 9);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1009, bundle);
            } else if (itemView == mPivSmoking) {
                // 点击了吸烟
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivSmoking.getLabelBean());
                bundle.putInt("edit_type", 10);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1010, bundle);
            } else if (itemView == mPivDrugs) {
                // 点击了毒品
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivDrugs.getLabelBean());
                bundle.putInt("edit_type", 11);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1011, bundle);
            } else if (itemView == mPivStdStatus) {
                // 点击了STD Positive
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivStdStatus.getLabelBean());
                bundle.putInt("edit_type", 12);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1012, bundle);
            } else if (itemView == mPivStdCheck) {
                // 点击了STD Testing
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", mPivStdCheck.getLabelBean());
                bundle.putInt("edit_type", 13);
                startActivityForResultWithBundle(ProfileItemEditActivity.class, 1013, bundle);
            } else if (itemView == mPivHeight) {
                // 点击了身高
                Bundle bundle = new Bundle();
                // The displayed height text is converted back to centimetres so the editor starts
                // from the current value.
                bundle.putInt("data", UnitConverter2.parseHeightToCm(mPivHeight.getDesc()));
                bundle.putInt("edit_type", 1);
                startActivityForResultWithBundle(ProfileHeightEditActivity.class, 1014, bundle);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        // Result code 1000 comes from the field editors and is dispatched on the request code.
        // RESULT_OK (-1) with request code 2 (document picker) or 3 (Google Photos) is an image
        // pick.
        if (resultCode == 1000) {
            // 编辑返回
            Bundle bundle = data.getExtras();
            if (bundle == null) return;

            // data holds text for school, job title and height; parcelable_obj holds the chosen
            // label for choice rows; is_last is true when the last option in the list was picked.
            String value = bundle.getString("data", "");
            LabelBean labelBean = bundle.getParcelable("parcelable_obj");
            // A last-option pick is treated as unanswered for progress, matching fillUserInfo,
            // which only counts rows whose value is not the list's last option.
            boolean isLast = bundle.getBoolean("is_last", false);

            switch (requestCode) {
                case 1001:
                    break;

                case 1002:
                    // Pattern shared by all choice rows: store the value in assistedBean, show the
                    // label, then adjust the basic score. A last-option pick sets the row marker
                    // to 2 and subtracts 2 without checking setProgress. Any other pick sets it to
                    // 0 and adds 2 only if setProgress returns true, e.g. a first real answer
                    // moves 6 to 8.
                    if (labelBean != null) {
                        // 编辑种族
                        if (assistedBean != null) {
                            assistedBean.setEthnicity(labelBean.getValue());
                        }
                        if (mPivEthnicity != null) {
                            mPivEthnicity.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            // The event carries the change as well, but the progress handler
                            // re-sums the counters, so selectTaskProgress has to be updated first.
                            if (isLast) {
                                mPivEthnicity.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                // Switching from one real answer to another leaves the marker at
                                // 0; when setProgress returns false nothing is added or posted.
                                boolean res = mPivEthnicity.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1003:
                    // Body type, stored in assistedBean through setSomatotype, follows the same
                    // add and subtract rule as ethnicity.
                    if (labelBean != null) {
                        // 编辑身材
                        if (assistedBean != null) {
                            assistedBean.setSomatotype(labelBean.getValue());
                        }
                        if (mPivBodyType != null) {
                            mPivBodyType.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivBodyType.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivBodyType.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1004:
                    // Relationship status, with the same scoring rule as the other choice rows.
                    if (labelBean != null) {
                        // 编辑感情状态
                        if (assistedBean != null) {
                            assistedBean.setRelationship(labelBean.getValue());
                        }
                        if (mPivRelationship != null) {
                            mPivRelationship.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivRelationship.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivRelationship.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1005:
                    // Education, with the same scoring rule as the other choice rows.
                    if (labelBean != null) {
                        // 编辑教育背景
                        if (assistedBean != null) {
                            assistedBean.setEducation(labelBean.getValue());
                        }
                        if (mPivEducation != null) {
                            mPivEducation.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivEducation.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivEducation.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1006:
                    // Religion, with the same scoring rule as the other choice rows.
                    if (labelBean != null) {
                        // 编辑宗教
                        if (assistedBean != null) {
                            assistedBean.setReligion(labelBean.getValue());
                        }
                        if (mPivReligion != null) {
                            mPivReligion.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivReligion.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivReligion.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1007:
                    // 编辑学校
                    if (assistedBean != null) {
                        // School comes back as plain text in data rather than as a label.
                        assistedBean.setSchool(value);
                    }
                    if (mPivSchool != null) {
                        mPivSchool.setDescText(value);
                        String strValue = labelBean.getValue();
                        if (isLast) {
                            mPivSchool.setProgress(2);
                            selectTaskProgress = selectTaskProgress - 2;
                            UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                    new UpdateProfileTaskProgressEvent();
                            updateProfileTaskProgressEvent.setProgress(-2);
                            updateProfileTaskProgressEvent.setEdit(true);
                            updateProfileTaskProgressEvent.setEdit(true);
                            EventBus.getDefault().post(updateProfileTaskProgressEvent);
                        } else {
                            boolean res = mPivSchool.setProgress(0);
                            if (res) {
                                selectTaskProgress = selectTaskProgress + 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            }
                        }
                    }
                    break;
                case 1008:
                    // 编辑职业
                    if (assistedBean != null) {
                        // Job title comes back as plain text in data and is scored by comparing
                        // the new text with the old.
                        assistedBean.setOccupation(value);
                    }
                    if (mPivJobTitle != null) {
                        // Read before setDescText overwrites it, so the comparison below uses the
                        // previous text.
                        String desc = mPivJobTitle.getDesc();
                        mPivJobTitle.setDescText(value);
                        // The inner test is true when both texts are empty or identical, and then
                        // nothing is scored: "Chef" -> "Chef" is skipped, "" -> "Chef" may add 2,
                        // "Chef" -> "" may subtract 2.
                        if (!(!TextUtils.isEmpty(value) ? value.equals(desc) : TextUtils.isEmpty(desc))) {
                            boolean res;
                            int changeValue;
                            // Either direction only counts if setProgress returns true, and the
                            // counter and event use the same signed value.
                            if (TextUtils.isEmpty(value)) {
                                res = mPivJobTitle.setProgress(2);
                                changeValue = -2;
                            } else {
                                res = mPivJobTitle.setProgress(0);
                                changeValue = 2;
                            }
                            if (res) {
                                selectTaskProgress = selectTaskProgress + changeValue;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(changeValue);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            }
                        }
                    }
                    break;

                case 1009:
                    if (labelBean != null) {
                        // 编辑饮酒
                        if (assistedBean != null) {
                            assistedBean.setDrinking(labelBean.getValue());
                        }
                        if (mPivDrinking != null) {
                            mPivDrinking.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivDrinking.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivDrinking.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1010:
                    if (labelBean != null) {
                        // 编辑吸烟
                        if (assistedBean != null) {
                            assistedBean.setSmoking(labelBean.getValue());
                        }
                        if (mPivSmoking != null) {
                            mPivSmoking.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivSmoking.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivSmoking.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1011:
                    if (labelBean != null) {
                        // 编辑毒品
                        if (assistedBean != null) {
                            assistedBean.setDrugs(labelBean.getValue());
                        }
                        if (mPivDrugs != null) {
                            mPivDrugs.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivDrugs.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivDrugs.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1012:
                    if (labelBean != null) {
                        // 编辑STD Positive
                        if (assistedBean != null) {
                            assistedBean.setStd_status(labelBean.getValue());
                        }
                        if (mPivStdStatus != null) {
                            mPivStdStatus.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivStdStatus.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivStdStatus.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                case 1013:
                    if (labelBean != null) {
                        // 编辑STD Testing
                        if (assistedBean != null) {
                            assistedBean.setStd_check(labelBean.getValue());
                        }
                        if (mPivStdCheck != null) {
                            mPivStdCheck.setDescText(labelBean);
                            String strValue = labelBean.getValue();
                            if (isLast) {
                                mPivStdCheck.setProgress(2);
                                selectTaskProgress = selectTaskProgress - 2;
                                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                        new UpdateProfileTaskProgressEvent();
                                updateProfileTaskProgressEvent.setProgress(-2);
                                updateProfileTaskProgressEvent.setEdit(true);
                                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                            } else {
                                boolean res = mPivStdCheck.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                            new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                        }
                    }
                    break;

                // A returned height equal to the loaded one is cleared to null in assistedBean, so
                // only a changed height stays in that request.
                case 1014:
                    // 编辑身高
                    if (!TextUtils.isEmpty(originalHeight) && originalHeight.equals(value)) {
                        AppLog.logInfo("和原始相同");
                        assistedBean.setHeight(null);
                    } else {
                        assistedBean.setHeight(value);
                    }
                    if (mPivHeight != null) {
                        try {
                            // value is centimetres as text. A value that cannot be parsed is
                            // caught here, leaving the row and the score unchanged.
                            int heightVal = Integer.parseInt(value);
                            String height = UnitConverter2.formatHeightPreferred(heightVal);
                            // An empty formatted height shows the prefer-not-to-say text and tries
                            // to remove 2 points; any formatted height tries to add 2. In both
                            // cases the change counts only when setProgress returns true.
                            if (TextUtils.isEmpty(height)) {
                                height = ResourceUtils.getString2(R.string.prefer_not_to_say);
                                boolean res = mPivHeight.setProgress(2);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress - 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent = new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(-2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            } else {
                                boolean res = mPivHeight.setProgress(0);
                                if (res) {
                                    selectTaskProgress = selectTaskProgress + 2;
                                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent = new UpdateProfileTaskProgressEvent();
                                    updateProfileTaskProgressEvent.setProgress(2);
                                    updateProfileTaskProgressEvent.setEdit(true);
                                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                                }
                            }
                            mPivHeight.setDescText(height);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 8001:
                    // Age privacy: a label with the same value as the current one leaves through
                    // the break below and is not saved again.
                    if (labelBean != null) {
                        // 如果跟当前Label一致，就不更新
                        if (ageLabel != null) {
                            String curVal = ageLabel.getValue();
                            if (!TextUtils.isEmpty(curVal) && curVal.equals(labelBean.getValue())) {
                                break;
                            }
                        }
                        // 修改年龄的隐私设置
                        if (ageLabel == null) {
                            ageLabel = new LabelBean();
                        }
                        // The local label is updated before saving so the next comparison uses the
                        // new value; the integer code is what gets sent.
                        ageLabel.setValue(labelBean.getValue());
                        ageLabel.setLabel(labelBean.getLabel());
                        mPivAge.setRightText(labelBean.getLabel());
                        savePrivacySetting("AGE", labelBean.getIntValue());
                    }
                    break;
            }
        } else if (resultCode == -1 && (requestCode == 2 || requestCode == 3)) {
            // 请求类型为相册或Google Photos
            BaseActivity.resetTouchGuard();
            // Both the resolved file path and the raw Uri are kept, since cropping accepts either
            // one; the picker is reopened only when both are missing.
            Uri uri1 = data.getData();
            String photoPath = MediaFileUtils.getFilePath(this, data.getData());
            if (TextUtils.isEmpty(photoPath) && uri1 == null) {
                ToastUtils.showToastAppContext(ResourceUtils.getString2(R.string.toast_cannot_retrieve_selected_image));
                // The picker is reopened through the permission check with the last chosen source,
                // so a failed Google Photos pick reopens Google Photos.
                checkPhotoPermission(pickFromGallery);
            } else {
                startCrop(photoPath, uri1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent mediaGetLocalSuccessEvent) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent事件接收:########\n" + mediaGetLocalSuccessEvent.toString());
        // Nothing is done while AppCache reports the session flag.
        if (AppCache.isSessionFlag()) return;
        // Type 3 is a new voice recording kept as a local draft; type 1 is a photo sent through
        // face detection before upload. The right button is refreshed after either type.
        int type = mediaGetLocalSuccessEvent.getType();
        String path = mediaGetLocalSuccessEvent.getLocalPath();
        switch (type) {
            case 3:
                // 语音
                syncVoiceDraft();
                // The previous draft is written to the cache before voiceBean is overwritten with
                // the new recording.
                int duration = mediaGetLocalSuccessEvent.getLength();
                if (voiceBean == null) {
                    voiceBean = new MediaBean();
                    voiceBean.setType(3);
                }
                if (voiceBean != null) {
                    voiceBean.setLength(duration);
                    voiceBean.setLocalPath(path);
                    // Status 11 marks a fresh draft; updateVoiceView gives it player state 2, the
                    // same as status 2.
                    voiceBean.setLocalStatus(11);
                }
                saveVoiceDraft();
                updateVoiceView();
                break;

            case 1:
                // The cache is brought in line with the slots before a slot is filled by
                // onFaceChecked.
                syncPhotoList();
                // 通过拍照或者相册获取头像
                checkFace(path, false);
                break;
        }
        updateRightButton();
    }

    private void syncPhotoList() {
        // Stores the whole slot list, empty placeholders included.
        AppCache.saveUserAvatarLocalList(photoList);
    }

    private void syncVoiceDraft() {
        // Always stores a one-element list: with no voice, an empty type-3 bean is created and
        // saved. It then recomputes the about task, which depends on the voice.
        if (voiceBean == null) {
            voiceBean = new MediaBean();
            voiceBean.setType(3);
        }
        List<MediaBean> voices = new ArrayList<>();
        voices.add(voiceBean);
        AppCache.saveUserVoiceLocal(voices);
        updateAboutTask();
    }

    private void saveVoiceDraft() {
        // Like syncVoiceDraft, but writes through saveUserVoiceLocalCache instead of
        // saveUserVoiceLocal, and also asks the progress handler to re-sum.
        if (voiceBean == null) {
            voiceBean = new MediaBean();
            voiceBean.setType(3);
        }
        List<MediaBean> voices = new ArrayList<>();
        voices.add(voiceBean);
        AppCache.saveUserVoiceLocalCache(voices);
        updateAboutTask();

        UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                new UpdateProfileTaskProgressEvent();
        updateProfileTaskProgressEvent.setEdit(true);
        updateProfileTaskProgressEvent.setEdit(true);
        EventBus.getDefault().post(updateProfileTaskProgressEvent);
    }

    /**
     * @param event 任务被点击
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaskClickEvent event) {
        AppLog.logInfo("#####TaskClickEvent########\n" + event.toString());
        // Only clicks tagged with this screen as their source are handled; events from any other
        // source are ignored.
        if (event.getFrom() == TaskClickEvent.FROM_EDIT_PROFILE) {
            int type = event.getType();
            handleTaskClick(type);
        }
    }

    private void handleTaskClick(int type) {
        // Maps a task type to where it can be completed: 1 and 2 open the photo picker, 3 scrolls
        // to the bio, 4 to the basics, 5 to the questions, and 6 opens verification. Other values
        // do nothing.
        switch (type) {
            case 1:
            case 2:
                // 照片上传
                try {
                    showPhotoPickDialog();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;

            case 3:
                // About me
                try {
                    // pos -1 scrolls to the bio layout's own top instead of a QA row.
                    scrollToView(mLayoutBio, -1);
                    // Keyboard and focus are requested one second after the scroll request, on the
                    // main thread.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mPetBio != null) {
                                    // 弹出键盘
                                    showKeyboard();
                                    EditText edit = mPetBio.getEditText();
                                    if (edit != null) {
                                        // The edit text is made focusable before requestFocus,
                                        // which returns false for a view that cannot take focus.
                                        edit.setFocusable(true);
                                        edit.setFocusableInTouchMode(true);
                                        edit.requestFocus();
                                    }
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                // 基础信息
                try {
                    scrollToView(mLayoutBasics, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                // Q&A问题
                try {
                    scrollToView(mLayoutQuestions, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 6:
                // 验证
                try {
                    // Opens verification as a non-ban flow with status 0.
                    openVerification(false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 滚动到指定View，pos大于等于0时滚动到QA列表中的对应位置
     */
    private void scrollToView(final View view, final int pos) {
        if (view != null) {
            if (mScrollView != null) {
                // Posting defers the work until pending layout has run, so the getTop values below
                // are current.
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mScrollView != null) {
                            try {
                                AppLog.logInfo("scrollToView！！！！");
                                // With pos 0 or more, the target is the QA row's top plus the
                                // questions layout's top in the scroll content, e.g. 1500 + 120 =
                                // 1620. A row that is not laid out contributes 0, which lands on
                                // the questions section itself.
                                if (pos >= 0) {
                                    int offsetY = mLayoutQuestions.getTop();
                                    // 获取RV的item的top
                                    View v = qaLayoutManager.findViewByPosition(pos);
                                    AppLog.logDebug("scrollToView", "pos="
                                            + pos + ",view=" + v);
                                    int sy = 0;
                                    if (v != null) {
                                        sy = v.getTop();
                                        AppLog.logDebug("scrollToView", "pos="
                                                + pos + ",view top=" + v.getTop());
                                    }
                                    // 相当于QA的顶部在SC中的位置
                                    sy = sy + offsetY;
                                    AppLog.logDebug("scrollToView", "sy=" + sy
                                            + ",offsetY=" + offsetY);
                                    mScrollView.smoothScrollTo(0, sy);
                                } else {
                                    // Only a negative pos uses the view argument.
                                    mScrollView.smoothScrollTo(0, view.getTop());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        }
    }

    /** 发送事件通知banned信息 */
    private void sendBannedEvent() {
        BannedEvent bannedEvent = new BannedEvent();
        // Reports the ban type from the launching extras as done to other subscribers.
        bannedEvent.setType(bannedType);
        bannedEvent.setDone(true);
        EventBus.getDefault().post(bannedEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaDeleteEvent mediaDeleteEvent) {
        AppLog.logInfo("######MediaDeleteEvent事件接收:########\n"
                + mediaDeleteEvent.toString());
        mediaDeleteEvent.getMid();
        boolean isSuccess = mediaDeleteEvent.isSuccess();
        int type = mediaDeleteEvent.getType();
        String url = mediaDeleteEvent.getUrl();
        // Results of deletes started by deletePhoto or deleteVoice. On success a voice is dropped
        // (type 3) or the photo slots are reloaded (type 1), and the matching ban type is lifted
        // if the screen was opened with the ban flag.
        if (isSuccess) {
            AppLog.logInfo("删除成功！");
            switch (type) {
                case 3:
                    // 删除语音成功了
                    voiceBean = null;
                    updateVoiceView();
                    if (isBanned) {
                        AppCache.removeBannedType(2);
                    }
                    break;

                case 1:
                    // Slots are rebuilt from the cache rather than edited in place; the home
                    // screen is asked to refresh and progress is re-summed.
                    if (photoList != null) {
                        // 更新照片ID和URL
                        loadPhotoList();
                        notifyPhotoAdapter();
                        // 通知Home界面刷新数据
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);

                        updateRightButton();
                        UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                                new UpdateProfileTaskProgressEvent();
                        updateProfileTaskProgressEvent.setEdit(true);
                        EventBus.getDefault().post(updateProfileTaskProgressEvent);
                    }
                    // Photo ban type 1 is lifted after a successful photo delete.
                    if (isBanned) {
                        AppCache.removeBannedType(1);
                    }
                    break;
            }
            return;
        }
        AppLog.logInfo("删除失败！");
        // On failure, a voice goes back to local status 10 and a photo is marked failed by its
        // URL.
        if (type == 3) {
            // 删除语音失败了
            voiceBean.setLocalStatus(10);
            updateVoiceView();
        } else {
            if (photoAdapter != null) {
                photoAdapter.markUploadFailed(url);
            }
        }
        updateRightButton();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GotItEvent gotItEvent) {
        AppLog.logInfo("######GotItEvent:########\n" + gotItEvent.toString());
        if (gotItBean != null) {
            gotItBean = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteLocalAvatarEvent deleteLocalAvatarEvent) {
        AppLog.logInfo("######DeleteLocalAvatarEvent事件接收:########\n"
                + deleteLocalAvatarEvent.toString());
        // 删除头像事件接收
        deleteLocalAvatarEvent.getPos();
        // Removes the photo with this URL from the adapter, then writes the slot list back to the
        // cache; nothing happens while the adapter is null.
        String url = deleteLocalAvatarEvent.getUrl();
        // 本地删除
        if (photoAdapter != null) {
            photoAdapter.removeByUrl(url);
            syncPhotoList();
        }
    }

    /** 初始化照片列表 */
    private void loadPhotoList() {
        try {
            // Rebuilds the four slots from the cache: at most the first four non-null photos, then
            // empty placeholders. Any exception leaves whatever was added so far.
            if (photoList == null) {
                photoList = new ArrayList<>();
            }
            photoList.clear();
            List<MediaBean> allPhotoList = AppCache.getUserAvatarLocal_list();
            // Counts photos whose status is not -1; rejected photos fill a slot but earn no
            // points.
            int passCount = 0;
            if (allPhotoList != null) {
                for (MediaBean avatarBean : allPhotoList) {
                    if (avatarBean != null) {
                        photoList.add(avatarBean);
                        if (avatarBean.getStatus() != -1) {
                            passCount++;
                        }
                        // Cached photos beyond the fourth are not shown.
                        if (photoList.size() == 4) {
                            break;
                        }
                    }
                }
            }
            // Photo points are 10 per non-rejected photo, e.g. three photos with one rejected give
            // 20.
            int total = photoList.size();
            // 更新照片的任务进度
            photoTaskProgress = passCount * 10;
            // Task code 1 is set once any photo exists and code 2 once more than two exist;
            // neither is cleared here.
            if (total > 2) {
                AppCache.updateProfileTaskCode(1, 1);
                AppCache.updateProfileTaskCode(2, 1);
            } else {
                if (total > 0) {
                    AppCache.updateProfileTaskCode(1, 1);
                }
            }
            // Placeholders are numbered after the real photos, e.g. two photos get placeholders at
            // positions 3 and 4. The photo hint stays visible while any slot is empty.
            if (total < 4) {
                // 补足空位
                for (int i = 0; i < (4 - total); i++) {
                    MediaBean item = new MediaBean();
                    item.setType(1);
                    item.setStatus(0);
                    item.setPosition(total + i + 1);
                    photoList.add(item);
                }
                if (mTvTaskPhoto != null) {
                    mTvTaskPhoto.setVisibility(View.VISIBLE);
                }
            } else {
                if (mTvTaskPhoto != null) {
                    mTvTaskPhoto.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only storage (102) and camera (103, 106) grants go on with an action. Storage reopens
        // the source saved in pickFromGallery, and camera opens the in-app capture screen. The
        // other codes only log.
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;

            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;

            case 102:
                // 对本地相册的访问
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                if (pickFromGallery) {
                    openGooglePhotos();
                } else {
                    openGetContent();
                }
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                openAddPhoto("camera");
                break;

            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                break;

            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                openAddPhoto("camera");
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only storage (102) and camera (103) set a rationale. The settings dialog opens whenever
        // a permission was permanently denied, with an empty rationale for other codes.
        String info = "";
        switch (requestCode) {
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;

            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;

            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                info = ResourceUtils.getString2(R.string.rationale_camera_roll_rejected);
                break;

            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                info = ResourceUtils.getString2(R.string.rationale_camera_rejected);
                break;

            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;

            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
        }

        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale(info)
                    .setThemeResId(R.style.MyAlertDialog).build().show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateProfileTaskProgressEvent event) {
        try {
            // Events without the edit flag are ignored.
            event.getProgress();
            boolean isEdit = event.isEdit();
            if (!isEdit) return;
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent########\n" + event.toString());
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgress isEdit=" + isEdit);
            // The total is recomputed as the sum of the five counters, not by adding the event's
            // own progress, so each counter must be updated before the event is posted, e.g. 30
            // photos + 10 about + 14 basics + 20 questions + 6 verify = 90.
            int value = questionTaskProgress + aboutTaskProgress +
                    selectTaskProgress + photoTaskProgress + verifyTaskProgress;
            // 保存任务进度
            AppCache.setProfileTaskProgress(value);

            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgressQuestion=" + questionTaskProgress);
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgressAbout=" + aboutTaskProgress);
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgressSelect=" + selectTaskProgress);
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgressPhoto=" + photoTaskProgress);
            AppLog.logInfo("#####UpdateProfileTaskProgressEvent######## mTaskProgress progress=" + value);
            // More than 8 basic points, meaning at least five counted rows at 2 each, marks task
            // code 4 complete; four rows (8 points) do not, and the code is never cleared here.
            if (selectTaskProgress > 8) {
                // 基础信息任务完成
                AppCache.updateProfileTaskCode(4, 1);
            }
            // false: a bar that reaches 100 while editing stays visible; only start-up calls hide
            // a full bar.
            updateTaskProgress(false);
            if (mTaskProgressView != null) {
                if (AppCache.isProfileTaskComplete()) {
                    mTaskProgressView.hideArrow();
                } else {
                    mTaskProgressView.showArrow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 更新任务的进度 */
    private void updateTaskProgress(boolean initData) {
        try {
            if (mTaskProgressView != null) {
                // Reads the stored total, so it reflects the last sum saved by the progress
                // handler, not the current counters.
                int taskProgress = AppCache.getProfileTaskProgress();
                mTaskProgressView.setData(taskProgress);
                // Below 100 the bar is always shown; at 100 it is hidden only when initData is
                // true.
                if (taskProgress < 100) {
                    mTaskProgressView.setVisibility(View.VISIBLE);
                } else {
                    if (initData) {
                        // 初始化数据时，进度满时隐藏
                        mTaskProgressView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaUploadEvent mediaUploadEvent) {
        AppLog.logInfo("######MediaUploadSuccessEvent事件接收:########\n" + mediaUploadEvent.toString());
        // Results of uploads started by setVoice and onFaceChecked, split by media type.
        boolean isSuccess = mediaUploadEvent.isSuccess();
        int type = mediaUploadEvent.getType();
        switch (type) {
            case 3:
                // 语音
                mediaUploadEvent.getLength();
                // The voice is reloaded from the cache. On failure it is marked status 2 and
                // written back so the player shows it as failed.
                voiceBean = AppCache.getFirstUserVoiceLocal();
                if (isSuccess) {
                    if (isBanned) {
                        AppCache.removeBannedType(2);
                    }
                } else {
                    voiceBean.setLocalStatus(2);
                    syncVoiceDraft();
                }
                updateVoiceView();
                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent = new UpdateProfileTaskProgressEvent();
                updateProfileTaskProgressEvent.setEdit(true);
                EventBus.getDefault().post(updateProfileTaskProgressEvent);
                break;

            case 1:
                // Success reloads the slots from the cache, asks home to refresh, refreshes the
                // right button and re-sums progress.
                if (isSuccess) {
                    if (photoList != null) {
                        loadPhotoList();
                        notifyPhotoAdapter();
                        // 通知Home界面刷新数据
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);

                        updateRightButton();

                        UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent1 =
                                new UpdateProfileTaskProgressEvent();
                        updateProfileTaskProgressEvent1.setEdit(true);
                        EventBus.getDefault().post(updateProfileTaskProgressEvent1);
                    }
                    // With the ban flag, a successful photo upload lifts both photo ban types, 1
                    // and 9, and announces the ban as done.
                    if (isBanned) {
                        AppCache.removeBannedType(1);
                        AppCache.removeBannedType(9);
                        sendBannedEvent();
                    }
                } else {
                    // 上传失败
                    String localPath = mediaUploadEvent.getLocalPath();
                    // Failure marks the slot holding the uploaded local path as status 2.
                    if (photoAdapter != null) {
                        photoAdapter.updateLocalStatus(localPath, 2);
                        updateRightButton();
                    }
                }
                break;
        }
    }

    /** 根据是否有可用照片更新右侧按钮的可用状态 */
    private void updateRightButton() {
        try {
            // Enables the right button by the same test as hasNoUploadedPhotos, negated: at least
            // one cached photo with a URL and a status other than -1.
            List<MediaBean> allPhotoList = AppCache.getUserAvatarLocal_list();
            boolean haveUploaded = false;
            if (allPhotoList != null) {
                for (MediaBean mediaBean : allPhotoList) {
                    if (mediaBean != null) {
                        String url = mediaBean.getUrl();
                        int status = mediaBean.getStatus();
                        if (!TextUtils.isEmpty(url) && status != -1) {
                            haveUploaded = true;
                            break;
                        }
                    }
                }
            }
            if (mTopBar != null) {
                mTopBar.setRightBtnEnable(haveUploaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any certification status other than 0 earns the 6 verification points, added once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifySubmitSuccessEvent verifySubmitSuccessEvent) {
        AppLog.logInfo("######VerifySubmitSuccessEvent事件接收:########\n" + verifySubmitSuccessEvent.toString());
        try {
            CertificationBean certificationBean = AppCache.getCertification();
            if (certificationBean != null && certificationBean.getStatus() != 0
                    && verifyTaskProgress == 0) {
                verifyTaskProgress = 6;
                UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                        new UpdateProfileTaskProgressEvent();
                updateProfileTaskProgressEvent.setProgress(verifyTaskProgress);
                updateProfileTaskProgressEvent.setEdit(true);
                EventBus.getDefault().post(updateProfileTaskProgressEvent);
            }
            // true: the bar is hidden once the stored total reaches 100.
            updateTaskProgress(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageEditEvent imageEditEvent) {
        AppLog.logInfo("######MEImageEditEvent事件接收:########\n" + imageEditEvent.toString());
        // Only error type 1 shows a dialog, and its OK button only closes it.
        int errorType = imageEditEvent.getErrorType();
        if (errorType == 1) {
            // 图片太大
            final String title = "Oops!";
            final String info = "This image is too large and cannot be uploaded. Please try another one.";
            final String btnLeft = "OK";
            showDialog(this, title, info, btnLeft, "", true, new DialogCallback() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    private void deleteVoice() {
        // Nothing happens without a voice.
        if (voiceBean != null) {
            String url = voiceBean.getUrl();
            // An uploaded voice is marked status 4 and deleted through the service, and the rest
            // happens in the delete event handler. A local-only draft is dropped at once, the
            // empty draft is saved and voice ban type 2 is lifted.
            if (!TextUtils.isEmpty(url)) {
                voiceBean.setLocalStatus(4);
                UploadMediaService.startDeleteMedia(AppApplication.getInstance(), url, 3);
            } else {
                // 没有成功上传的语音片段
                voiceBean = null;
                syncVoiceDraft();
                if (isBanned) {
                    AppCache.removeBannedType(2);
                }
            }
            // Runs right away in both cases, so an uploaded voice keeps counting toward the about
            // task until its delete succeeds.
            updateAboutTask();
            UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                    new UpdateProfileTaskProgressEvent();
            updateProfileTaskProgressEvent.setEdit(true);
            updateProfileTaskProgressEvent.setEdit(true);
            EventBus.getDefault().post(updateProfileTaskProgressEvent);
            updateVoiceView();
        }
    }

    /** 更新语音视图 */
    private void updateVoiceView() {
        // A voice with either a URL or a local path shows the player; otherwise the recorder is
        // shown.
        if (voiceBean != null && (!TextUtils.isEmpty(voiceBean.getUrl())
                || !TextUtils.isEmpty(voiceBean.getLocalPath()))) {
            voiceBean.getStatus();
            int localStatus = voiceBean.getLocalStatus();
            int length = voiceBean.getLength();
            // The player gets the best available URL, normalized by AppCache, together with the
            // stored length.
            voiceLocalUrl = AppCache.normalizeAvatarUrl(voiceBean.getBestUrl());
            voiceDuration = length;
            mVoicePlayerView.setVisibility(View.VISIBLE);
            mVoicePlayerView.setVoiceData(voiceLocalUrl, voiceDuration);
            mVoiceRecordView.reset();
            mVoiceRecordView.setVisibility(View.GONE);
            // Local status sets the player state: 1 and unknown values give 1, 2 and 11 give 2, 3
            // and 4 give 3, and 6 leaves the state unchanged.
            switch (localStatus) {
                case 1:
                    mVoicePlayerView.setState(1);
                    break;

                case 2:
                    mVoicePlayerView.setState(2);
                    break;

                case 3:
                case 4:
                    mVoicePlayerView.setState(3);
                    break;

                case 6:
                    break;

                case 11:
                    mVoicePlayerView.setState(2);
                    break;

                default:
                    mVoicePlayerView.setState(1);
                    break;
            }
            mVoicePlayerView.applyStyle(false);

            // A banned audio ID matching the cached voice then overrides the state with -1,
            // whatever the local status.
            BanInfoBean banInfoBean = AppCache.getBanInfo();
            if (banInfoBean != null) {
                BanMediasBean banMediasBean = banInfoBean.getBanMedias();
                if (banMediasBean != null) {
                    List<String> audioIdList = banMediasBean.getAudio();
                    if (audioIdList != null && audioIdList.size() > 0) {
                        MediaBean voiceMedia = AppCache.getFirstUserVoiceLocal();
                        if (voiceMedia != null) {
                            // Compares against the cached voice's ID, and an empty ID never
                            // matches.
                            String voiceId = voiceMedia.getId();
                            if (!TextUtils.isEmpty(voiceId)) {
                                for (String audioId : audioIdList) {
                                    if (voiceId.equals(audioId)) {
                                        mVoicePlayerView.setState(-1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            mVoicePlayerView.setVisibility(View.GONE);
            mVoiceRecordView.setVisibility(View.VISIBLE);
        }
    }

    private void openAddPhoto(String tag) {
        // The tag picks the capture screen's starting fragment, e.g. "camera"; the flag tells it
        // the caller is profile editing.
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", tag);
        bundle.putBoolean("from_edit_profile", true);
        startActivityWithBundle(AddPhotoActivity.class, bundle);
    }

    /** 从相册中获取图片 */
    private void openGetContent() {
        try {
            Intent i = new Intent();
            i.setType("image/*");
            i.setAction(Intent.ACTION_GET_CONTENT);
            // The result returns to onActivityResult with request code 2.
            startActivityForResult(i, 2);
            BaseActivity.passcodeShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 从谷歌相册获取图片 */
    private void openGooglePhotos() {
        // Prefers the Google Photos picker: it queries apps that handle ACTION_PICK for JPEG and
        // PNG and pins the intent to the first match from that package. Result request code is 3.
        if (AppUtils.hasGooglePhotos(AppApplication.getInstance())) {
            Intent t = new Intent();
            t.setAction(Intent.ACTION_PICK);
            t.setType("image/*");
            String[] mimeTypes = {"image/jpeg", "image/png"};
            t.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            final List<ResolveInfo> list = AppApplication.getInstance().getPackageManager().queryIntentActivities(t, 0);
            for (int x = 0; x < list.size(); x++) {
                if (list.get(x) != null) {
                    final String packageName = list.get(x).activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(packageName)) {
                        t.setComponent(new ComponentName(packageName, list.get(x).activityInfo.name));
                        startActivityForResult(t, 3);
                        BaseActivity.passcodeShowing = true;
                        return;
                    }
                }
            }
            // Without a Google Photos match the intent is launched unpinned; the install prompt
            // appears only if no app can handle it at all.
            try {
                startActivityForResult(t, 3);
                BaseActivity.passcodeShowing = true;
            } catch (ActivityNotFoundException e2) {
                final String title = "";
                final String info = "You don't have Google Photos installed! Download it from the play store today.";
                final String btnLeft = ResourceUtils.getString2(R.string.ok);
                final String btnRight = ResourceUtils.getString2(R.string.cancel);
                showDialog(this, title, info, btnLeft, btnRight, true, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        AppUtils.openMarketUrl(AppApplication.getInstance(),
                                "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                e2.printStackTrace();
            }
        } else {
            final String title = "";
            final String info = "You don't have Google Photos installed! Download it from the play store today.";
            final String btnLeft = ResourceUtils.getString2(R.string.ok);
            final String btnRight = ResourceUtils.getString2(R.string.cancel);
            showDialog(this, title, info, btnLeft, btnRight, true, new DialogCallback() {
                @Override
                public void onConfirm() {
                    AppUtils.openMarketUrl(AppApplication.getInstance(),
                            "https://play.google.com/store/apps/details?id=com.google.android.apps.photos");
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    /** 跳转到身份认证界面 */
    private void openVerification(boolean isBan, int status) {
        // The extras identify this screen as the caller and pass the ban flag and status through.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_register", false);
        bundle.putBoolean("is_ban", isBan);
        bundle.putInt("status", status);
        bundle.putBoolean("is_from_edit", true);
        startActivityWithBundle(VerificationActivity.class, bundle);
    }

    /** 更新关于我任务的进度 */
    private void updateAboutTask() {
        // About-me is worth 10 points. Any voice, uploaded or local, earns them even while the bio
        // is banned. Otherwise a bio ban (type 5) gives 0 whatever the text, and an unbanned
        // non-empty bio gives 10. Task code 3 is set on success and never cleared here.
        String sloganValue = mPetBio.getContent();
        if (voiceBean != null && (!TextUtils.isEmpty(voiceBean.getUrl())
                || !TextUtils.isEmpty(voiceBean.getLocalPath()))) {
            aboutTaskProgress = 10;
            AppCache.updateProfileTaskCode(3, 1);
            mTvTaskAbout.setVisibility(View.GONE);
        } else if (AppCache.containsBannedType(5)) {
            mTvTaskAbout.setVisibility(View.VISIBLE);
            aboutTaskProgress = 0;
        } else {
            if (!TextUtils.isEmpty(sloganValue)) {
                mTvTaskAbout.setVisibility(View.GONE);
                aboutTaskProgress = 10;
                AppCache.updateProfileTaskCode(3, 1);
            } else {
                mTvTaskAbout.setVisibility(View.VISIBLE);
                aboutTaskProgress = 0;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ban dialog appears at most once per activity instance, on the first resume while the
        // cache holds ban types.
        if (!bannedDialogShown && AppCache.hasBannedTypes()) {
            bannedDialogShown = true;
            showBannedDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any clip playing on the shared player stops when the screen leaves the foreground.
        AudioPlayer2.getInstance().stop();
    }

    /**
     * 文件上传成功后调用
     */
    @Override
    public void onUploadSuccess(UploadFileResponse response, String filePath, int type, int position, int length) {
        AppLog.logInfo("上传成功：");
        // A null response is ignored. The avatar string is checked first, so a response with both
        // fields only updates the photo.
        if (response != null) {
            String avatarStr = response.getAvatar();
            String voiceStr = response.getVoice();
            if (!TextUtils.isEmpty(avatarStr)) {
                // 头像的处理
                MediaBean avatarBean = AppCache.parseMedia(avatarStr);
                if (avatarBean != null) {
                    // Here position indexes photoList directly; the slot gets the server URL and
                    // ID and local status 1, then the slot list is saved to the cache.
                    if (photoList != null && position >= 0 && position < photoList.size()) {
                        MediaBean mediaBean = photoList.get(position);
                        mediaBean.setType(1);
                        mediaBean.setUrl(avatarBean.getUrl());
                        mediaBean.setId(avatarBean.getId());
                        mediaBean.setLocalStatus(1);
                        if (photoAdapter != null) {
                            photoAdapter.notifyDataSetChanged();
                        }
                        // 更新头像数据
                        AppCache.saveUserAvatarLocalList(photoList);
                    }
                }
            } else if (!TextUtils.isEmpty(voiceStr)) {
                // 语音的处理
                AppCache.parseMedia(voiceStr);
            } else {
                // Neither an avatar nor a voice string came back, so only a log line is written.
                AppLog.logInfo("文件上传成功！但是返回数据异常！");
            }
        }
    }

    /** 移除布局显示监听 */
    public void removeLayoutListener() {
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /** 添加布局显示监听 */
    public void addLayoutListener() {
        // Called once from initViews12; removeLayoutListener in onDestroy takes it off again.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void onKeyboardHeightChanged(int keyboardHeight) {
        AppLog.logInfo("[KB]margin=" + keyboardHeight);
        // Only the open answer dialog reacts, moving its bottom margin by the keyboard height, or
        // by 0 when the keyboard closes.
        if (questionEditDialog != null && questionEditDialog.isShowing()) {
            questionEditDialog.updateBottomMargin(keyboardHeight);
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same save path as the left button, so it is also blocked until an uploaded
        // photo exists.
        saveAndExit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so registration happens only when not
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, releases both voice views, removes the keyboard listener,
        // drops pending handler work and quits the query thread.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Views are set to null after release, which the null checks in saveAndExit and elsewhere
        // rely on.
        if (mVoicePlayerView != null) {
            mVoicePlayerView.release();
            mVoicePlayerView = null;
        }
        if (mVoiceRecordView != null) {
            mVoiceRecordView.release();
            mVoiceRecordView = null;
        }
        removeLayoutListener();
        // 清空MainHandler
        if (mainHandler3 != null) {
            // Pending delayed runnables and messages are dropped so none reach a destroyed screen.
            mainHandler3.removeCallbacksAndMessages(null);
            mainHandler3 = null;
        }
        // 清空uiHandler
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        // quit discards queued queries. mainHandler3 is already null here, so a query that
        // finishes late has nowhere to post.
        if (queryThread != null) {
            queryThread.quit();
        }
    }

    /** 保存用户信息并退出 */
    private void saveAndExit() {
        // Order matters. The drafts go to the cache first so the upload check sees them. Without
        // any uploaded, non-rejected photo the page stays open and shows the ban dialog.
        // AppCache.currentUserBean is set before finishing so the next open reads it instead of the
        // database.
        syncPhotoList();
        syncVoiceDraft();
        if (hasNoUploadedPhotos()) {
            showBannedDialog();
            return;
        }
        AppCache.currentUserBean = buildUserBean();
        // When the player reports a new recording, the draft is uploaded from its local path and
        // length before leaving.
        if (mVoicePlayerView != null && mVoicePlayerView.isNewRecording()) {
            if (voiceBean != null) {
                setVoice(voiceBean.getLocalPath(), voiceBean.getLength());
            }
        }
        if (canSave()) {
            saveUserInfo();
        }
        // ScrollToTopEvent is posted before finish runs.
        EventBus.getDefault().post(new ScrollToTopEvent());
        finish();
    }

    /** 是否可以保存资料 */
    private boolean canSave() {
        // Returns true in every case.
        return true;
    }

    /**
     * 检查是否有Storage权限，没有时申请
     *
     * @param isGooglePhotos 是否从GooglePhotos中选取图片，为true的时候获取到权限后会打开GooglePhotos
     */
    private boolean checkPhotoPermission(boolean isGooglePhotos) {
        // The source is saved even when permission is missing, so the grant callback and the retry
        // in onActivityResult reopen the same picker.
        pickFromGallery = isGooglePhotos;
        if (hasStoragePermission()) {
            return true;
        } else {
            requestStoragePermission();
            return false;
        }
    }

    /**
     * 检查是否有拍照权限
     *
     * @return true为有拍照权限
     */
    private boolean checkCameraPermission() {
        // When permission is missing it is requested and false is returned; the grant callback
        // then opens the capture screen.
        if (hasCameraPermission()) {
            return true;
        } else {
            requestCameraPermission();
            return false;
        }
    }

    /**
     * 记录选取来源
     *
     * @param isGooglePhotos 是否从GooglePhotos中选取图片
     */
    private boolean checkGalleryPermission(boolean isGooglePhotos) {
        // Saves the source and returns true without checking any permission.
        pickFromGallery = isGooglePhotos;
        return true;
    }

    @Override
    public void finish() {
        // Paired with setAppStateFlag(true) in init, so every exit through finish() clears it.
        AppCache.setAppStateFlag(false);
        super.finish();
    }

    /**
     * 通知adapter更新view
     */
    private void notifyPhotoAdapter() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    public void startCrop(String photoPath, Uri dataUri) {
        // A path or a Uri is required; with neither, nothing opens.
        if (TextUtils.isEmpty(photoPath) && dataUri == null) {
            return;
        }
        // The crop size is the screen width by four thirds of it, in integer arithmetic, e.g. 1081
        // * 4 / 3 = 1441.
        int pixels = getResources().getDisplayMetrics().widthPixels;
        cropWidth = pixels;
        cropHeight = pixels * 4 / 3;
        String cropPhotoPath = createCropPath();
        if (dataUri != null) {
            AppLog.logInfo("[Camera][Image][Crop]startCrop uri =" + dataUri.getPath());
        }
        AppLog.logInfo("[Camera][Image][Crop]startCrop cropPath =" + cropPhotoPath);
        // The edit screen gets the source path and Uri; from_edit_profile is false here, unlike
        // openAddPhoto.
        Bundle bundle = new Bundle();
        bundle.putString("path", photoPath);
        bundle.putParcelable("uri", dataUri);
        bundle.putBoolean("from_edit_profile", false);
        startActivityWithBundle(EditPhotoActivity.class, bundle);
    }

    private void showQuestionDialog(List<QABean> dataList) {
        // The picker is built once and reused; each call reapplies the theme and replaces its
        // question list. Picking a question closes the sheet and opens the answer editor.
        if (questionDialog == null) {
            questionDialog = new SelectQuestionDialog(this, new QuestionView.QuestionClickListener() {
                @Override
                public void onQuestionClick(QABean qa) {
                    questionDialog.hideSheet();
                    showQuestionEditDialog(qa);
                }
            });
        }
        questionDialog.applyTheme(AppCache.getThemeMode());
        questionDialog.setQuestions(dataList);
        questionDialog.showSheet();
    }

    private void showQuestionEditDialog(QABean qa) {
        // One answer dialog is reused. Save applies the answer through updateQaAnswer before
        // dismissing, and cancel and dismiss both hide the keyboard.
        if (questionEditDialog == null) {
            questionEditDialog = new TypeAnswerDialog(this, new TypeAnswerDialog.TypeAnswerCallback() {
                @Override
                public void onCancelClick() {
                    // 取消
                    hideKeyboard();
                    questionEditDialog.dismiss();
                }

                @Override
                public void onSave(QABean qa) {
                    // 点击了保存
                    updateQaAnswer(qa);
                    questionEditDialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    // 弹窗消失的时候
                    hideKeyboard();
                }
            });
        }
        questionEditDialog.applyTheme(AppCache.getThemeMode());
        questionEditDialog.setQaBean(qa);
        // Bottom padding equal to the navigation bar height keeps the dialog content above it.
        int padding = ScreenUtils.getNavigationBarHeight(this);
        questionEditDialog.showWithPadding(padding);
        // 200 ms after showing, the keyboard opens and the answer field takes focus.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
                questionEditDialog.focusAnswer();
            }
        }, 200);
    }

    /** 更新问题的回答内容 */
    private void updateQaAnswer(QABean qa) {
        // A null question is ignored, and any exception inside is caught and logged.
        if (qa == null) return;
        try {
            // Questions are matched by ID against allQaList. Only the first match is updated and
            // the method returns after it, so a missing ID changes nothing and posts no event.
            String qid = qa.getId();
            // 找到该ID的Answer
            int size = allQaList.size();
            int realSize = 0;
            for (int i = 0; i < size; i++) {
                QABean item = allQaList.get(i);
                if (item == null) continue;
                String questionId = item.getId();
                // The new answer is stored on the live bean in allQaList, which saveUserInfo and
                // hasQaChanged read later.
                if (qid.equals(questionId)) {
                    item.setAnswer(qa.getAnswer());
                    if (qaAdapter != null) {
                        // 清空显示列表
                        qaDisplayList.clear();

                        // 获取已回答的问题数量
                        List<QABean> answeredList = getAnsweredQa();
                        // The display list is rebuilt: all answered copies first, then unanswered
                        // questions up to the current mode's target.
                        int answeredSize = answeredList != null ? answeredList.size() : 0;

                        if (answeredList != null && !answeredList.isEmpty()) {
                            qaDisplayList.addAll(answeredList);
                        }

                        // Starting value for the question score, capped at 2 answers; reduced
                        // below when fewer answers exist.
                        realSize = 2;
                        // When every question is answered, mode 2 is forced and the view-all row
                        // is hidden.
                        if (answeredSize == size) {
                            // 所有问题都已回答：显示全部，隐藏按钮
                            qaViewMode = 2;
                            mLayoutViewAllRoot.setVisibility(View.GONE);
                        } else {
                            // 还有未回答：显示按钮
                            mLayoutViewAllRoot.setVisibility(View.VISIBLE);

                            // 根据当前模式添加未回答的问题
                            int needAdd = 0;
                            // Mode 0 pads to 3 rows and moves to mode 1 when more than three are
                            // answered; mode 1 pads to 6; mode 2 adds every unanswered question.
                            switch (qaViewMode) {
                                case 0:
                                    if (answeredSize <= 3) {
                                        needAdd = 3 - answeredSize;
                                    } else {
                                        // 超过3个，切换到查看全部模式
                                        qaViewMode = 1;
                                        needAdd = 0;
                                    }
                                    break;

                                case 1:
                                    // 不足6个时添加未回答
                                    if (answeredSize <= 6) {
                                        needAdd = 6 - answeredSize;
                                    } else {
                                        needAdd = 0;
                                    }
                                    break;

                                case 2:
                                    // 查看所有：显示全部未回答
                                    needAdd = size - answeredSize;
                                    break;
                            }

                            // 添加未回答的问题
                            List<QABean> addUnAnsweredList = getUnansweredQa(needAdd);
                            if (addUnAnsweredList != null && !addUnAnsweredList.isEmpty()) {
                                qaDisplayList.addAll(addUnAnsweredList);
                            }

                            updateViewAllButton();
                        }

                        // realSize stays 2 unless the adapter counts two or fewer answers, so the
                        // question task is capped at 20 points: 0 answers give 0, 1 gives 10, and
                        // 3 still give 20.
                        int answeredCount = qaAdapter.getAnsweredCount();
                        if (answeredCount <= 2) {
                            realSize = answeredCount;
                        }
                        // 进行Q&A的更新
                        if (realSize > 1) {
                            mTvTaskQuestion.setVisibility(View.GONE);
                        } else {
                            mTvTaskQuestion.setVisibility(View.VISIBLE);
                        }
                        // Question points are 10 per counted answer, and the hint shows what is
                        // still missing.
                        questionTaskProgress = realSize * 10;
                        int add = 20 - questionTaskProgress;
                        // For example, one answer shows "+10%" and two answers show "+0%".
                        mTvTaskQuestion.setText("+" + add + "%");
                        qaAdapter.notifyDataSetChanged();

                        // The dashed tip to answer more questions hides only when every question
                        // has an answer.
                        if (qaAdapter.getAnsweredCount() == allQaList.size()) {
                            mLayoutQuestionsTip.setVisibility(View.GONE);
                        } else {
                            mLayoutQuestionsTip.setVisibility(View.VISIBLE);
                        }
                    }
                    // Task code 5 is set once any answer counts, and never cleared here.
                    if (realSize > 0) {
                        AppCache.updateProfileTaskCode(5, 1);
                    }

                    UpdateProfileTaskProgressEvent updateProfileTaskProgressEvent =
                            new UpdateProfileTaskProgressEvent();
                    updateProfileTaskProgressEvent.setEdit(true);
                    EventBus.getDefault().post(updateProfileTaskProgressEvent);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取尚未被回答的问题，最多返回max个 */
    private List<QABean> getUnansweredQa(int max) {
        // Copies the ID, question ID and text of unanswered questions in list order, stopping at
        // max. A max of 0 or less returns null, e.g. mode 0 with four answers asks for -1 and adds
        // nothing.
        if (allQaList != null && max > 0) {
            List<QABean> list = new ArrayList<>();
            int count = 0;
            for (QABean qaBean : allQaList) {
                if (qaBean != null) {
                    String answer = qaBean.getAnswer();
                    if (TextUtils.isEmpty(answer)) {
                        // 没答案
                        QABean quesBean = new QABean();
                        String id = qaBean.getId();
                        String question = qaBean.getQuestion();
                        String questionId = qaBean.getQuestionId();
                        quesBean.setId(id);
                        quesBean.setQuestionId(questionId);
                        quesBean.setQuestion(question);
                        list.add(quesBean);
                        count++;
                        // The limit is checked after adding, so exactly max questions come back
                        // when that many are unanswered.
                        if (count >= max) {
                            // 达到最大要求数量
                            break;
                        }
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 刷新问题列表（根据当前模式显示）
     */
    private void refreshQaList(boolean isDefault) {
        try {
            // Rebuilds the display list like updateQaAnswer but leaves the task counters alone.
            // allQaList.size() is read before the clear, so a null list throws into the catch with
            // the display unchanged.
            if (qaAdapter != null) {
                int all = allQaList.size();
                qaDisplayList.clear();

                // 获取已回答的问题
                List<QABean> answeredList = getAnsweredQa();
                int answeredSize = answeredList != null ? answeredList.size() : 0;
                if (answeredList != null && !answeredList.isEmpty()) {
                    qaDisplayList.addAll(answeredList);
                }

                // isDefault is true only for the first fill: more than three answers switch to
                // mode 1, and a fully answered list hides the view-all row.
                if (isDefault) {
                    if (answeredSize > 3) {
                        qaViewMode = 1;
                    }
                    updateViewAllButton();

                    if (all == answeredSize) {
                        mLayoutViewAllRoot.setVisibility(View.GONE);
                    }
                }

                // 根据当前模式补充未回答的问题
                int needAdd = 0;
                // A negative shortfall, e.g. 3 - 5 = -2, makes getUnansweredQa return null, so
                // nothing is added.
                switch (qaViewMode) {
                    case 0:
                        // 补足到3个
                        needAdd = 3 - answeredSize;
                        break;
                    case 1:
                        // 补足到6个
                        needAdd = 6 - answeredSize;
                        break;
                    case 2:
                        // 显示所有
                        needAdd = all - answeredSize;
                        break;
                }

                // 添加未回答的问题
                List<QABean> unansweredList = getUnansweredQa(needAdd);
                // Unanswered questions always follow the answered ones in the display list.
                if (unansweredList != null && !unansweredList.isEmpty()) {
                    qaDisplayList.addAll(unansweredList);
                }

                qaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 确认删除语音 */
    private void confirmDeleteVoice() {
        showDeleteVoiceDialog();
    }

    /** 确认删除头像 */
    private void confirmDeleteAvatarAt(int index) {
        showDeleteAvatarDialog(index);
    }

    /** 确认删除图片 */
    private void showDeleteAvatarDialog(int index) {
        // The index is stored before showing because the dialog and its listener are built once;
        // the listener reads the field when the user confirms.
        pendingAvatarIndex = index;
        if (deleteAvatarDialog == null) {
            final String title = ResourceUtils.getString2(R.string.dlg_del_avatar);
            final String btnLeft = ResourceUtils.getString2(R.string.yes);
            final String btnRight = ResourceUtils.getString2(R.string.cancel);
            deleteAvatarDialog = new CommonBottomDialog(this, title, "", btnRight, btnLeft, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    // 删除头像
                    deletePhoto(pendingAvatarIndex);
                }

                @Override
                public void onCancel() {
                }
            });
        }
        deleteAvatarDialog.applyTheme(AppCache.getThemeMode());
        deleteAvatarDialog.show();
    }

    /** 确认删除语音 */
    private void showDeleteVoiceDialog() {
        if (deleteVoiceDialog == null) {
            final String title = ResourceUtils.getString2(R.string.dlg_del_voice);
            final String btnLeft = ResourceUtils.getString2(R.string.yes);
            final String btnRight = ResourceUtils.getString2(R.string.cancel);
            deleteVoiceDialog = new CommonBottomDialog(this, title, "", btnRight, btnLeft, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                    // 如果正在播放语音的话，停止播放
                    AudioPlayer2.getInstance().stop();
                    // Confirming stops and releases the shared audio player before deleteVoice
                    // runs.
                    AudioPlayer2.getInstance().release();
                    deleteVoice();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        deleteVoiceDialog.applyTheme(AppCache.getThemeMode());
        deleteVoiceDialog.show();
    }

    /** 显示封禁提示的对话框 */
    private void showBannedDialog() {
        if (bannedDialog == null) {
            final String title = ResourceUtils.getString2(R.string.banned_dlg_title_0);
            // The message is built once from five string resources, with a blank line before the
            // last. The single button only closes the dialog.
            final String info = ResourceUtils.getString2(R.string.banned_dlg_info_title) + "\n"
                    + ResourceUtils.getString2(R.string.banned_dlg_info_1) + "\n"
                    + ResourceUtils.getString2(R.string.banned_dlg_info_2) + "\n"
                    + ResourceUtils.getString2(R.string.banned_dlg_info_3) + "\n\n"
                    + ResourceUtils.getString2(R.string.banned_dlg_info_end);
            final String btnRight = ResourceUtils.getString2(R.string.got_it);
            // Besides real bans, this dialog is also shown when preview or exit is blocked for
            // lack of an uploaded photo.
            bannedDialog = new CommonBottomDialog(this, title, info, "", btnRight, new CommonBottomDialog.CommonBottomListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        bannedDialog.applyTheme(AppCache.getThemeMode());
        bannedDialog.show();
    }

    private void showTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new ProfileCompleteDialog(this);
        }
        taskDialog.applyTheme(AppCache.getThemeMode());
        // The task list is rebuilt from the cached task bean each time, so codes set since the
        // last opening show up. Clicks come back as TaskClickEvent tagged with this screen.
        List<TaskBean> taskBeans = ProfileTaskBean.asTaskBeanList(AppCache.getProfileTaskBean());
        taskDialog.showTasks(taskBeans, TaskClickEvent.FROM_EDIT_PROFILE);
    }

    /** 检测图片中是否有人脸 */
    private void checkFace(String path, boolean from) {
        AppLog.logDebug("[FaceCheck]", "checkFace path = " + path);
        try {
            // Runs on-device face detection in accurate mode on the file at path. A found face, no
            // face, a failure or an exception all lead to onFaceChecked, so the photo is always
            // uploaded and detection only sets the flag sent with it.
            FaceDetectorOptions options = new FaceDetectorOptions.Builder().setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE).build();
            // From API 24 the file is reached through a FileProvider Uri; see getFileUri.
            Uri uri = getFileUri(new File(path));
            AppLog.logDebug("[FaceCheck]", "checkFace uri = " + uri.toString());
            InputImage image = InputImage.fromFilePath(this, uri);
            FaceDetector face = FaceDetection.getClient(options);
            if (face != null) {
                face.process(image).addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> faces) {
                        boolean faceDetected;
                        // At least one detected face counts as detected.
                        if (faces != null && faces.size() > 0) {
                            AppLog.logDebug("[FaceCheck]", "checkFace 检测到人脸 = ");
                            faceDetected = true;
                        } else {
                            AppLog.logDebug("[FaceCheck]", "checkFace 未检测到人脸!!!!!");
                            faceDetected = false;
                        }
                        // The detector is closed in both callbacks once its result is known.
                        face.close();
                        onFaceChecked(path, from, faceDetected);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppLog.logDebug("[FaceCheck]", "checkFace 检测失败~ 未检测到人脸!!!!!");
                        face.close();
                        onFaceChecked(path, from, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A bad path, an unreadable image or a Uri that cannot be built all count as no face.
            onFaceChecked(path, from, false);
        }
    }

    /** 人脸检测完成后更新照片并上传 */
    private void onFaceChecked(String path, boolean from, boolean detected) {
        try {
            // Chooses the slot: a pending replacement reuses that slot after wiping its server
            // fields; a retry (from true) finds the slot holding this path; a new photo takes the
            // first empty slot. With no matching slot, nothing is uploaded.
            if (replacePhotoIndex >= 0) {
                // 替换头像操作
                MediaBean mediaBean = photoAdapter.getMedia(replacePhotoIndex);
                if (mediaBean != null) {
                    int position = mediaBean.getPosition();
                    // The ID, URLs and status are cleared so the slot no longer carries the
                    // rejected photo's server data while the new one uploads.
                    mediaBean.setId("");
                    mediaBean.setUrl("");
                    mediaBean.setFullUrl("");
                    mediaBean.setStatus(0);
                    mediaBean.setLocalPath(path);
                    mediaBean.setLocalStatus(3);
                    photoAdapter.notifyDataSetChanged();
                    syncPhotoList();
                    UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, position, detected);
                    replacePhotoIndex = -1;
                    lastPhotoPath = "";
                }
            } else {
                // 上传新头像
                MediaBean mediaBean;
                // from is true for retries, which reuse the slot already holding this path instead
                // of taking another empty one.
                if (from) {
                    mediaBean = photoAdapter.findByLocalPath(path);
                } else {
                    mediaBean = photoAdapter.getFirstEmptySlot();
                }

                if (mediaBean != null) {
                    // The slot is marked local status 3 and the cache is synced before the upload
                    // starts with the slot's stored position.
                    int position = mediaBean.getPosition();
                    mediaBean.setLocalPath(path);
                    mediaBean.setLocalStatus(3);
                    photoAdapter.notifyDataSetChanged();
                    syncPhotoList();
                    UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, position, detected);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Uri getFileUri(final File file) {
        // Below API 24 a plain file Uri is used.
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        // The authority is the package name plus ".file.provider" and must match a FileProvider
        // declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(this, getPackageName() + ".file.provider", file);
    }

    private void showPhotoPickDialog() {
        if (photoPickDialog == null) {
            photoPickDialog = new ChoicePhotoDialog(this, new ChoicePhotoDialog.ChoicePhotoListener() {
                @Override
                public void onChooseCameraRoll() {
                    // checkGalleryPermission always returns true, so camera roll and Google Photos
                    // open straight away.
                    if (checkGalleryPermission(false)) {
                        openGetContent();
                    }
                }

                @Override
                public void onTakePhoto() {
                    // Taking a photo first checks the camera permission; on a grant, the capture
                    // screen opens from onPermissionsGranted.
                    if (checkCameraPermission()) {
                        openAddPhoto("camera");
                    }
                }

                @Override
                public void onChooseGooglePhotos() {
                    if (checkGalleryPermission(true)) {
                        openGooglePhotos();
                    }
                }

                @Override
                public void onChooseLocation() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        photoPickDialog.applyTheme(AppCache.getThemeMode());
        photoPickDialog.show();
    }

    /** 保存用户的信息 */
    private void saveUserInfo() {
        // Builds the full request from what the views show now, not from assistedBean.
        String slogan = mPetBio.getContent();

        // Height is the displayed text converted back to centimetres, then parsed as an integer
        // below.
        String height = "" + UnitConverter2.parseHeightToCm(mPivHeight.getDesc());
        String ethnicity = mPivEthnicity.getValue();
        String body = mPivBodyType.getValue();
        String relationship = mPivRelationship.getValue();
        String education = mPivEducation.getValue();
        String religion = mPivReligion.getValue();
        String occupation = mPivJobTitle.getDesc();
        String drinking = mPivDrinking.getValue();
        String smoking = mPivSmoking.getValue();
        String drugs = mPivDrugs.getValue();
        String stdStatus = mPivStdStatus.getValue();
        String stdCheck = mPivStdCheck.getValue();

        // The request is filled in this order: extended info, bio, then questions only if some
        // answer changed.
        UpdateUserInfoFullRequest updateUserInfoRequest = new UpdateUserInfoFullRequest();
        ExtraIInfoBean userExpandInfo = new ExtraIInfoBean();
        // Empty values are skipped. A NumberFormatException stops parsing at that field, so later
        // fields, the job title included, stay unset.
        try {
            if (!TextUtils.isEmpty(height)) {
                userExpandInfo.setHeight(Integer.parseInt(height));
            }
            if (!TextUtils.isEmpty(ethnicity)) {
                userExpandInfo.setEthnicity(Integer.parseInt(ethnicity));
            }
            if (!TextUtils.isEmpty(body)) {
                userExpandInfo.setBodyType(Integer.parseInt(body));
            }
            if (!TextUtils.isEmpty(relationship)) {
                userExpandInfo.setRelationshipStatus(Integer.parseInt(relationship));
            }
            if (!TextUtils.isEmpty(education)) {
                userExpandInfo.setEducation(Integer.parseInt(education));
            }
            if (!TextUtils.isEmpty(religion)) {
                userExpandInfo.setReligion(Integer.parseInt(religion));
            }
            if (!TextUtils.isEmpty(drinking)) {
                userExpandInfo.setDrinking(Integer.parseInt(drinking));
            }
            if (!TextUtils.isEmpty(smoking)) {
                userExpandInfo.setSmoking(Integer.parseInt(smoking));
            }
            if (!TextUtils.isEmpty(drugs)) {
                userExpandInfo.setDrugs(Integer.parseInt(drugs));
            }
            if (!TextUtils.isEmpty(stdStatus)) {
                userExpandInfo.setStdStatus(Integer.parseInt(stdStatus));
            }
            if (!TextUtils.isEmpty(stdCheck)) {
                userExpandInfo.setStdCheck(Integer.parseInt(stdCheck));
            }
            // Job title is sent as text, even when empty.
            userExpandInfo.setJobTitle(occupation);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty bio is sent as null.
        if (!TextUtils.isEmpty(slogan)) {
            updateUserInfoRequest.setAboutMe(slogan);
        } else {
            updateUserInfoRequest.setAboutMe(null);
        }
        // hasQaChanged also normalizes blank answers and resets the status of changed ones before
        // the whole list is sent.
        if (hasQaChanged()) {
            // QA有变化
            updateUserInfoRequest.setQuestions(allQaList);
        }
        updateUserInfoRequest.setUserExpandInfo(userExpandInfo);
        // The request is handed to the upload service, which runs it after this screen has
        // finished.
        UploadMediaService.startUpdateUserInfoFull(AppApplication.getInstance(), updateUserInfoRequest);
    }

    /** 检查QA的回答是否有修改，修改过的问题记入changedQaList */
    private boolean hasQaChanged() {
        // Compares each current answer with the answer loaded at entry, matched by non-empty ID.
        try {
            // Without the loaded snapshot no comparison runs, and the result depends only on what
            // changedQaList already holds.
            if (allQaList != null && originalQaList != null) {
                if (changedQaList == null) {
                    changedQaList = new ArrayList<>();
                }

                // A changed answer, or a new answer where there was none, gets status 0 and is
                // added to changedQaList; clearing an answer that existed counts too.
                for (QABean qaBean : allQaList) {
                    if (qaBean != null) {
                        String id = qaBean.getId();
                        String answer = qaBean.getAnswer();
                        // Answers of only spaces and newlines are reset to empty in allQaList
                        // itself, e.g. " \n " becomes "".
                        String stripped = !TextUtils.isEmpty(answer) ? answer.replace(" ", "") : "";
                        if (TextUtils.isEmpty(stripped.replace("\n", ""))) {
                            qaBean.setAnswer("");
                            answer = "";
                        }

                        // Only the first loaded entry with the same ID is compared.
                        for (QABean maskItem : originalQaList) {
                            if (maskItem != null) {
                                String tmpId = maskItem.getId();
                                String tmpAnswer = maskItem.getAnswer();
                                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(tmpId)
                                        && id.equals(tmpId)) {
                                    if (!TextUtils.isEmpty(tmpAnswer)) {
                                        if (!tmpAnswer.equals(answer)) {
                                            qaBean.setStatus(0);
                                            changedQaList.add(qaBean);
                                        }
                                    } else {
                                        if (!TextUtils.isEmpty(answer)) {
                                            qaBean.setStatus(0);
                                            changedQaList.add(qaBean);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // changedQaList is never cleared here, so entries from earlier calls also make this
            // return true.
            if (changedQaList != null && changedQaList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** 资料显示填充 */
    private void fillUserInfo(UserBean userBean) {
        // Fills every basic row from the user bean using the option lists in the configuration,
        // then rebuilds the question lists and recomputes the basic and question counters from
        // scratch.
        if (userBean != null) {
            userBean.getAge();
            userBean.getBirthday();
            String height = userBean.getHeight();
            String eth = userBean.getEthnicity();
            String body = userBean.getBodyType();
            String relationship = userBean.getRelationship();
            String education = userBean.getEducation();
            String religion = userBean.getReligion();
            String school = userBean.getSchool();
            String occupation = userBean.getOccupation();
            String drinking = userBean.getDrinking();
            String smoking = userBean.getSmoking();
            String drugs = userBean.getDrugs();
            String stdStatus = userBean.getStdStatus();
            String stdCheck = userBean.getStdCheck();

            // 从配置中心获取选项
            ConfigurationsBean configurationsBean = AppCache.getConfigurationsBean();
            ConfigurationsBean.UserBean user = null;
            List<QABean> questions = null;
            if (configurationsBean != null) {
                user = configurationsBean.getUser();
                questions = configurationsBean.getQa();
            }

            // The age row shows the cached age value, not the bean's age or birthday.
            String ageRightValue = "" + AppCache.getUserAgeValue();
            if (mPivAge != null) {
                // Age always counts as filled for the row marker but adds no basic points.
                mPivAge.setProgress(0);
                // 获取年龄的隐私
                PrivacyConfigBean privacyConfig = AppCache.getPrivacyConfig();
                if (privacyConfig == null) {
                    privacyConfig = new PrivacyConfigBean();
                }
                // The right-hand text is the privacy label for the saved AGE code; without a
                // privacy config a new default bean is used.
                ageLabel = AppCache.getPrivacyLabel("AGE", privacyConfig.getAGE());
                if (ageLabel != null) {
                    String label = ageLabel.getLabel();
                    mPivAge.setRightText(label);
                }
                mPivAge.setDescText(ageRightValue);
            }

            // 任务进度
            selectTaskProgress = 0;
            // Reset to 0 first, so a repeated fill does not count rows twice.
            if (!TextUtils.isEmpty(height)) {
                int iValue = 0;
                String height2;
                try {
                    originalHeight = height;
                    // Height is parsed as a float and truncated, e.g. "175.6" becomes 175. The
                    // loaded text is kept in originalHeight for the unchanged check in
                    // onActivityResult.
                    iValue = (int) Float.parseFloat(height);
                    if (iValue > 0) {
                        height2 = UnitConverter2.formatHeightPreferred(iValue);
                    } else {
                        height2 = "";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    height2 = "";
                }
                // A positive height that cannot be formatted shows prefer-not-to-say and earns
                // nothing; zero or an invalid value shows empty text.
                if (TextUtils.isEmpty(height2)) {
                    if (iValue > 0) {
                        height2 = ResourceUtils.getString2(R.string.prefer_not_to_say);
                    }
                } else {
                    mPivHeight.setProgress(0);
                    selectTaskProgress = selectTaskProgress + 2;
                }
                mPivHeight.setDescText(height2);
            }
            // School is shown and its marker set, but it adds no basic points here.
            if (!TextUtils.isEmpty(school)) {
                mPivSchool.setDescText(school);
                mPivSchool.setProgress(0);
            }
            // A non-empty job title earns 2 points.
            if (!TextUtils.isEmpty(occupation)) {
                mPivJobTitle.setDescText(occupation);
                mPivJobTitle.setProgress(0);
                selectTaskProgress = selectTaskProgress + 2;
            }
            // Without the configuration's user options, no choice row is filled or counted.
            if (user != null) {
                if (!TextUtils.isEmpty(eth)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getEthnicity(), eth);
                    if (labelBean != null) {
                        mPivEthnicity.setDescText(labelBean);
                    }
                    // Choice rows earn 2 points unless the saved value is the list's last option;
                    // the label is shown either way when found.
                    boolean isLast = LabelBean.isLast(user.getEthnicity(), eth);
                    if (!isLast) {
                        mPivEthnicity.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }
                if (!TextUtils.isEmpty(body)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getSomatotype(), body);
                    if (labelBean != null) {
                        mPivBodyType.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getSomatotype(), body);
                    if (!isLast) {
                        mPivBodyType.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }
                if (!TextUtils.isEmpty(relationship)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getRelationship(), relationship);
                    if (labelBean != null) {
                        mPivRelationship.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getRelationship(), relationship);
                    if (!isLast) {
                        mPivRelationship.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }
                if (!TextUtils.isEmpty(education)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getEducation(), education);
                    if (labelBean != null) {
                        mPivEducation.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getEducation(), education);
                    if (!isLast) {
                        mPivEducation.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }

                if (!TextUtils.isEmpty(religion)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getReligion(), religion);
                    if (labelBean != null) {
                        mPivReligion.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getReligion(), religion);
                    if (!isLast) {
                        mPivReligion.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }

                if (!TextUtils.isEmpty(drinking)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getDrinking(), drinking);
                    if (labelBean != null) {
                        mPivDrinking.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getDrinking(), drinking);
                    if (!isLast) {
                        mPivDrinking.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }
                if (!TextUtils.isEmpty(smoking)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getSmoking(), smoking);
                    if (labelBean != null) {
                        mPivSmoking.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getSmoking(), smoking);
                    if (!isLast) {
                        mPivSmoking.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }

                if (!TextUtils.isEmpty(drugs)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getDrugs(), drugs);
                    if (labelBean != null) {
                        mPivDrugs.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getDrugs(), drugs);
                    if (!isLast) {
                        mPivDrugs.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }

                if (!TextUtils.isEmpty(stdStatus)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getStd_status(), stdStatus);
                    if (labelBean != null) {
                        mPivStdStatus.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getStd_status(), stdStatus);
                    if (!isLast) {
                        mPivStdStatus.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }

                if (!TextUtils.isEmpty(stdCheck)) {
                    LabelBean labelBean = LabelBean.getLabelBeanByValue(user.getStd_check(), stdCheck);
                    if (labelBean != null) {
                        mPivStdCheck.setDescText(labelBean);
                    }
                    boolean isLast = LabelBean.isLast(user.getStd_check(), stdCheck);
                    if (!isLast) {
                        mPivStdCheck.setProgress(0);
                        selectTaskProgress = selectTaskProgress + 2;
                    }
                }
            }
            // Questions come from the configuration, not from the user; saved answers are merged
            // in by ID.
            if (questions != null) {
                // 插入问题的答案
                String qa = userBean.getQa();
                List<QABean> userQas = null;
                // Saved answers are a string that QABean.createQAList turns into a list; an empty
                // string leaves no answers.
                if (!TextUtils.isEmpty(qa)) {
                    userQas = QABean.createQAList(qa);
                }
                if (originalQaList == null) {
                    originalQaList = new ArrayList<>();
                }
                originalQaList.clear();
                // The configuration beans get the answers and become allQaList, while
                // originalQaList gets separate copies that hasQaChanged compares against later.
                for (QABean bean : questions) {
                    if (bean != null) {
                        QABean qabean2 = new QABean();
                        String id2 = bean.getId();
                        // Each bean's question ID is set to its own ID.
                        bean.setQuestionId(id2);
                        qabean2.setId(id2);
                        qabean2.setQuestionId(id2);
                        if (userQas != null) {
                            for (QABean qaBean : userQas) {
                                if (qaBean != null && !TextUtils.isEmpty(id2) && id2.equals(qaBean.getId())) {
                                    // 匹配
                                    String answer = qaBean.getAnswer();
                                    if (!TextUtils.isEmpty(answer)) {
                                        bean.setAnswer(answer);
                                    }
                                    // Copied even when empty, so the snapshot holds whatever
                                    // answer was saved.
                                    qabean2.setAnswer(answer);
                                }
                            }
                        }
                        originalQaList.add(qabean2);
                    }
                }
                // The configuration beans themselves are added, not copies, so later answer edits
                // change those objects.
                if (allQaList == null) {
                    allQaList = new ArrayList<>();
                }
                allQaList.clear();
                allQaList.addAll(questions);

                if (qaDisplayList == null) {
                    qaDisplayList = new ArrayList<>();
                }
                // true: first fill, which may switch to mode 1 and hide the view-all row.
                refreshQaList(true);

                // 处理封禁的问题
                if (bannedQaList == null) {
                    bannedQaList = new ArrayList<>();
                }
                // Banned question IDs from applyBanState become ID-and-answer copies for the
                // adapter. With no IDs the adapter's banned list is not set.
                bannedQaList.clear();
                if (bannedQuestionIds != null && bannedQuestionIds.size() > 0) {
                    for (QABean bean : allQaList) {
                        if (bean != null) {
                            for (String tempQid : bannedQuestionIds) {
                                if (!TextUtils.isEmpty(tempQid)) {
                                    if (tempQid.equals(bean.getId())) {
                                        QABean bean2 = new QABean();
                                        bean2.setId(tempQid);
                                        bean2.setAnswer(bean.getAnswer());
                                        bannedQaList.add(bean2);
                                    }
                                }
                            }
                        }
                    }
                    if (bannedQaList != null) {
                        qaAdapter.setBannedList(bannedQaList);
                    }
                }

                // 进行问题的处理
                int realSize = qaAdapter.getAnsweredCount();
                // Same 20-point cap as updateQaAnswer: the answered count is capped at 2, then
                // multiplied by 10.
                if (realSize > 2) {
                    realSize = 2;
                }
                boolean isVerified = realSize > 1;
                if (isVerified) {
                    mTvTaskQuestion.setVisibility(View.GONE);
                } else {
                    mTvTaskQuestion.setVisibility(View.VISIBLE);
                }
                questionTaskProgress = realSize * 10;
                int add = 20 - questionTaskProgress;
                // The hint shows the missing points, e.g. one answer shows "+10%".
                mTvTaskQuestion.setText("+" + add + "%");

                // The tip hides only when every question is answered.
                if (qaAdapter.getAnsweredCount() == allQaList.size()) {
                    mLayoutQuestionsTip.setVisibility(View.GONE);
                } else {
                    mLayoutQuestionsTip.setVisibility(View.VISIBLE);
                }
            }
        }

        // Photo and voice bans take priority. Auto-scrolling to the bio (type 5) or to the first
        // banned question (type 6) happens only when none of photo types 1 and 9 and voice type 2
        // is banned.
        if (isBanned) {
            try {
                // 照片(1、9)和语音(2)未被封禁时，才滚动到关于我或问题
                if (!AppCache.containsBannedType(1) && !AppCache.containsBannedType(9)
                        && !AppCache.containsBannedType(2)) {
                    // The bio takes precedence over questions when both are banned.
                    if (AppCache.containsBannedType(5)) {
                        // 关于我
                        scrollToView(mLayoutBio, -1);
                    } else if (AppCache.containsBannedType(6)) {
                        // 问题
                        if (qaAdapter != null && qaLayoutManager != null) {
                            // 查找首个封禁的问题的位置
                            int pos = qaAdapter.findBannedIndex();
                            // A negative index means no banned question is in the list, and no
                            // scroll happens.
                            if (pos >= 0) {
                                scrollToView(mLayoutQuestions, pos);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void readIntentExtras() {
        // Reads the ban and task extras; a missing bundle keeps the field defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBanned = bundle.getBoolean("is_ban", false);
            bannedType = bundle.getInt("type", -1);
            isFromTask = bundle.getBoolean("is_from_task", false);
            taskType = bundle.getInt("type", -1);
        }
        // An empty account name is only logged; the database lookup still runs with it.
        imName = AppCache.getImAccount();

        if (TextUtils.isEmpty(imName)) {
            AppLog.logInfo("im name is null!!!");
        }

        // 加载数据
        initData();
        applyBanState();
        // A cached user bean is shown after 200 ms on the root view. Without one, the database is
        // queried on the background thread.
        if (AppCache.currentUserBean != null) {
            mLayoutRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupView(AppCache.currentUserBean);
                }
            }, 200);
        } else {
            // 查询数据库
            queryUserInfo();
        }

        // Created after the user source is chosen, and written to by the editor results in
        // onActivityResult.
        assistedBean = new UpdateUserInfoRequest.AssistedBean();
    }

    private void queryUserInfo() {
        // Message 100 asks the query thread to load the user; nothing is sent when the handlers do
        // not exist.
        if (queryHandler != null) {
            Message msg = Message.obtain();
            msg.what = 100;
            queryHandler.sendMessage(msg);
        }
    }

    private void applyBanState() {
        // Acts only when the screen was opened with the ban flag. Ban type 5 styles the bio as
        // banned.
        if (isBanned) {
            if (AppCache.containsBannedType(5)) {
                // 关于我文本被封禁
                mPetBio.setBannedEffect();
                mIvBanWarningAboutMe.setVisibility(View.VISIBLE);
                mTvLabelAboutMe.setTextColor(ResourceUtils.getColor2(R.color.red));
            }
            // Ban type 6 copies the banned question IDs from the cached ban info, and fillUserInfo
            // marks those questions later.
            if (AppCache.containsBannedType(6)) {
                // 问题被封禁
                BanInfoBean banInfoBean = AppCache.getBanInfo();
                if (banInfoBean != null) {
                    List<String> questionIds = banInfoBean.getQuestions();
                    if (questionIds != null) {
                        if (bannedQuestionIds == null) {
                            bannedQuestionIds = new ArrayList<>();
                        }
                        bannedQuestionIds.clear();
                        bannedQuestionIds.addAll(questionIds);
                    }
                }
            }
        }
    }

    private void setupView(UserBean bean) {
        // Does nothing until resumed, a field inherited from the base activity, is true.
        if (!resumed) {
            return;
        }
        // A null bean logs and finishes the screen. Otherwise the bio is loaded, the rows are
        // filled, and the about and verify parts are recomputed before the bar is refreshed.
        if (bean != null) {
            userBean = bean;
            AppLog.logInfo("setupView=" + bean.toString());
            bean.getAvatar();
            // The voice info is parsed from the bean but only read here; the player uses the
            // cached voice from initData.
            VoiceBean voiceInfo = AppCache.parseVoice(bean.getVoiceUrl());
            if (voiceInfo != null) {
                voiceInfo.getUrl();
                voiceInfo.getPlayTime();
            }
            if (isBanned && AppCache.containsBannedType(5)) {
                // 关于我文本被封禁
                mPetBio.setBannedEffect();
            }

            String slogan = bean.getSlogan();
            // An empty bio leaves originalSlogan null, which switches off the change check in the
            // bio listener.
            if (!AppCache.isEmptyOrNull(slogan)) {
                originalSlogan = slogan;
                // 加载简介
                mPetBio.setEtContent(slogan);
            }
            // 加载基础信息
            fillUserInfo(bean);
            // Reset before updateAboutTask so the about part is computed fresh from the loaded bio
            // and voice.
            aboutTaskProgress = 0;
            updateAboutTask();
            CertificationBean certificationBean = AppCache.getCertification();
            // Any certification status other than 0 gives 6 points.
            if (certificationBean != null && certificationBean.getStatus() != 0) {
                // 验证任务完成
                verifyTaskProgress = 6;
            }
            updateTaskProgress(true);
        } else {
            AppLog.logInfo("用户信息获取失败！");
            finish();
        }

        // When opened from a task, that task's action runs 200 ms later, after the fill.
        if (isFromTask) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTaskClick(taskType);
                }
            }, 200);
        }
    }

    private void deletePhoto(int position) {
        // Positions outside the list are ignored.
        if (photoList != null && photoList.size() > position && position >= 0) {
            MediaBean mediaBean = photoList.get(position);
            if (mediaBean != null) {
                String id = mediaBean.getId();
                // A photo with a server ID is marked local status 4 and deleted through the
                // service, finishing in the delete event handler.
                if (!TextUtils.isEmpty(id)) {
                    // 设置为正在删除的状态
                    mediaBean.setLocalStatus(4);
                    RecyclerView.Adapter adapter = photoAdapter;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                    UploadMediaService.startDeleteMedia(AppApplication.getInstance(), id, 1);
                } else {
                    // A photo without an ID was never uploaded, so it is removed from the adapter
                    // and the cache at once.
                    photoAdapter.removeAt(position);
                    syncPhotoList();
                    updateRightButton();
                }
            }
        }
    }

    /**
     * Snapshot of the current view values for the preview and for AppCache.currentUserBean. Questions
     * are stored as JSON of allQaList; a serialisation failure or a missing list gives "".
     */
    private UserBean buildUserBean() {
        // Only the bio, basic rows, account name and questions are copied; photos, voice and age
        // are not set on this bean.
        UserBean bean = new UserBean();
        bean.setSlogan(mPetBio.getContent());

        ArrayList<QABean> qaBeans = allQaList;

        // Height uses the same centimetre conversion as saveUserInfo.
        String heightCms = "" + UnitConverter2.parseHeightToCm(mPivHeight.getDesc());
        String ethnicity = mPivEthnicity.getValue();
        String bodyType = mPivBodyType.getValue();
        String relationship = mPivRelationship.getValue();
        String educations = mPivEducation.getValue();
        String religion = mPivReligion.getValue();
        String workTitle = mPivJobTitle.getDesc();
        String drinking = mPivDrinking.getValue();
        String smoking = mPivSmoking.getValue();
        String drugs = mPivDrugs.getValue();
        String stdStatus = mPivStdStatus.getValue();
        String stdCheck = mPivStdCheck.getValue();

        bean.setImName(imName);
        bean.setHeight(heightCms);
        bean.setEthnicity(ethnicity);
        bean.setBodyType(bodyType);
        bean.setRelationship(relationship);
        bean.setEducation(educations);
        bean.setReligion(religion);
        bean.setOccupation(workTitle);
        bean.setDrinking(drinking);
        bean.setSmoking(smoking);
        bean.setDrugs(drugs);
        bean.setStdStatus(stdStatus);
        bean.setStdCheck(stdCheck);

        String json;
        // The questions are stored as Gson JSON of allQaList.
        if (qaBeans != null) {
            try {
                json = new Gson().toJson(qaBeans);
            } catch (Exception e) {
                e.printStackTrace();
                json = "";
            }
        } else {
            json = "";
        }
        bean.setQa(json);
        return bean;
    }

    private void setVoice(String path, int duration) {
        // Creates a type-3 bean when no voice exists yet.
        if (voiceBean == null) {
            voiceBean = new MediaBean();
            voiceBean.setType(3);
        }
        if (voiceBean != null) {
            voiceBean.setLength(duration);
            voiceBean.setLocalPath(path);
            voiceBean.setLocalStatus(3);
            // The draft gets local status 3 before the service starts the upload at position 0
            // with the given duration.
            UploadMediaService.startUploadVoice(AppApplication.getInstance(), path, 0, duration);
        }
        // The path and length are also kept in fields, separate from voiceBean.
        this.voiceLocalPath = path;
        this.uploadVoiceLength = duration;
        updateVoiceView();
    }

    public static String createCropPath() {
        // The file name is built from the current time to the second in the app's image cache
        // folder, so two calls within the same second return the same path.
        String res = StorageUtils.getOrCreateCacheDir(AppApplication.getInstance(), "image").getAbsolutePath() + "/IMG_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_crop.jpg";
        AppLog.logInfo("[Camera][Image]CropPhotoPath=" + res);
        return res;
    }

}
