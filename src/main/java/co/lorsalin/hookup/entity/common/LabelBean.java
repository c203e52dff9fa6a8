/*
 * A label/value string pair, Parcelable so it can travel between Android components, with static
 * helpers that search a list of them by value.
 */
package co.lorsalin.hookup.entity.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 标签
 */
public class LabelBean implements Parcelable {

    /**
     * True when value is "0", whatever the list holds, or when value equals the value of the
     * list's final entry. For values [1, 2, 3], "3" and "0" give true and "2" gives false. A null
     * or empty value, a null or empty list, or a null last entry gives false.
     */
    public static boolean isLast(List<LabelBean> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            if ("0".equals(value)) {
                return true;
            } else {
                if (list != null && list.size() > 0) {
                    LabelBean lableBean = list.get(list.size() - 1);
                    if (lableBean != null && value.equals(lableBean.getValue())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first entry whose value matches exactly. Null entries are
     * skipped, and an empty value or no match gives null.
     */
    public static LabelBean getLabelBeanByValue(List<LabelBean> list, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        if (list != null) {
            for (LabelBean bean : list) {
                if (bean != null && value.equals(bean.getValue())) {
                    return bean;
                }
            }
        }
        return null;
    }

    private String label;
    private String value;

    public LabelBean() {

    }

    /**
     * Parses value as a base-ten int, so "12" gives 12. For null or text such as "abc", the
     * NumberFormatException is printed and 0 is returned, so a result of 0 cannot be told apart
     * from a failed parse.
     */
    public int getIntValue() {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.value);
    }

    protected LabelBean(Parcel in) {
        this.label = in.readString();
        this.value = in.readString();
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel source) {
            return new LabelBean(source);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
