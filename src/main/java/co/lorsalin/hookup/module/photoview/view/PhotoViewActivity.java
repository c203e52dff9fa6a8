/*
 * Full-screen pager of images. The intent extras supply a URL list, a start position and a
 * countdown; empty entries are dropped, and each remaining URL becomes a PhotoViewFragment page.
 * init sets up status-bar padding and the gesture detector, then builds the pager, finishing at
 * once if no usable URL remains. Every close path in this code, the back button, a fling, or a
 * page's own finish, goes through the overridden finish, which plays the slide-out-to-bottom exit
 * animation.
 */
package co.lorsalin.hookup.module.photoview.view;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.module.photoview.fragment.PhotoViewFragment;

import java.util.ArrayList;

import statusbar.StatusBarHelper;

import app.util.AppLog;
import app.util.ScreenUtils;

/**
 * @Description  图片的查看
 */
public class PhotoViewActivity extends BaseActivity implements GestureDetector.OnGestureListener{

    @BindView(R.id.layout_root)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.view_page)
    HackyViewPager mViewPage;

    @BindView(R.id.view_overlay)
    View mViewOverlay;

    /**
     * Index of the page shown first; initViewPager clamps it to the list.
     */
    private int position;
    private ArrayList<String> imageUrls;
    private PhotoViewActivity.ImagePagerAdapter pagerAdapter;
    private GestureDetector gestureDetector;
    /**
     * Passed unchanged to every page; zero or less means pages have no countdown.
     */
    int snapchatTime;

    @Override
    public void applyThemeMode(int mode) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void initViews() {

    }

    //初始pager
    private void initViewPager() {
        // Missing extras leave imageUrls null, which filterUrls treats as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            imageUrls = bundle.getStringArrayList("url_array");
            position = bundle.getInt("position", 0);
            snapchatTime = bundle.getInt("snapchat_time", 0);
        }

        if (filterUrls()) { // 图片数据为空
            AppLog.logInfo("url list is null");
            finish();
            return;
        }

        // An out-of-range start falls back to the last page: with 3 URLs, a position of 5 or of -1
        // both become 2.
        if (position > imageUrls.size() - 1 || position < 0){
            position = imageUrls.size() - 1;
        }

        pagerAdapter = new PhotoViewActivity.ImagePagerAdapter(getSupportFragmentManager(),imageUrls);
        mViewPage.setAdapter(pagerAdapter);
        mViewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
        // Applied after setAdapter, since the pager has no pages to select before that.
        mViewPage.setCurrentItem(position);
    }

    private void initStatusBarAndGesture(){
        ScreenUtils.adjustViewForStatusBar(this, mLayoutRoot);
        gestureDetector = new GestureDetector(this,this);
    }

    /**
     * Returns true when nothing is left to show. It rebuilds imageUrls in place, keeping, in
     * order, the entries that AppCache.isEmptyOrNull does not flag. For example, 3 entries with
     * one flagged become 2 and the method returns false; if all are flagged the list is emptied
     * and it returns true.
     */
    private boolean filterUrls(){
        boolean isNull = false;
        if (imageUrls != null && imageUrls.size() != 0){
            ArrayList<String> temp = null;
            for (String s : imageUrls) {
                if (!AppCache.isEmptyOrNull(s)){
                    if (temp == null){
                        temp = new ArrayList<>();
                    }
                    temp.add(s);
                }
            }
            imageUrls.clear();
            if (temp != null && temp.size() > 0){
                imageUrls.addAll(temp);
            }
            if (imageUrls.size() == 0){
                isNull = true;
            }

        } else {
            isNull = true;
        }
        return isNull;
    }

    @Override
    protected void applyImmersive() {
        StatusBarHelper.setTransparent(this);
        StatusBarHelper.setDarkMode(this);
    }

    @Override
    public void onSubclassDestroy() {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        // Finishes on a downward fling, where the end point is more than 20 pixels below the start
        // and the horizontal speed is above 200.
        if (endEvent != null && startEvent != null) {
            float dis = endEvent.getY() - startEvent.getY();
            if (dis > 20 && Math.abs(velocityX) > 200 ){
                PhotoViewActivity.this.finish();
            }
        }
        return false;
    }

    @Override
    public void finish() {
        // The exit animation is set right after super.finish, so it replaces the default
        // transition for this close.
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    public void init() {
        // Status-bar padding and the gesture detector are set up first, because building the pager
        // may finish the activity and return early.
        initStatusBarAndGesture();
        initViewPager();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        PhotoViewActivity.this.finish();
    }

    /**
     * Holds the activity's filtered list itself, so getCount and getItem follow it.
     * FragmentStatePagerAdapter creates pages on demand and saves the state of the pages it drops.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter{
        public ArrayList<String> imageUrls;

        public ImagePagerAdapter(FragmentManager fm,ArrayList<String> urls){
            super(fm);
            this.imageUrls = urls;
        }

        @Override
        public Fragment getItem(int i) {
            // Every page gets the same countdown. The index is always valid because the pager only
            // asks for indices below getCount.
            return PhotoViewFragment.newInstance(imageUrls.get(i),snapchatTime);
        }

        @Override
        public int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }

    }

    @Override
    public void onHttpFailure(int requestType, String msg) {
        super.onHttpFailure(requestType, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
