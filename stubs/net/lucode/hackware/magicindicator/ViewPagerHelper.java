/*
 * Stand-in for net.lucode.hackware.magicindicator.ViewPagerHelper (MagicIndicator, not served by a
 * registry): makes the indicator follow a ViewPager.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // The library's bind only adds the listener; this stub also selects the current page at
        // once.
        magicIndicator.onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
