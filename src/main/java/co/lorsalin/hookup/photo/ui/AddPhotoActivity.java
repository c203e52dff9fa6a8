/*
 * Hosts two tabs, a camera fragment and a photo album fragment, inside frame_content, and swaps
 * them with hide/show fragment transactions while tinting the two tab labels to match. init reads
 * the requested tab and the edit-profile flag from the intent, launches CameraXActivity and calls
 * finish(). It then still builds both fragments and shows the requested tab, because finish() only
 * schedules closing. Tapping a tab first checks the matching permission; when the permission is
 * missing, the switch happens later from onPermissionsGranted. The activity is registered with
 * EventBus from onStart until onDestroy and closes itself on any of three events.
 */
package co.lorsalin.hookup.photo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.CameraXActivity;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.RegisterPhotoOrVoiceFinishEvent;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import co.lorsalin.hookup.widgets.custom.TopBar.TopBarListener;

import co.lorsalin.hookup.base.Presenter;
import mvp.PresenterImpl;

import statusbar.StatusBarHelper;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import app.util.AppLog;
import app.util.ResourceUtils;

public class AddPhotoActivity extends BaseActivity implements TopBarListener {


    @BindView(R.id.frame_content)
    FrameLayout     mFrameContent;
    @BindView(R.id.tv_camera)
    FontMuse700TextView mTvCamera;
    @BindView(R.id.tv_photos)
    FontMuse700TextView mTvPhotos;
    @BindView(R.id.layout_root)
    LinearLayout    mLayoutRoot;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;

    /**
     * Tab requested by the intent; after handleIntent it always holds "camera" or "photos".
     */
    private String          fragmentTag;
    /**
     * Tag of the fragment now on screen, null until the first showFragment. It is used to skip a
     * transaction for the tab already shown and to find the fragment to hide.
     */
    private String          currentTag;
    private FragmentManager fragmentManager5;
    /**
     * Lets the first transaction run without a slide, so the initial tab simply appears.
     */
    private boolean         firstTransition     = true;
    private CameraFragment         cameraFragment;
    private PhotoAlbumFragment       photoAlbumFragment;

    /**
     * Passed to both fragments through newInstance; CameraFragment forwards it to the crop screen.
     */
    private boolean         fromEditProfile;

    public Presenter       presenter;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_photo;
    }


    @Override
    public void applyImmersive() {
        StatusBarHelper.setTransparent(this, null);
        StatusBarHelper.setLightMode(this);
    }

    @Override
    public void applyThemeMode(int themeMode) {
    }

    @Override
    public void initViews() {
        // Created here and detached in onSubclassDestroy.
        presenter = new PresenterImpl(this);
    }

    @Override
    public void onHttpFailure(int requestCode, String errorMessage) {
        super.onHttpFailure(requestCode, errorMessage);
    }

    private void handleIntent() {
        Bundle extras = getIntent().getExtras();
        // Without extras, fragmentTag stays null, and the check below turns it into "camera"; any
        // unknown value falls back to "camera" in the same way.
        if (extras != null) {
            fragmentTag = extras.getString("fragment_tag", "camera");
            fromEditProfile = extras.getBoolean("from_edit_profile", false);
        }
        if (!"camera".equals(fragmentTag) && !"photos".equals(fragmentTag)) {
            fragmentTag = "camera";
        }
        // finish() does not stop this method or init, so initEmpty and initFragments still run
        // after this call.
        startActivitySimple(CameraXActivity.class);
        finish();
    }

    private void initFragments() {
        // Both fragments are created once and reused for every later tab switch.
        fragmentManager5 = getSupportFragmentManager();
        cameraFragment = CameraFragment.newInstance("Camera",
                fromEditProfile);
        photoAlbumFragment = PhotoAlbumFragment.newInstance("Photos",
                fromEditProfile);
        switchTab(fragmentTag);
    }

    /**
     * Shows the fragment first and then tints the labels, so both always follow the same tag.
     */
    public void switchTab(String tabTag) {
        showFragment(tabTag);
        updateTabColors(tabTag);
    }

    /**
     * Tints the tab labels for the selected tab.
     *
     * @param tabTag
     */
    public void updateTabColors(String tabTag) {
        // In dark theme the selected label gets color_41_dark and the other gets color_41. In
        // light theme the selected label gets color_41 and the other gets font_color_b7. Any other
        // tag leaves both colours unchanged.
        switch (tabTag) {
            case "camera":
                if (AppCache.isDarkTheme()) {
                    mTvCamera.setTextColor(ResourceUtils.getColor2(R.color.color_41_dark));
                    mTvPhotos.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                } else {
                    mTvCamera.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                    mTvPhotos.setTextColor(ResourceUtils.getColor2(R.color.font_color_b7));
                }
                break;
            case "photos":
                if (AppCache.isDarkTheme()) {
                    mTvCamera.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                    mTvPhotos.setTextColor(ResourceUtils.getColor2(R.color.color_41_dark));
                } else {
                    mTvCamera.setTextColor(ResourceUtils.getColor2(R.color.font_color_b7));
                    mTvPhotos.setTextColor(ResourceUtils.getColor2(R.color.color_41));
                }

                break;
        }
    }


    @Override
    public void init() {
        // The order matters: handleIntent sets fragmentTag and fromEditProfile, and initFragments
        // reads both.
        handleIntent();
        initEmpty();
        initFragments();
    }


    private void initEmpty() {
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts a request and
     * returns false, and the tab is then switched from onPermissionsGranted if the user grants it.
     */
    private boolean checkCameraPermission() {
        if (hasCameraPermission()) {
            return true;
        } else {
            requestCameraPermission();
            return false;
        }
    }

    private boolean checkPhotosPermission() {
        if (hasStoragePermission()) {
            return true;
        } else {
            requestStoragePermission();
            return false;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Some permissions have been granted
        switch (requestCode) {
            case 106:
                AppLog.logInfo("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                switchTab("camera");
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已获取CAMERA权限");
                switchTab("camera");
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                switchTab("photos");
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Some permissions have been denied
        switch (requestCode) {
            case 106:
                AppLog.logInfo("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            case 103:
                AppLog.logInfo("[Permissions] 已拒绝CAMERA权限");
                Toast.makeText(this, ResourceUtils.getString2(R.string.rationale_camera_rejected), Toast.LENGTH_LONG).show();
                break;
            case 102:
                AppLog.logInfo("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                Toast.makeText(this, ResourceUtils.getString2(R.string.rationale_camera_roll_rejected), Toast.LENGTH_LONG).show();
                break;
            case 100:
                AppLog.logInfo("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                AppLog.logInfo("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 104:
                AppLog.logInfo("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
        }

        // When the user has blocked any of these permissions for good, the app settings dialog is
        // opened with an empty rationale and the MyAlertDialog style.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setRationale("").setThemeResId(R.style.MyAlertDialog).build().show();
        }
    }


    /**
     * An unknown tag falls back to the camera fragment. The result is null only if this is called
     * before initFragments has run.
     */
    public Fragment getFragment(String fragmentTag) {
        Fragment fragment = null;
        switch (fragmentTag) {
            case "camera":
                fragment = cameraFragment;
                break;
            case "photos":
                fragment = photoAlbumFragment;
                break;
            default:
                fragment = cameraFragment;
                break;
        }
        return fragment;
    }

    public void hideBottomBar(){
        // Both bar methods check for null and change the visibility only when it actually differs.
        if (mLayoutBottom != null && mLayoutBottom.getVisibility() == View.VISIBLE){
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    public void showBottomBar(){
        if (mLayoutBottom != null && mLayoutBottom.getVisibility() != View.VISIBLE){
            mLayoutBottom.setVisibility(View.VISIBLE);
        }
    }

    public void showFragment(String fragmentTag) {
        // An empty tag, or the tag already shown, returns without creating a transaction.
        if (TextUtils.isEmpty(fragmentTag)) {
            return;
        }
        if (fragmentTag.equals(currentTag)) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager5.beginTransaction();
        // The first transaction is committed without animation and clears the flag; every later
        // one gets a horizontal slide pair.
        if (!firstTransition) {

            if ("camera" == fragmentTag) {
                fragmentTransaction
                        .setCustomAnimations(R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right);
            } else {
                fragmentTransaction
                        .setCustomAnimations(R.anim.slide_in_from_right,
                                R.anim.slide_out_to_left);
            }
        } else {
            firstTransition = false;
        }
        // The previous fragment is hidden rather than removed, so it keeps its view and state for
        // the next switch.
        if (!TextUtils.isEmpty(currentTag)) {
            Fragment currentFragment = getFragment(currentTag);
            fragmentTransaction.hide(currentFragment);
        }
        Fragment showFragment = getFragment(fragmentTag);
        // On first display the fragment is added with its tag; after that it is only shown again.
        if (!showFragment.isAdded()) {
            fragmentTransaction.add(R.id.frame_content, showFragment,
                    fragmentTag);
        } else {
            fragmentTransaction.show(showFragment);
        }
        // currentTag is updated before commit(), and commit() applies the change asynchronously.
        currentTag = fragmentTag;
        fragmentTransaction.commit();
    }


    @Override
    public void onSubclassDestroy() {
        //在activity destory时需要调用presenter的destory方法。
        if (presenter != null) {
            // Releases the presenter's link to this view when the activity is destroyed.
            presenter.detachView();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onStart; the check avoids unregistering a subscriber
        // that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent refreshEvent) {
        AppLog.logInfo("######事件接收:########\n" + refreshEvent.toString());
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MediaGetLocalSuccessEvent mediaGetLocalSuccessEvent) {
        AppLog.logInfo("######MediaGetLocalSuccessEvent 事件接收:########\n" + mediaGetLocalSuccessEvent.toString());
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on every onStart would throw for an already-registered subscriber, so the
        // check keeps it to one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @OnClick({R.id.tv_camera, R.id.tv_photos, R.id.layout_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camera:
                // If the permission is missing, no switch happens now; the permission callback
                // performs it later.
                if (checkCameraPermission()) {
                    switchTab("camera");
                }
                break;
            case R.id.tv_photos:
                if (checkPhotosPermission()) {
                    switchTab("photos");
                }
                break;
            // The back button closes the activity without any result.
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterPhotoOrVoiceFinishEvent event) {
        AppLog.logInfo("######事件接收:########\n" + event.toString());

        finish();
    }
}
