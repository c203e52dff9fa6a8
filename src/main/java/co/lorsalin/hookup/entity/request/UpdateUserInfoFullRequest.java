/*
 * Full profile update request body. It holds about-me text, a kinks string, a nested
 * ExtraIInfoBean of extra info, a user name and a list of QABean answers. It is Parcelable, and
 * the nested bean and the list are written with the Parcel methods for Parcelable objects and
 * typed lists. writeToParcel and the Parcel constructor must keep the same field order.
 */
package co.lorsalin.hookup.entity.request;

import android.os.Parcel;
import android.os.Parcelable;

import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.response.QABean;

import java.util.List;

public class UpdateUserInfoFullRequest extends BaseRequest implements Parcelable {
    private String aboutMe; // 个人信息,选传
    private String kinks; // 志趣索引，能力跟想要，选传
    private ExtraIInfoBean userExpandInfo; // 扩展信息，选传
    private String userName; // 用户名
    private List<QABean> questions; // 问题的答案列表

    public UpdateUserInfoFullRequest(){}

    /**
     * Writes aboutMe, kinks, userExpandInfo, userName and questions, in that order.
     * writeParcelable writes the object's class name before its data, and writeTypedList writes
     * the element count (-1 for a null list) and then each element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aboutMe);
        dest.writeString(this.kinks);
        dest.writeParcelable(this.userExpandInfo, flags);
        dest.writeString(this.userName);
        dest.writeTypedList(this.questions);
    }

    /**
     * Reads in the same order as writeToParcel. readParcelable uses ExtraIInfoBean's class loader
     * to resolve the written class name. createTypedArrayList uses QABean.CREATOR to rebuild each
     * answer and returns null when -1 was written.
     */
    protected UpdateUserInfoFullRequest(Parcel in) {
        this.aboutMe = in.readString();
        this.kinks = in.readString();
        this.userExpandInfo = in.readParcelable(ExtraIInfoBean.class.getClassLoader());
        this.userName = in.readString();
        this.questions = in.createTypedArrayList(QABean.CREATOR);
    }

    /**
     * Framework hook that rebuilds instances from a Parcel through the protected constructor, and
     * allocates typed arrays.
     */
    public static final Creator<UpdateUserInfoFullRequest> CREATOR = new Creator<UpdateUserInfoFullRequest>() {
        @Override
        public UpdateUserInfoFullRequest createFromParcel(Parcel source) {
            return new UpdateUserInfoFullRequest(source);
        }

        @Override
        public UpdateUserInfoFullRequest[] newArray(int size) {
            return new UpdateUserInfoFullRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public String getKinks() {
        return kinks;
    }

    public List<QABean> getQuestions() {
        return questions;
    }

    public ExtraIInfoBean getUserExpandInfo() {
        return userExpandInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void setKinks(String kinks) {
        this.kinks = kinks;
    }

    public void setQuestions(List<QABean> questions) {
        this.questions = questions;
    }

    public void setUserExpandInfo(ExtraIInfoBean userExpandInfo) {
        this.userExpandInfo = userExpandInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
