/*
 * Parses a small JSON user profile into a bean through Gson: avatar and userName as Strings,
 * birthday as a long and gender as an int. toString renders the bean for printing.
 */
package co.lorsalin.hookup.entity.im;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class SimpleExtensionBean {
    private String avatar;
    private long birthday;
    private int gender;
    private String userName;

    /**
     * Returns null for input that AppCache.isEmptyOrNull rejects, and also when Gson throws
     * JsonSyntaxException, which is logged first. Gson fills fields by matching JSON names, so
     * {"userName":"a","gender":1} gives avatar null and birthday 0.
     */
    public static SimpleExtensionBean createSimpleExtensionBean(String json) {
        if (AppCache.isEmptyOrNull(json)) {
            return null;
        }
        Gson gson = new Gson();
        SimpleExtensionBean simpleExtensionBean = null;
        try {
            simpleExtensionBean = (SimpleExtensionBean) gson.fromJson(json, new TypeToken<SimpleExtensionBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return simpleExtensionBean;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public int getGender() {
        return this.gender;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Quotes avatar and userName but not the numbers, for example
     * SimpleExtensionBean{avatar='a.png', birthday=0, gender=1, userName='a'}.
     */
    public String toString() {
        return "SimpleExtensionBean{avatar='" + this.avatar + '\'' + ", birthday=" + this.birthday + ", gender=" + this.gender + ", userName='" + this.userName + '\'' + '}';
    }
}
