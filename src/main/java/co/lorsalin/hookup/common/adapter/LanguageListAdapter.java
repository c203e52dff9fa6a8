/*
 * Shows a list of languages with a check mark on the chosen one, colored for the dark or the light
 * theme. Tapping a row first reports the bean to the listener, then remembers its code and calls
 * setCheckByCode. That call rewrites every bean's check flag by code and redraws the list. The
 * remembered code can also be set directly, but that alone does not touch the check flags.
 */
package co.lorsalin.hookup.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.common.LanguageBean;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.List;

import app.util.ResourceUtils;

/**
 * 语言列表适配器
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    private List<LanguageBean> mList;
    private Context mContext;
    private OnLanguageListener mListener;
    /**
     * The last code tapped or set through setCheckLanguageCode; null until either happens.
     */
    private String mCheckLanguageCode;

    public LanguageListAdapter(Context context, List<LanguageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_language_list, parent, false);
        return new LanguageViewHolder(view);
    }

    /**
     * 根据语言简短码设置打钩标志
     * @param languageCode
     */
    public void setCheckByCode(String languageCode) {
        // A null or empty code, or a null list, changes nothing and skips the redraw.
        if (!TextUtils.isEmpty(languageCode) && mList != null) {
            for (LanguageBean bean : mList) {
                if (bean != null) {
                    // The comparison is made on the given code, so a bean with a null code is
                    // always unchecked; calling with "fr" checks the bean whose code is "fr" and
                    // unchecks the rest, or unchecks all of them if none matches.
                    if (languageCode.equals(bean.getCode())) {
                        bean.setCheck(true);
                    } else {
                        bean.setCheck(false);
                    }
                }
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // getItemCount returns 0 for a null list, so this is only reached when a list is present.
        final LanguageBean bean = mList.get(position);
        if (bean != null) {
            final String languageName = bean.getName();
            final boolean isCheck = bean.isCheck();
            holder.nameView.setText(languageName);

            // The theme is read at bind time, so a theme change shows only after the rows are
            // rebound.
            if (AppCache.isDarkTheme()) {
                holder.nameView.setTextColor(ResourceUtils.getColor2(R.color.white));
                if (isCheck) {
                    holder.checkView.setImageResource(R.drawable.check_mark_c_s_dark);
                } else {
                    holder.checkView.setImageResource(R.drawable.check_mark_c_n_dark);
                }
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color_dark));
            } else {
                holder.nameView.setTextColor(ResourceUtils.getColor2(R.color.black));
                if (isCheck) {
                    holder.checkView.setImageResource(R.drawable.check_mark_c_s);
                } else {
                    holder.checkView.setImageResource(R.drawable.check_mark_c_n);
                }
                holder.dividerView.setBackgroundColor(ResourceUtils.getColor2(R.color.divider_line_color));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before mCheckLanguageCode is updated, so
                    // getCheckLanguageCode called during the callback still returns the previous
                    // code.
                    if (mListener != null) {
                        mListener.onItemClick(bean);
                    }

                    mCheckLanguageCode = bean.getCode();
                    // Moves the check mark to the tapped row and redraws; this is skipped when the
                    // tapped bean's code is empty.
                    setCheckByCode(mCheckLanguageCode);
                }
            });
        }
    }

    public String getCheckLanguageCode() {
        return mCheckLanguageCode;
    }

    public void setCheckLanguageCode(String checkLanguageCode) {
        // Stores the code only; the check flags and the rows are unchanged.
        this.mCheckLanguageCode = checkLanguageCode;
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setListener(OnLanguageListener listener) {
        this.mListener = listener;
    }

    public interface OnLanguageListener {
        void onItemClick(LanguageBean bean);
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {

        FontSemiBoldTextView nameView; // 语言名字
        ImageView checkView; // 语言选中标志
        View dividerView; // 分割线

        public LanguageViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_language);
            checkView = itemView.findViewById(R.id.iv_check);
            dividerView = itemView.findViewById(R.id.view_divider_line);
        }
    }
}
