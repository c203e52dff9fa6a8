/*
 * Serves a list of prebuilt views as ViewPager pages. instantiateItem adds the view at a position
 * to the container and returns it as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view again. Without a list the pager has zero pages.
 */
package co.lorsalin.hookup.module.profile.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter{
    private List<View> pages;

    public ViewPagerAdapter() {
    }

    public ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The page key is the view itself, so an identity comparison suffices.
        return arg0 == arg1;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(pages != null){
            container.removeView(pages.get(position));
        }
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // No null check is needed here: the pager only asks for positions below getCount, which is
        // zero when pages is null.
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
