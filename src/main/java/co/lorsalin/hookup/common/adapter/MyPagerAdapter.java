/*
 * Pages through a list of ready-made views, adding a view to the container when its page is
 * created and removing it when the page is destroyed.
 */
package co.lorsalin.hookup.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MyPagerAdapter extends PagerAdapter {
    //显示的list
    private List<View> viewList;

    public MyPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    //初始化 position 得到页卡对象 然后添加进ViewPager中
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(viewList.get(position));
        // The view itself is the page key, matched by identity in isViewFromObject.
        return viewList.get(position);
    }

    @Override
    //销毁
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone, so notifyDataSetChanged destroys and re-adds all current
        // pages.
        return PagerAdapter.POSITION_NONE;
    }

    //判断是否是当前view
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
