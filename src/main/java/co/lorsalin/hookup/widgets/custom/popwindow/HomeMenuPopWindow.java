/*
 * Full-screen menu view that inflates pop_home_menu and lists HomeMenuBean items in a vertical
 * RecyclerView. Through OnHomeMenuItemSelectedListener it reports the id of a tapped item, or a
 * cancel when the area outside the menu is tapped. setMenuItem must be called to fill the list;
 * each call replaces the items and builds a fresh adapter.
 */
package co.lorsalin.hookup.widgets.custom.popwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.common.adapter.HomeMenuListAdapter;
import co.lorsalin.hookup.entity.common.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;

import app.util.ScreenUtils;

import contract.BlockReportContract;

public class HomeMenuPopWindow extends RelativeLayout {
    private Context context;
    private LayoutInflater inflater = null;
    private View contentView;

    private RecyclerView recyclerView;
    private HomeMenuListAdapter adapter;
    private List<HomeMenuBean> menuItems;

    private OnHomeMenuItemSelectedListener listener;

    private FrameLayout topLayout;
    private View outsideView;

    public HomeMenuPopWindow(Context context) {
        this(context, null);
    }

    public HomeMenuPopWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeMenuPopWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.pop_home_menu, null);

        recyclerView = contentView.findViewById(R.id.rv);
        topLayout = contentView.findViewById(R.id.layout_top);

        outsideView = contentView.findViewById(R.id.view_outside);
        // A tap here closes nothing by itself; the listener decides what cancel does.
        outsideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });

        addView(contentView);

        // Runs after the content is attached and touches only the top container.
        ScreenUtils.adjustViewForStatusBar(context, topLayout);
    }

    public void setMenuItem(List<HomeMenuBean> menuItems) {
        // A null list is ignored and keeps the current menu, while an empty list clears it.
        if (menuItems != null) {
            if (this.menuItems == null) {
                this.menuItems = new ArrayList<>();
            }

            // Copies into the view's own list, so later changes to the caller's list do not reach
            // the adapter.
            this.menuItems.clear();
            this.menuItems.addAll(menuItems);

            adapter = new HomeMenuListAdapter(context, this.menuItems);
            adapter.setHomeMenuListener(new BlockReportContract() {
                @Override
                public void onMenuClick(HomeMenuBean menuItem) {
                    // Null items are ignored; otherwise only the item's id is passed on.
                    if (menuItem != null) {
                        if (listener != null) {
                            listener.onItemSelected(menuItem.getId());
                        }
                    }
                }
            });

            // Without the RecyclerView the adapter is still built but never shown.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setOnHomeMenuItemSelectedListener(OnHomeMenuItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks fire only when a listener has been set.
     */
    public interface OnHomeMenuItemSelectedListener {
        void onItemSelected(int id);

        void cancel();
    }
}
