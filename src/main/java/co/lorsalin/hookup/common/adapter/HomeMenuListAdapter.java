/*
 * Shows a list of home menu entries where a tap highlights one entry. Binding paints each row from
 * its bean's selected flag. A row tap calls selectMenu, which rewrites the selected flag on every
 * bean and redraws the list, and then passes the tapped bean to the listener. The adapter keeps
 * the caller's list rather than a copy, so selection state lives on the shared beans.
 */
package co.lorsalin.hookup.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.entity.common.HomeMenuBean;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

import contract.BlockReportContract;

public class HomeMenuListAdapter extends RecyclerView.Adapter<HomeMenuListAdapter.ViewHolder> {

    private List<HomeMenuBean> mHomeMenuList = new ArrayList<>();
    private Context mContext;

    /**
     * Optional; taps still update the selection when it is unset.
     */
    private BlockReportContract mHomeMenuListener;

    public void setHomeMenuListener(BlockReportContract homeMenuListener) {
        mHomeMenuListener = homeMenuListener;
    }

    public HomeMenuListAdapter(Context context, List<HomeMenuBean> homeMenuList) {
        this.mContext = context;
        // Replaces the empty default list; a null list here is handled by getItemCount and
        // selectMenu as an empty list.
        this.mHomeMenuList = homeMenuList;
    }

    /**
     * 点击某个选项，且只有该选项为选中状态，其它选项为非选中
     * @param position 点击的菜单数据下标
     */
    private void selectMenu(final int position) {
        if (mHomeMenuList == null) {
            return;
        }

        final int count = mHomeMenuList.size();
        // An out-of-range position leaves every flag as it was, but the list is still redrawn
        // below.
        if (position >= 0 && position < count) {
            HomeMenuBean menuBean;
            for (int i = 0; i < count; i++) {
                menuBean = mHomeMenuList.get(i);
                if (menuBean != null) {
                    // For three beans and position 1, bean 1 becomes selected and beans 0 and 2
                    // unselected; null entries are skipped.
                    if (position == i) {
                        menuBean.setSelected(true);
                    } else {
                        menuBean.setSelected(false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mHomeMenuList != null) {
            return mHomeMenuList.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured so the click handler selects the row this holder was last bound to.
        final int itemPosition = position;
        final HomeMenuBean menuBean = mHomeMenuList.get(position);
        // A null bean leaves the holder's text, icon and click listener from its previous binding
        // unchanged.
        if (menuBean != null) {
            final String menuName = menuBean.getName();
            final boolean isSelected = menuBean.isSelected();
            final int iconResId = menuBean.getSelectedResId();
            final int unselectedIconResId = menuBean.getUnselectedResId();

            holder.mTvName.setText(menuName);
            // Selected rows show the selected icon with color_primary text; the others show the
            // unselected icon with color_7d text.
            if (isSelected) {
                holder.mIvLabel.setImageResource(iconResId);
                holder.mTvName.setTextColor(ResourceUtils.getColor2(R.color.color_primary));
            } else {
                holder.mIvLabel.setImageResource(unselectedIconResId);
                holder.mTvName.setTextColor(ResourceUtils.getColor2(R.color.color_7d));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated before the listener runs, so the listener sees the
                    // tapped bean already marked selected.
                    selectMenu(itemPosition);

                    if (mHomeMenuListener != null) {
                        mHomeMenuListener.onMenuClick(menuBean);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_home_menu_list, parent, false);
        return new ViewHolder(itemView);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_label)
        ImageView mIvLabel;
        @BindView(R.id.tv_name)
        FontRegularTextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through HomeMenuListAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
