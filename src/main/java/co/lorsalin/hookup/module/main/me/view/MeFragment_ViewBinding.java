/*
 * Wires a MeFragment to its inflated layout. The constructor looks up each required view by
 * resource id, casts it to the declared widget type and stores it in the fragment's fields. It
 * also attaches click listeners to seven of those views, forwarding to the fragment's onClick or
 * onViewClicked. Those seven views are kept in this object's own fields so unbind can later detach
 * their listeners. The constructor runs once, after the layout exists, and unbind may run only
 * once; after it, the view fields it set on the fragment are null.
 */
package co.lorsalin.hookup.module.main.me.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Unbind treats null here as proof that it already
     * ran.
     */
    private MeFragment fragment;
    /**
     * Each of these is the same object stored in the matching fragment field. It is kept here
     * because unbind nulls the fragment fields before it removes the listeners.
     */
    private View certificationView;
    private View sendFeedbackView;
    private View settingView;
    private View getPlusView;
    private View editView;
    private View getPlanBPlusView;
    private View getBoostView;

    /**
     * Touches views and sets listeners, so it must run on the main thread.
     */
    @UiThread
    public MeFragment_ViewBinding(MeFragment fragment, View view) {
        this.fragment = fragment;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field in its
        // message, if the id is missing from view's tree or the view found is not of the given
        // class. A layout change that drops or retypes any of these ids therefore fails here, not
        // later as a null or wrongly typed field.
        fragment.mTvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'mTvName'", FontBoldTextView2.class);
        fragment.mTvGender = Utils.findRequiredViewAsType(view, R.id.tv_gender, "field 'mTvGender'", FontRegularTextView.class);
        fragment.mTvAge = Utils.findRequiredViewAsType(view, R.id.tv_age, "field 'mTvAge'", FontMediueTextView.class);
        fragment.mTvGender2 = Utils.findRequiredViewAsType(view, R.id.tv_gender_2, "field 'mTvGender2'", FontRegularTextView2.class);
        fragment.mIvPlus = Utils.findRequiredViewAsType(view, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
        // For clickable views the lookup and the cast are split. The uncast View is kept for the
        // listener and for unbind, and the cast copy goes into the fragment field. The description
        // names both the field and the method, so a missing id points at both uses.
        View view1 = Utils.findRequiredView(view, R.id.iv_certification, "field 'mIvCertification' and method 'onClick'");
        fragment.mIvCertification = Utils.castView(view1, R.id.iv_certification, "field 'mIvCertification'", ImageView.class);
        this.certificationView = view1;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick. The
        // anonymous class captures the constructor parameter fragment, not the field, so nulling
        // the field in unbind would not stop the forwarding; unbind must also remove the listener.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The certification icon is the only view here routed to onClick. Every other
                // clickable view in this binding goes to onViewClicked, so handling for this icon
                // belongs in onClick.
                fragment.onClick(clickedView);
            }
        });
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        fragment.mLayoutRoot = Utils.findRequiredViewAsType(view, R.id.layout_me_root, "field 'mLayoutRoot'", LinearLayout.class);
        fragment.mScrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        fragment.mIvWarning = Utils.findRequiredViewAsType(view, R.id.iv_warning_edit, "field 'mIvWarning'", ImageView.class);
        // Feedback, settings, Plus, edit, Plan B Plus and boost all share onViewClicked. That
        // method must tell them apart by the clicked view, for example by its id.
        View view2 = Utils.findRequiredView(view, R.id.tv_send_us_feedback, "field 'mTvSendUsFeedback' and method 'onViewClicked'");
        fragment.mTvSendUsFeedback = Utils.castView(view2, R.id.tv_send_us_feedback, "field 'mTvSendUsFeedback'", FontSemiBoldTextView.class);
        this.sendFeedbackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        View view21 = Utils.findRequiredView(view, R.id.tv_setting, "field 'mTvSetting' and method 'onViewClicked'");
        fragment.mTvSetting = Utils.castView(view21, R.id.tv_setting, "field 'mTvSetting'", FontSemiBoldTextView.class);
        this.settingView = view21;
        view21.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.layout_get_plus, "field 'mLayoutGetPlus' and method 'onViewClicked'");
        fragment.mLayoutGetPlus = Utils.castView(view3, R.id.layout_get_plus, "field 'mLayoutGetPlus'", RelativeLayout.class);
        this.getPlusView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        fragment.mTvEditProfile = Utils.findRequiredViewAsType(view, R.id.tv_edit_profile, "field 'mTvEditProfile'", FontMediueTextView2.class);
        fragment.mTvGetPlus = Utils.findRequiredViewAsType(view, R.id.tv_get_plus, "field 'mTvGetPlus'", FontSemiBoldTextView.class);
        fragment.mTvGetPlusIntro = Utils.findRequiredViewAsType(view, R.id.tv_get_plus_intro, "field 'mTvGetPlusIntro'", FontMediueTextView2.class);
        fragment.mIvEdit = Utils.findRequiredViewAsType(view, R.id.iv_edit, "field 'mIvEdit'", ImageView.class);
        View view4 = Utils.findRequiredView(view, R.id.layout_edit, "field 'mLayoutEdit' and method 'onViewClicked'");
        fragment.mLayoutEdit = Utils.castView(view4, R.id.layout_edit, "field 'mLayoutEdit'", FrameLayout.class);
        this.editView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        fragment.mLayoutEditBg = Utils.findRequiredViewAsType(view, R.id.layout_edit_bg, "field 'mLayoutEditBg'", LinearLayout.class);
        fragment.mIvPlusTip = Utils.findRequiredViewAsType(view, R.id.iv_plus_tip, "field 'mIvPlusTip'", ImageView.class);
        fragment.mTvGetPlanBPlus = Utils.findRequiredViewAsType(view, R.id.tv_get_plan_b_plus, "field 'mTvGetPlanBPlus'", FontSemiBoldTextView.class);
        fragment.mTvGetPlanBPlusIntro = Utils.findRequiredViewAsType(view, R.id.tv_get_plan_b_plus_intro, "field 'mTvGetPlanBPlusIntro'", FontMediueTextView2.class);
        fragment.mTvGetPlanBPlusStopwatch = Utils.findRequiredViewAsType(view, R.id.tv_get_plan_b_plus_stopwatch, "field 'mTvGetPlanBPlusStopwatch'", FontMediueTextView2.class);
        fragment.mIvPlanBPlusTip = Utils.findRequiredViewAsType(view, R.id.iv_plan_b_plus_tip, "field 'mIvPlanBPlusTip'", ImageView.class);
        View view5 = Utils.findRequiredView(view, R.id.layout_get_plan_b_plus, "field 'mLayoutGetPlanBPlus' and method 'onViewClicked'");
        fragment.mLayoutGetPlanBPlus = Utils.castView(view5, R.id.layout_get_plan_b_plus, "field 'mLayoutGetPlanBPlus'", RelativeLayout.class);
        this.getPlanBPlusView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        fragment.mTvGetBoost = Utils.findRequiredViewAsType(view, R.id.tv_get_boost, "field 'mTvGetBoost'", FontSemiBoldTextView.class);
        fragment.mTvGetBoostInfo = Utils.findRequiredViewAsType(view, R.id.tv_get_boost_info, "field 'mTvGetBoostInfo'", FontMediueTextView2.class);
        View view6 = Utils.findRequiredView(view, R.id.layout_get_boost, "field 'mLayoutGetBoost' and method 'onViewClicked'");
        fragment.mLayoutGetBoost = Utils.castView(view6, R.id.layout_get_boost, "field 'mLayoutGetBoost'", RelativeLayout.class);
        this.getBoostView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                fragment.onViewClicked(clickedView);
            }
        });
        fragment.mLayoutItem = Utils.findRequiredViewAsType(view, R.id.layout_item, "field 'mLayoutItem'", LinearLayout.class);
        // Bound with findRequiredView and no cast, so any View subclass at view_badge is accepted.
        fragment.mViewBadge = Utils.findRequiredView(view, R.id.view_badge, "field 'mViewBadge'");
        // Last required lookup; if any earlier lookup threw, listeners already set on earlier
        // views stay attached and this binding is never returned.
        fragment.mTaskProgressView = Utils.findRequiredViewAsType(view, R.id.task_progress, "field 'mTaskProgressView'", TaskProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the field into a local lets the null check and all the clearing act on the same
        // reference.
        MeFragment target = this.fragment;
        if (target == null) {
            // A second call to unbind is an error, not a silent no-op.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing this field first marks the binding as spent. The lines after it drop every
            // view reference the fragment got from this binding, so the view tree can be collected
            // while the fragment object lives on.
            this.fragment = null;
            target.mTvName = null;
            target.mTvGender = null;
            target.mTvAge = null;
            target.mTvGender2 = null;
            target.mIvPlus = null;
            target.mIvCertification = null;
            target.mRecyclerView = null;
            target.mLayoutRoot = null;
            target.mScrollView = null;
            target.mIvWarning = null;
            target.mTvSendUsFeedback = null;
            target.mTvSetting = null;
            target.mLayoutGetPlus = null;
            target.mTvEditProfile = null;
            target.mTvGetPlus = null;
            target.mTvGetPlusIntro = null;
            target.mIvEdit = null;
            target.mLayoutEdit = null;
            target.mLayoutEditBg = null;
            target.mIvPlusTip = null;
            target.mTvGetPlanBPlus = null;
            target.mTvGetPlanBPlusIntro = null;
            target.mTvGetPlanBPlusStopwatch = null;
            target.mIvPlanBPlusTip = null;
            target.mLayoutGetPlanBPlus = null;
            target.mTvGetBoost = null;
            target.mTvGetBoostInfo = null;
            target.mLayoutGetBoost = null;
            target.mLayoutItem = null;
            target.mViewBadge = null;
            target.mTaskProgressView = null;
            // Listeners are removed through the copies kept here, because the fragment fields were
            // nulled above. Removing each listener also drops the fragment reference it captured.
            this.certificationView.setOnClickListener(null);
            this.certificationView = null;
            this.sendFeedbackView.setOnClickListener(null);
            this.sendFeedbackView = null;
            this.settingView.setOnClickListener(null);
            this.settingView = null;
            this.getPlusView.setOnClickListener(null);
            this.getPlusView = null;
            this.editView.setOnClickListener(null);
            this.editView = null;
            this.getPlanBPlusView.setOnClickListener(null);
            this.getPlanBPlusView = null;
            this.getBoostView.setOnClickListener(null);
            this.getBoostView = null;
        }
    }
}
