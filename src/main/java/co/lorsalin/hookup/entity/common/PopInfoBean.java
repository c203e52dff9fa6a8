/*
 * Holds the text of a pop-up, which is a title, a subtitle and two button labels, and parses it
 * from a JSON string with Gson. Each JSON key fills the field of the same name.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class PopInfoBean {
    private String button0;
    private String button1;
    private String subTitle;
    private String title;

    /**
     * Gives null when AppCache.isEmptyOrNull holds for the input or when Gson throws
     * JsonSyntaxException, whose trace is printed. Callers must null-check the result before
     * reading any label.
     */
    public static PopInfoBean createPopInfoBean(String str) {
        if (AppCache.isEmptyOrNull(str)) {
            return null;
        }
        Gson gson = new Gson();
        try {
            return (PopInfoBean) gson.fromJson(str, new TypeToken<PopInfoBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getButton0() {
        return this.button0;
    }

    public String getButton1() {
        return this.button1;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public void setButton0(String button0) {
        this.button0 = button0;
    }

    public void setButton1(String button1) {
        this.button1 = button1;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
