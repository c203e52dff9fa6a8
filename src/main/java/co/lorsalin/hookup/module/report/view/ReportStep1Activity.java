/*
 * First step of reporting another user. It reads the target from the Intent extras and turns the
 * cached configuration's report reasons into a single-choice list. It then shows either a Continue
 * or a Done button, depending on the chosen reason. Continue hands the reason's label, the type
 * and imName to ReportStep2Activity. Done sends the reason's value to RelationService and keeps a
 * loading state until a matching RelationChangeEvent arrives. The field selectedReason is shared
 * state: only the adapter callback writes it, and updateButtons and onClick read it.
 */
package co.lorsalin.hookup.module.report.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.common.decoration.DividerItemDecoration;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.ReportItemBean;
import co.lorsalin.hookup.entity.event.RelationChangeEvent;
import co.lorsalin.hookup.entity.event.ReportSuccessEvent;
import co.lorsalin.hookup.module.deleteaccount.adapter.ReasonListAdapter;
import co.lorsalin.hookup.service.RelationService;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import app.db.migration.LocalUserDao;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import statusbar.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppLog;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import listener.OnLabelSelectListener;

/**
 *  Description: 举报信息填写页面
 */
public class ReportStep1Activity extends BaseActivity {

    /**
     * These views are assigned by ReportStep1Activity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.tv_continue)
    FontSemiBoldTextView mTvContinue;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_done)
    FontSemiBoldTextView mTvDone;
    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.tv_title)
    FontBoldTextView2 mTvTitle;


    /**
     * Created on first use in setupReasons and passed to the adapter as its data list. Later
     * additions go into the same list the adapter holds.
     */
    private List<LabelBean> blockReasons;
    private ReasonListAdapter reasonAdapter;

    /**
     * Null until the user taps a row. While it is null, both action buttons stay hidden and a Done
     * click does nothing.
     */
    private LabelBean selectedReason;

    /**
     * Filled only by readArguments. With no extras bundle at all, these fields keep the Java
     * defaults of 0, null and 0.
     */
    private int reportType;
    private String imName;
    private long targetId;


    /**
     * The defaults -1, "" and 1 apply only when a bundle exists but lacks the key. A missing
     * bundle leaves the fields untouched.
     */
    private void readArguments() {
        //获取参数
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            targetId = bundle.getLong("id", -1);
            imName = bundle.getString("im_name", "");
            reportType = bundle.getInt("type", 1);
        }
    }

    /**
     * Maps each non-null ReportItemBean to a LabelBean, with label = reason and value = id. For
     * example, an item with reason "Spam" and id "3" becomes label "Spam" with value "3". A
     * missing configuration or reason list yields an empty list. Null items are skipped.
     */
    private void setupReasons() {

        if(blockReasons == null) {
            blockReasons = new ArrayList<>();
        }
        ConfigurationsBean configurationsBean = AppCache.getConfigurationsBean();
        if(configurationsBean != null) {
            List<ReportItemBean> reportItemBeans = configurationsBean.getReportBlockReason();
            if(reportItemBeans != null) {
                for(ReportItemBean itemBean : reportItemBeans) {
                    if(itemBean != null) {
                        String reason = itemBean.getReason();
                        String value = itemBean.getId();
                        LabelBean labelBean = new LabelBean();
                        labelBean.setLabel(reason);
                        labelBean.setValue(value);
                        blockReasons.add(labelBean);
                    }
                }
            }
        }

        // In checkable mode the adapter reports each tap through the listener. The selection is
        // stored before updateButtons runs, so the buttons always follow the last tapped row.
        reasonAdapter = new ReasonListAdapter(this, blockReasons);
        reasonAdapter.setCheckable(true);
        reasonAdapter.setReasonListener(new OnLabelSelectListener() {
            @Override
            public void onLabelSelected(LabelBean selectedBean) {
                selectedReason = selectedBean;
                updateButtons();
            }
        });

        mRecyclerView.setAdapter(reasonAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Both branches add the same 1 dp divider with the same arguments. Only the color resource
        // depends on AppCache.isDarkTheme().
        if(AppCache.isDarkTheme()){
            mRecyclerView.addItemDecoration(
                    new DividerItemDecoration(
                            this,
                            1,
                            (int) ScreenUtils.dpToPixels(this, 1.0F),
                            R.color.divider_line_color_dark));
        }else{
            mRecyclerView.addItemDecoration(
                    new DividerItemDecoration(
                            this,
                            1,
                            (int) ScreenUtils.dpToPixels(this, 1.0F),
                            R.color.divider_line_color));
        }
    }

    /**
     * A null or empty reason returns before showLoading, so no loading state is left open.
     * Otherwise, within this class, loading is hidden only by the type 5 branch of
     * onEventMainThread.
     */
    private void submitReport(String reason) {
        if(TextUtils.isEmpty(reason)) {
            return;
        }

        showLoading();
        RelationService.startBlockAndReport(AppApplication.getInstance(), imName, reportType, reason);
    }

    /**
     * Dereferences selectedReason without a check. updateButtons makes Continue visible only once
     * a reason is selected. The label, not the value, is passed as "reason". ReportStep2Activity
     * closes itself if "reason" or "im_name" is empty.
     */
    private void goToStep2() {
        Bundle bundle = new Bundle();
        bundle.putString("reason", selectedReason.getLabel());
        bundle.putInt("type", reportType);
        bundle.putString("im_name", imName);
        startActivityWithBundle(ReportStep2Activity.class, bundle);
    }

    /**
     * Chooses the buttons from the selected value. With value "9", Continue is shown and Done is
     * hidden. With any other value, such as "3", it is the other way round. With no selection,
     * both are hidden. The null check on mTvContinue skips all of this when the views are not
     * bound.
     */
    private void updateButtons() {

        if(mTvContinue != null) {
            if(selectedReason != null) {
                if(selectedReason.getValue().equals("9")) {
                    mTvContinue.setVisibility(View.VISIBLE);
                    mTvDone.setVisibility(View.GONE);
                }else{
                    mTvContinue.setVisibility(View.GONE);
                    mTvDone.setVisibility(View.VISIBLE);
                }
            }else {
                mTvContinue.setVisibility(View.GONE);
                mTvDone.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_report_step_1;
    }

    @Override
    public void initViews() {

    }

    /**
     * Starts with a transparent, light status bar. applyThemeMode can switch it to dark
     * afterwards.
     */
    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(ReportStep1Activity.this);
        StatusBarHelper.setLightMode(ReportStep1Activity.this);
    }

    /**
     * A value of 1 selects the dark resources. Any other value selects the light ones.
     */
    @Override
    public void applyThemeMode(int themeResolved) {
        if (themeResolved == 1) {
            StatusBarHelper.setDarkMode(ReportStep1Activity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background_dark));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.white));

            mIvClose.setImageResource(R.drawable.edit_close_dark);
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black_dark));
        } else {
            StatusBarHelper.setLightMode(ReportStep1Activity.this);
            mLayoutRoot.setBackgroundColor(ResourceUtils.getColor2(R.color.page_background));
            mTvTitle.setTextColor(ResourceUtils.getColor2(R.color.black));
            mIvClose.setImageResource(R.drawable.edit_close);
            mTvContinue.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
            mTvDone.setBackground(ResourceUtils.getDrawable2(R.drawable.bg_common_black));
        }
    }

    /**
     * The arguments are read before the list is built, and the theme is applied last.
     * updateButtons is not called here, so the buttons start with the visibility set in the
     * layout.
     */
    @Override
    public void init() {

        readArguments();

        setupReasons();

        applyThemeMode(AppCache.getThemeMode());


    }

    /**
     * Continue and Done use different parts of the selection. Step 2 gets the label, while
     * submitReport gets the value.
     */
    @OnClick({R.id.iv_close, R.id.tv_continue, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_continue:
                goToStep2();
                break;
            case R.id.tv_done:
                if(selectedReason != null) {
                    submitReport(selectedReason.getValue());
                }
                break;
        }

    }

    /**
     * Registration is undone only here, not in onStop. The page therefore keeps receiving events
     * while another page is on top of it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Acts on this page's imName, not the event's. Only type 5 hides loading, deletes the recent
     * P2P contact, updates the local record, posts ReportSuccessEvent and opens the success page in
     * place of this one. Failures there are logged and swallowed, and the DAO is always closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RelationChangeEvent event){

        AppLog.logInfo("######关系事件接收:########" + event.toString());
        int type = event.getType();
        String im_name = event.getImName();
        int status = event.getStatus();

        // Types other than 5 are only logged.
        if(type == 5) {
            hideLoading();
            //同步本地缓存
            LocalUserDao localUserDao = new LocalUserDao(this);
            // The three steps run in order. An exception in one skips the ones after it, and the
            // success page still opens afterwards.
            try {
                AppLog.logInfo("同步更新到数据库");
                NIMClient.getService(MsgService.class).deleteRecentContact2(imName, SessionTypeEnum.P2P);

                localUserDao.update(imName, null);

                EventBus.getDefault().post(new ReportSuccessEvent(imName));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                localUserDao.close();
            }
            startActivitySimple(ReportSuccessActivity.class);
            finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The isRegistered check prevents a second registration when onStart runs again after the
        // page returns to the foreground, because the page is still registered from the first
        // onStart.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHttpFailure(int type, String e) {
        super.onHttpFailure(type, e);


    }
}
