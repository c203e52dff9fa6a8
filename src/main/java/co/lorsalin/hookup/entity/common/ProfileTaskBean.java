/*
 * Turns six profile completion codes into a fixed list of six display tasks and converts the codes
 * to and from JSON with Gson. asTaskBeanList reads each code, decides through AppCache.isNotOne
 * whether that task counts as achieved, and attaches string and drawable resources by task number.
 * The JSON helpers return null or "" instead of throwing, so a stored or received string can be
 * parsed and passed straight to asTaskBeanList, which accepts null.
 */
package co.lorsalin.hookup.entity.common;

import android.text.TextUtils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import app.util.ResourceUtils;

public class ProfileTaskBean {
	private int bioCode;
	private int detailsCode;
	private int firstPhotoCode;
	private int morePhotoCode;
	private int questionCode;
	private int verifyPhotoCode;

	/**
	 * Always returns six tasks with types 1 to 6 in that order, whatever the input. A null bean is
	 * treated as if every code were 1.
	 */
	public static List<TaskBean> asTaskBeanList(ProfileTaskBean profileTaskBean) {
		ArrayList<TaskBean> list = new ArrayList<>();
		TaskBean taskBean1 = new TaskBean();
		TaskBean taskBean2 = new TaskBean();
		TaskBean taskBean3 = new TaskBean();
		TaskBean taskBean4 = new TaskBean();
		TaskBean taskBean5 = new TaskBean();
		TaskBean taskBean6 = new TaskBean();
		// The chained assignments give all six local codes the value 1 before any bean is read.
		int bioCode = 1;
		int detailsCode = bioCode;
		int firstPhotoCode = detailsCode;
		int morePhotoCode = firstPhotoCode;
		int questionCode = morePhotoCode;
		int verifyPhotoCode = questionCode;
		// With a bean present, its codes replace the defaults; a code missing from parsed JSON
		// arrives here as 0, not 1.
		if (profileTaskBean != null) {
			bioCode = profileTaskBean.getBioCode();
			detailsCode = profileTaskBean.getDetailsCode();
			firstPhotoCode = profileTaskBean.getFirstPhotoCode();
			morePhotoCode = profileTaskBean.getMorePhotoCode();
			questionCode = profileTaskBean.getQuestionCode();
			verifyPhotoCode = profileTaskBean.getVerifyPhotoCode();
		}
		// Types map to codes out of field order: 1 is first photo, 2 more photos, 3 bio, 4
		// details, 5 question and 6 verify photo. A task is achieved when AppCache.isNotOne
		// returns false for its code.
		taskBean1.setType(1);
		taskBean1.setAchieved(!AppCache.isNotOne(firstPhotoCode));
		taskBean1.setTitle(ResourceUtils.getString2(R.string.complete_profile_1));
		taskBean1.setDesc(ResourceUtils.getString2(R.string.complete_profile_1_desc));
		// Each task carries two drawables, the plain one and its _achieved variant, next to its
		// own title and description strings.
		taskBean1.setResId(R.drawable.ic_task_1);
		taskBean1.setResIdForAchieved(R.drawable.ic_task_1_achieved);
		taskBean2.setType(2);
		taskBean2.setAchieved(!AppCache.isNotOne(morePhotoCode));
		taskBean2.setTitle(ResourceUtils.getString2(R.string.complete_profile_2));
		taskBean2.setDesc(ResourceUtils.getString2(R.string.complete_profile_2_desc));
		taskBean2.setResId(R.drawable.ic_task_2);
		taskBean2.setResIdForAchieved(R.drawable.ic_task_2_achieved);
		taskBean3.setType(3);
		taskBean3.setAchieved(!AppCache.isNotOne(bioCode));
		taskBean3.setTitle(ResourceUtils.getString2(R.string.complete_profile_3));
		taskBean3.setDesc(ResourceUtils.getString2(R.string.complete_profile_3_desc));
		taskBean3.setResId(R.drawable.ic_task_3);
		taskBean3.setResIdForAchieved(R.drawable.ic_task_3_achieved);
		taskBean4.setType(4);
		taskBean4.setAchieved(!AppCache.isNotOne(detailsCode));
		taskBean4.setTitle(ResourceUtils.getString2(R.string.complete_profile_4));
		taskBean4.setDesc(ResourceUtils.getString2(R.string.complete_profile_4_desc));
		taskBean4.setResId(R.drawable.ic_task_4);
		taskBean4.setResIdForAchieved(R.drawable.ic_task_4_achieved);
		taskBean5.setType(5);
		taskBean5.setAchieved(!AppCache.isNotOne(questionCode));
		taskBean5.setTitle(ResourceUtils.getString2(R.string.complete_profile_5));
		taskBean5.setDesc(ResourceUtils.getString2(R.string.complete_profile_5_desc));
		taskBean5.setResId(R.drawable.ic_task_5);
		taskBean5.setResIdForAchieved(R.drawable.ic_task_5_achieved);
		taskBean6.setType(6);
		taskBean6.setAchieved(!AppCache.isNotOne(verifyPhotoCode));
		taskBean6.setTitle(ResourceUtils.getString2(R.string.complete_profile_6));
		taskBean6.setDesc(ResourceUtils.getString2(R.string.complete_profile_6_desc));
		taskBean6.setResId(R.drawable.ic_task_6);
		taskBean6.setResIdForAchieved(R.drawable.ic_task_6_achieved);
		// List order follows the type numbers, so position i holds type i + 1.
		list.add(taskBean1);
		list.add(taskBean2);
		list.add(taskBean3);
		list.add(taskBean4);
		list.add(taskBean5);
		list.add(taskBean6);
		return list;
	}

	/**
	 * Returns null for null or empty input and for malformed JSON after printing the trace. A
	 * parsed bean has 0 for any code missing from the JSON.
	 */
	public static ProfileTaskBean createProfileTaskBean(String json) {
		try {
			if (!TextUtils.isEmpty(json)) {
				ProfileTaskBean profileTaskBean = new Gson().fromJson(json, ProfileTaskBean.class);
				return profileTaskBean;
			}
			return null;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "" both for a null bean and when Gson throws during serialization.
	 */
	public static String getJsonStr(ProfileTaskBean profileTaskBean) {
		if (profileTaskBean == null)
			return "";
		String str;
		try {
			str = new Gson().toJson(profileTaskBean);
			return str;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public int getBioCode() {
		return this.bioCode;
	}

	public int getDetailsCode() {
		return this.detailsCode;
	}

	public int getFirstPhotoCode() {
		return this.firstPhotoCode;
	}

	public int getMorePhotoCode() {
		return this.morePhotoCode;
	}

	public int getQuestionCode() {
		return this.questionCode;
	}

	public int getVerifyPhotoCode() {
		return this.verifyPhotoCode;
	}

	public void setBioCode(int bioCode) {
		this.bioCode = bioCode;
	}

	public void setDetailsCode(int detailsCode) {
		this.detailsCode = detailsCode;
	}

	public void setFirstPhotoCode(int firstPhotoCode) {
		this.firstPhotoCode = firstPhotoCode;
	}

	public void setMorePhotoCode(int morePhotoCode) {
		this.morePhotoCode = morePhotoCode;
	}

	public void setQuestionCode(int questionCode) {
		this.questionCode = questionCode;
	}

	public void setVerifyPhotoCode(int verifyPhotoCode) {
		this.verifyPhotoCode = verifyPhotoCode;
	}
}
