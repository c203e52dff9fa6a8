/*
 * Shows a list of saved locations as RecyclerView rows, each with a city, an address and an icon
 * that becomes a check mark when the item's select status is 1. Selection is stored in each bean's
 * select status, not in the adapter. setSelectedPosition and selectById rewrite those statuses,
 * and getSelectedPosition reads them back. Taps on a row or on its select view are passed out by
 * position through OnItemActionListener, and removals rebind the whole list.
 */
package co.lorsalin.hookup.module.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

import app.util.ResourceUtils;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.ItemViewHolder> {

    /**
     * This is the same list object the caller passed in, not a copy, so removals and status
     * changes made here are visible to the caller. A null list gives zero rows, and the mutating
     * methods do nothing with it.
     */
    private List<LocationChooseBean> items;

    private Context context;

    /**
     * Null until setOnItemActionListener is called, and clicks are dropped while it is null.
     */
    private OnItemActionListener listener;

    private int selectedPosition = -1;

    // Index of the first item whose select status is 1, or -1 if none.
    public int getSelectedPosition() {
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                LocationChooseBean bean = items.get(i);
                if (bean != null) {
                    if (bean.getSelectStatus() == 1) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public LocationListAdapter(Context context, List<LocationChooseBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // The click listeners below keep this bind-time position. Removals call
        // notifyDataSetChanged, which rebinds every row, so the kept positions are refreshed after
        // an item is removed.
        final LocationChooseBean bean = items.get(position);
        if (bean != null) {
            String city = bean.getCity();
            String address = bean.getAddress();
            int selectStatus = bean.getSelectStatus();
            holder.cityText.setText(city);
            holder.addressText.setText(address);
            // Only the unselected icon depends on the theme; a selected item shows the same check
            // mark in both themes.
            if (AppCache.isDarkTheme()) {
                if (selectStatus == 1) {
                    holder.iconView.setImageResource(R.drawable.ic_location_check_mark);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_travel_dark);
                }
            } else {
                if (selectStatus == 1) {
                    holder.iconView.setImageResource(R.drawable.ic_location_check_mark);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_travel);
                }
            }
            holder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSelectClick(position);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            // Text colors are overridden only in dark theme; in light theme the colors from the
            // inflated item layout stay.
            if (AppCache.isDarkTheme()) {
                holder.cityText.setTextColor(ResourceUtils.getColor2(R.color.white));
                holder.addressText.setTextColor(ResourceUtils.getColor2(R.color.color_cbc));
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_location_list, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * An index outside 0..size-1 is ignored; for example, with size 3 and position 3 the method
     * returns without changing anything. Any exception thrown by the list's remove is printed and
     * swallowed.
     */
    public void removeItem(int position) {
        try {
            if (items != null) {
                int size = items.size();
                if (position < 0 || position >= size) {
                    return;
                }
                items.remove(position);
                this.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first item whose id matches. Returns AppCache.isOne applied to that
     * item's select status. Returns false when nothing matches or the list is null. It also
     * returns false when id is null, because id.equals then throws inside the try.
     */
    public boolean removeItemById(String id) {
        boolean isOpposite = false;
        try {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = items.get(i);

                    if (bean != null) {
                        if (id.equals(bean.getId())) {
                            int selectStatus = bean.getSelectStatus();
                            isOpposite = AppCache.isOne(selectStatus);
                            items.remove(i);
                            this.notifyDataSetChanged();
                            // Stopping at the first match removes only that item. It also keeps
                            // the loop from reading past the shortened list with the old size.
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOpposite;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never asks onBindViewHolder to read it.
        return items != null ? items.size() : 0;
    }

    /**
     * Only indices whose status actually changes are notified. Example: with statuses [1, 0, 0]
     * and position 2, item 0 becomes 0 and item 2 becomes 1, and items 0 and 2 are notified. A
     * position matching no index, such as -1, clears every selection.
     */
    public void setSelectedPosition(int position) {
        try {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = items.get(i);
                    if (bean != null) {
                        int selectStatus = bean.getSelectStatus();
                        if (position == i) {
                            if (selectStatus != 1) {
                                bean.setSelectStatus(1);
                                notifyItemChanged(i);
                            }
                        } else if (selectStatus == 1) {
                            bean.setSelectStatus(0);
                            notifyItemChanged(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets status 1 on every item whose id equals id and 0 on any other item that had 1, then
     * returns the last match, or null if none matched. Unlike setSelectedPosition, this method
     * never notifies the adapter, so rows show the new state only after a later refresh. A null id
     * throws on the first item before any status changes; the exception is caught and null is
     * returned.
     */
    public LocationChooseBean selectById(String id) {
        LocationChooseBean chooseBean = null;
        try {
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    LocationChooseBean bean = items.get(i);
                    int selectStatus = bean.getSelectStatus();
                    if (id.equals(bean.getId())) {
                        bean.setSelectStatus(1);
                        chooseBean = bean;
                    } else if (selectStatus == 1) {
                        bean.setSelectStatus(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chooseBean;
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView cityText;

        FontSemiBoldTextView addressText;

        ImageView iconView;

        View selectView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            cityText = itemView.findViewById(R.id.tv_location_city);
            addressText = itemView.findViewById(R.id.tv_location_address);
            iconView = itemView.findViewById(R.id.iv_location_ic);
            selectView = itemView.findViewById(R.id.view_select);

        }
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * onSelectClick fires for taps on the select view and onItemClick for taps on the row itself.
     * Both receive the position captured when the row was bound.
     */
    public interface OnItemActionListener {

        void onSelectClick(int position);

        void onItemClick(int position);
    }
}
