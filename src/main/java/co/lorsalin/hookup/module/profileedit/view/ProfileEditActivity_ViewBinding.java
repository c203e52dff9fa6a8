/*
 * Connects the profile-edit screen's views to fields of a ProfileEditActivity and later
 * disconnects them. The constructor looks up each id in the given view tree, checks its type and
 * stores it on the activity. Only the tv_view_all view gets a click handler, which forwards to the
 * activity's onClick. That view is also kept here so that unbind can remove the handler after
 * every field on the activity has been set back to null.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.ProfileEditTextView;
import co.lorsalin.hookup.widgets.custom.ProfileItemView;
import co.lorsalin.hookup.widgets.custom.SpScrollView;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.VoiceRecordView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

/**
 * Implements butterknife.Unbinder, so the owner calls unbind exactly once when the views are torn
 * down.
 */
public class ProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ProfileEditActivity target;

  /**
   * Keeps the clickable view so unbind can detach its listener, because target.mTvViewAll is
   * already cleared by then.
   */
  private View viewAllView;

  /**
   * Must run on the UI thread, and source must contain every id below;
   * Utils.findRequiredViewAsType throws if an id is missing or has the wrong class, and its
   * message uses the quoted field description.
   */
  @UiThread
  public ProfileEditActivity_ViewBinding(final ProfileEditActivity target, View source) {
    this.target = target;

    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", TopBar.class);
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", RelativeLayout.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", FontSemiBoldTextView.class);
    target.mTvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mTvAge'", FontSemiBoldTextView.class);
    target.mPivAge = Utils.findRequiredViewAsType(source, R.id.piv_age, "field 'mPivAge'", ProfileItemView.class);
    target.mPivHeight = Utils.findRequiredViewAsType(source, R.id.piv_height, "field 'mPivHeight'", ProfileItemView.class);
    target.mPivEthnicity = Utils.findRequiredViewAsType(source, R.id.piv_ethnicity, "field 'mPivEthnicity'", ProfileItemView.class);
    target.mPivBodyType = Utils.findRequiredViewAsType(source, R.id.piv_bodyType, "field 'mPivBodyType'", ProfileItemView.class);
    target.mPivRelationship = Utils.findRequiredViewAsType(source, R.id.piv_relationship, "field 'mPivRelationship'", ProfileItemView.class);
    target.mPivEducation = Utils.findRequiredViewAsType(source, R.id.piv_education, "field 'mPivEducation'", ProfileItemView.class);
    target.mPivReligion = Utils.findRequiredViewAsType(source, R.id.piv_religion, "field 'mPivReligion'", ProfileItemView.class);
    target.mPivSchool = Utils.findRequiredViewAsType(source, R.id.piv_school, "field 'mPivSchool'", ProfileItemView.class);
    target.mPivDrinking = Utils.findRequiredViewAsType(source, R.id.piv_drinking, "field 'mPivDrinking'", ProfileItemView.class);
    target.mPivSmoking = Utils.findRequiredViewAsType(source, R.id.piv_smoking, "field 'mPivSmoking'", ProfileItemView.class);
    target.mPivDrugs = Utils.findRequiredViewAsType(source, R.id.piv_drugs, "field 'mPivDrugs'", ProfileItemView.class);
    // The layout id and the field name differ here and on the next line, so a lookup error names
    // the field, not the id.
    target.mPivStdStatus = Utils.findRequiredViewAsType(source, R.id.piv_stdPositive, "field 'mPivStdStatus'", ProfileItemView.class);
    target.mPivStdCheck = Utils.findRequiredViewAsType(source, R.id.piv_stdTesting, "field 'mPivStdCheck'", ProfileItemView.class);
    target.mPivJobTitle = Utils.findRequiredViewAsType(source, R.id.piv_job_title, "field 'mPivJobTitle'", ProfileItemView.class);
    target.mRecyclerViewQa = Utils.findRequiredViewAsType(source, R.id.recycler_view_qa, "field 'mRecyclerViewQa'", RecyclerView.class);
    target.mPetBio = Utils.findRequiredViewAsType(source, R.id.pet_bio, "field 'mPetBio'", ProfileEditTextView.class);
    target.mTvRemainWord = Utils.findRequiredViewAsType(source, R.id.tv_remain_word, "field 'mTvRemainWord'", FontMediueTextView2.class);
    target.mTvLabelAboutMe = Utils.findRequiredViewAsType(source, R.id.tv_label_about_me, "field 'mTvLabelAboutMe'", FontSemiBoldTextView.class);
    target.mTvLabelMyPhotos = Utils.findRequiredViewAsType(source, R.id.tv_label_my_photos, "field 'mTvLabelMyPhotos'", FontSemiBoldTextView.class);
    target.mIvBanWarningAboutMe = Utils.findRequiredViewAsType(source, R.id.iv_ban_warning_about_me, "field 'mIvBanWarningAboutMe'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", SpScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayoutQuestions = Utils.findRequiredViewAsType(source, R.id.layout_questions, "field 'mLayoutQuestions'", LinearLayout.class);
    target.mLayoutBio = Utils.findRequiredViewAsType(source, R.id.layout_bio, "field 'mLayoutBio'", RelativeLayout.class);
    target.mVoiceRecordView = Utils.findRequiredViewAsType(source, R.id.voice_record_view, "field 'mVoiceRecordView'", VoiceRecordView.class);
    target.mVoicePlayerView = Utils.findRequiredViewAsType(source, R.id.voice_player, "field 'mVoicePlayerView'", VoicePlayerView.class);
    target.mTvHoldTip = Utils.findRequiredViewAsType(source, R.id.tv_hold_tip, "field 'mTvHoldTip'", FontSemiBoldTextView.class);
    target.mLayoutAboutMeLabel = Utils.findRequiredViewAsType(source, R.id.layout_about_me_label, "field 'mLayoutAboutMeLabel'", LinearLayout.class);
    target.mLayoutVoice = Utils.findRequiredViewAsType(source, R.id.layout_voice, "field 'mLayoutVoice'", FrameLayout.class);
    // Uses findRequiredView without a type check because this field is a plain View; dividers at
    // 95 and 96 do the same.
    target.mViewDividerLineAboutMe = Utils.findRequiredView(source, R.id.view_divider_line_about_me, "field 'mViewDividerLineAboutMe'");
    target.mTvLabelQuestions = Utils.findRequiredViewAsType(source, R.id.tv_label_questions, "field 'mTvLabelQuestions'", FontSemiBoldTextView.class);
    target.mTvQuestionsTip = Utils.findRequiredViewAsType(source, R.id.tv_questions_tip, "field 'mTvQuestionsTip'", FontMediueTextView.class);
    target.mLayoutQuestionsTip = Utils.findRequiredViewAsType(source, R.id.layout_questions_tip, "field 'mLayoutQuestionsTip'", RelativeLayout.class);
    target.mTvAnsQuestions = Utils.findRequiredViewAsType(source, R.id.tv_answer_questions, "field 'mTvAnsQuestions'", FontSemiBoldTextView.class);
    target.mLayoutBasics = Utils.findRequiredViewAsType(source, R.id.layout_basics, "field 'mLayoutBasics'", LinearLayout.class);
    target.mTaskProgressView = Utils.findRequiredViewAsType(source, R.id.task_progress, "field 'mTaskProgressView'", TaskProgressView.class);
    target.mTvTaskAbout = Utils.findRequiredViewAsType(source, R.id.tv_about_task_progress, "field 'mTvTaskAbout'", FontBoldTextView.class);
    target.mTvTaskPhoto = Utils.findRequiredViewAsType(source, R.id.tv_photos_task_progress, "field 'mTvTaskPhoto'", FontBoldTextView.class);
    target.mTvTaskQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question_task_progress, "field 'mTvTaskQuestion'", FontBoldTextView.class);
    target.mLayoutViewAllRoot = Utils.findRequiredViewAsType(source, R.id.layout_view_all_root, "field 'mLayoutViewAllRoot'", RelativeLayout.class);
    target.mLayoutViewAll = Utils.findRequiredViewAsType(source, R.id.layout_view_all, "field 'mLayoutViewAll'", LinearLayout.class);
    // Looked up once and used both for the field and for the click handler, so the description
    // names both.
    View view = Utils.findRequiredView(source, R.id.tv_view_all, "field 'mTvViewAll' and method 'onClick'");
    // castView does the type check separately because the same View is reused for the listener
    // below.
    target.mTvViewAll = Utils.castView(view, R.id.tv_view_all, "field 'mTvViewAll'", FontMediueTextView.class);
    viewAllView = view;
    // DebouncingOnClickListener drops quick repeat clicks, so a double tap leads to a single call
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Uses the constructor parameter target, not this.target, so the listener keeps the
        // activity reachable until unbind removes it.
        target.onClick(v);
      }
    });
    target.mIvViewAllArrow = Utils.findRequiredViewAsType(source, R.id.iv_view_all_arrow, "field 'mIvViewAllArrow'", ImageView.class);
    target.mViewViewAllDivider = Utils.findRequiredView(source, R.id.view_qa_view_all_divider, "field 'mViewViewAllDivider'");
    target.mViewQADivider = Utils.findRequiredView(source, R.id.view_qa_divider, "field 'mViewQADivider'");
  }

  /**
   * Call only once; a second call throws instead of clearing fields a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local before clearing it, so the rest of the method can still reach
    // the activity.
    ProfileEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later step throws, the next call reports that the bindings are
    // already cleared.
    this.target = null;

    // Each view field set in the constructor is set back to null, so the activity no longer points
    // at the old view tree.
    target.mTopBar = null;
    target.mLayoutRoot = null;
    target.mTvGender = null;
    target.mTvAge = null;
    target.mPivAge = null;
    target.mPivHeight = null;
    target.mPivEthnicity = null;
    target.mPivBodyType = null;
    target.mPivRelationship = null;
    target.mPivEducation = null;
    target.mPivReligion = null;
    target.mPivSchool = null;
    target.mPivDrinking = null;
    target.mPivSmoking = null;
    target.mPivDrugs = null;
    target.mPivStdStatus = null;
    target.mPivStdCheck = null;
    target.mPivJobTitle = null;
    target.mRecyclerViewQa = null;
    target.mPetBio = null;
    target.mTvRemainWord = null;
    target.mTvLabelAboutMe = null;
    target.mTvLabelMyPhotos = null;
    target.mIvBanWarningAboutMe = null;
    target.mScrollView = null;
    target.mRecyclerView = null;
    target.mLayoutQuestions = null;
    target.mLayoutBio = null;
    target.mVoiceRecordView = null;
    target.mVoicePlayerView = null;
    target.mTvHoldTip = null;
    target.mLayoutAboutMeLabel = null;
    target.mLayoutVoice = null;
    target.mViewDividerLineAboutMe = null;
    target.mTvLabelQuestions = null;
    target.mTvQuestionsTip = null;
    target.mLayoutQuestionsTip = null;
    target.mTvAnsQuestions = null;
    target.mLayoutBasics = null;
    target.mTaskProgressView = null;
    target.mTvTaskAbout = null;
    target.mTvTaskPhoto = null;
    target.mTvTaskQuestion = null;
    target.mLayoutViewAllRoot = null;
    target.mLayoutViewAll = null;
    target.mTvViewAll = null;
    target.mIvViewAllArrow = null;
    target.mViewViewAllDivider = null;
    target.mViewQADivider = null;

    // Goes through viewAllView because target.mTvViewAll was already set to null above; this also
    // releases the listener's hold on the activity.
    viewAllView.setOnClickListener(null);
    viewAllView = null;
  }
}
