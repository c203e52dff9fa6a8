/*
 * Holds one question and its answer. Gson converts it to and from JSON, and it travels between
 * Android components as a Parcelable. getId and setId both work through questionId, so the
 * separate id field is filled only from a parcel or from JSON. toString joins answer, question and
 * questionId as key=value pairs separated by &.
 */
package co.lorsalin.hookup.entity.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class QABean implements Parcelable {
    private String id;
    private String question;
    private String questionId;
    /**
     * Starts as an empty string, so toString includes the answer pair unless the answer has been
     * set to null.
     */
    private String answer = "";
    private int status = 0;

    /**
     * Null or empty input returns null instead of reaching Gson.
     */
    public static QABean createQA(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return new Gson().fromJson(jsonStr, QABean.class);
    }

    /**
     * The TypeToken keeps the element type at runtime so Gson builds QABean elements. Null or
     * empty input gives null, not an empty list.
     */
    public static List<QABean> createQAList(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        Type listType = new TypeToken<List<QABean>>() {
        }.getType();
        return new Gson().fromJson(jsonStr, listType);
    }

    public static String getJsonStr(QABean obj) {
        if (obj == null) {
            return null;
        }
        return new Gson().toJson(obj);
    }

    /**
     * Prefers questionId when non-empty, otherwise id; after setId, questionId is what comes back.
     */
    public String getId() {
        if (!TextUtils.isEmpty(questionId)) {
            return questionId;
        }
        return id;
    }

    @Override
    public String toString() {
        // Example: answer "yes", question "Q1" and questionId "7" give
        // answer=yes&question=Q1&questionId=7; a null question prints as "null".
        StringBuffer data = new StringBuffer();
        if (answer != null) {
            data.append("answer=" + answer);
            data.append("&");
        }
        data.append("question=" + question);
        data.append("&");
        data.append("questionId=" + questionId);
        return data.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in QABean(Parcel); adding or moving a field needs
        // both changed.
        dest.writeString(this.id);
        dest.writeString(this.question);
        dest.writeString(this.questionId);
        dest.writeString(this.answer);
        dest.writeInt(this.status);
    }

    public QABean() {
    }

    protected QABean(Parcel in) {
        this.id = in.readString();
        this.question = in.readString();
        this.questionId = in.readString();
        this.answer = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<QABean> CREATOR = new Creator<QABean>() {
        @Override
        public QABean createFromParcel(Parcel source) {
            return new QABean(source);
        }

        @Override
        public QABean[] newArray(int size) {
            return new QABean[size];
        }
    };

    public String getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public int getStatus() {
        return status;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setId(String id) {
        this.questionId = id;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
