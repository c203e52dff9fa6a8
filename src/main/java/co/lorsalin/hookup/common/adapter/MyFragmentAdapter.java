/*
 * Serves a fixed list of fragments to a view pager by position, treating a null list as zero
 * pages.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import co.lorsalin.hookup.base.BaseFragment;

import java.util.List;

public class MyFragmentAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<BaseFragment> datas;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public MyFragmentAdapter(FragmentManager fm, List<BaseFragment> datas) {
        super(fm);
        mFragmentManager = fm;
        this.datas = datas;
    }

    @Override
    public BaseFragment getItem(int position) {
        if (datas == null) {
            // Not reached in normal paging, since getCount reports 0 for a null list.
            return null;
        }

        // Returns the instance held in the list; position must be below datas.size().
        return datas.get(position);
    }

    @Override
    public int getCount() {
        if (datas == null) {
            return 0;
        }

        return datas.size();
    }
}
