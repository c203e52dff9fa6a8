/*
 * Shows a RecyclerView whose first row summarises the users in likeMeUsers, whose next rows show
 * one user each from matchedUsers, and which adds a last row once matchedUsers reaches
 * maxListSize. getItemCount and getItemViewType map each adapter position to one of these three
 * row kinds. onCreateViewHolder inflates a layout for that kind, and onBindViewHolder fills it
 * from the two lists. The two lists belong to the caller and are shared with it. The public
 * remove, update and refresh methods change those lists in place and then send RecyclerView
 * notifications, so they belong on the main thread. Row taps start other screens through the
 * stored Context, which is cast to BaseActivity.
 */
package co.lorsalin.hookup.module.main.message.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.intome.view.IntoMeActivity;
import co.lorsalin.hookup.module.matched.view.MatchedActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.AvatarView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import listener.ImageLoadListener;
import app.image.Target;
import app.util.AppLog;
import app.util.ClickGuard;
import app.util.DrawableUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;
import app.drawable.AvatarDrawable;

/**
 * The adapter keeps no copy of the data. Any change the caller makes to either list shows on
 * screen only after the next notify call or rebind.
 */
public class LikedMeSmallListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private OnAdapterEventListener listener;
	/**
	 * Used to inflate rows, convert dp to pixels and load images. Click handlers also cast it to
	 * BaseActivity to start activities, so it must be a BaseActivity instance.
	 */
	private Context context;
	
	/**
	 * These ids are returned by getItemViewType and compared in onCreateViewHolder, so the three
	 * values must stay distinct.
	 */
	private int viewTypeHeader = 0;
	private int viewTypeItem = 1;
	private int viewTypeFooter = 2;
	
	/**
	 * This list backs the item rows only, while likeMeUsers feeds the header alone. Either list
	 * may be null, and every reader checks for that first.
	 */
	private ArrayList<UserBean> matchedUsers;
	private ArrayList<UserBean> likeMeUsers;
	
	/**
	 * Both sizes are computed once in the constructor and passed to the image loader for every
	 * matched avatar.
	 */
	private int smallAvatarSize;
	private int largeAvatarSize;
	
	/**
	 * When matchedUsers holds at least this many users, a footer row is appended. The limit does
	 * not cap how many matched rows are shown.
	 */
	private int maxListSize = 20;
	
	/**
	 * Stores the caller's lists by reference, so later removals here also change the caller's
	 * lists.
	 */
	public LikedMeSmallListAdapter(Context context, ArrayList<UserBean> likedMeUsers, ArrayList<UserBean> matchedUsers) {
		this.context = context;
		this.likeMeUsers = likedMeUsers;
		this.matchedUsers = matchedUsers;
		
		// The density is read once here, so both sizes reflect the screen as it was when the
		// adapter was built.
		smallAvatarSize = ScreenUtils.dpToPixelsRounded(context, 75f);
		largeAvatarSize = ScreenUtils.dpToPixelsRounded(context, 100f);
	}
	
	
	/**
	 * Removes the first entry whose getImName equals imName. Only the header row reads
	 * likeMeUsers, so only position 0 is rebound. A null or empty name, or a null list, does
	 * nothing, and any exception is printed rather than thrown.
	 */
	public void removeLikeMeUser(String imName) {
		try {
			AppLog.logInfo("######RelationChangeEvent事件接收:########removeLikeMeUser uid=" + imName);
			if (!TextUtils.isEmpty(imName)) {
				if (likeMeUsers != null) {
					int size = likeMeUsers.size();
					// The loop returns right after the removal. This stops it from reading past
					// the list, whose size is now one less than the cached size. It also means a
					// duplicate name loses only its first entry.
					for (int i = 0; i < size; i++) {
						UserBean entity = likeMeUsers.get(i);
						if (entity != null && imName.equals(entity.getImName())) {
							likeMeUsers.remove(i);
							notifyItemChanged(0);
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Removes the first matched entry with this name and rebinds everything, because every later
	 * row shifts up and the footer may disappear. For example, 20 users give 22 rows; after one
	 * removal, 19 users give 20 rows and no footer.
	 */
	public void removeMatchedUser(String imName) {
		try {
			AppLog.logInfo("######RelationChangeEvent事件接收:########removeMatchedUser uid=" + imName);
			if (!TextUtils.isEmpty(imName)) {
				if (matchedUsers != null) {
					int size = matchedUsers.size();
					for (int i = 0; i < size; i++) {
						UserBean entity = matchedUsers.get(i);
						if (entity != null && imName.equals(entity.getImName())) {
							matchedUsers.remove(i);
							// A full refresh is used instead of notifyItemRemoved, because the row
							// count and view types can both change at once.
							notifyDataSetChanged();
							return;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * The header is always counted. For a null or empty list the count is 1. For 5 users it is 6
	 * (header plus 5). For 20 users it is 22 (header, 20 items and a footer), and for 25 users it
	 * is 27.
	 */
	@Override
	public int getItemCount() {
		if (matchedUsers == null) {
			return 1;
		} else {
			if (matchedUsers.size() == 0) {
				return 1;
			} else {
				// This comparison must match the one in getItemViewType, or the footer row would
				// be counted but never given the footer type.
				if (matchedUsers.size() < maxListSize) {
					return matchedUsers.size() + 1;
				} else {
					return matchedUsers.size() + 2;
				}
			}
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return viewTypeHeader;
		} else {
			if (matchedUsers != null && matchedUsers.size() >= maxListSize) {
				// Because getItemCount is called here, the footer always lands on the final
				// counted row. With 20 users that is position 21.
				if (position == getItemCount() - 1) {
					return viewTypeFooter;
				} else {
					return viewTypeItem;
				}
			} else {
				return viewTypeItem;
			}
		}
	}
	
	/**
	 * Finds a user in matchedUsers, not likeMeUsers, sets that user's isLikeCheck to "1" or "0",
	 * and rebinds only that row. imName must be non-null, because equals is called on it.
	 */
	public void updateLikeCheck(String imName, boolean isCheck) {
		if (matchedUsers != null) {
			// Counting starts at 1 because the header fills position 0. The counter also advances
			// past null entries, so it stays equal to the adapter position. A match at list index
			// 2 notifies position 3.
			int position = 1;
			for (UserBean entity : matchedUsers) {
				if (entity != null) {
					if (imName.equals(entity.getImName())) {
						entity.setIsLikeCheck(isCheck ? "1" : "0");
						notifyItemChanged(position);
						return;
					}
				}
				position++;
			}
		}
	}
	
	/**
	 * Dispatches on the holder's class rather than on the view type. Each branch also sets its
	 * click listener again, so the listener always uses the current data.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
								 int position) {
		if (viewHolder instanceof HeaderViewHolder) {
			// When there is at least one like, the avatar block is shown and the empty-state block
			// is hidden; otherwise the else branch does the reverse.
			if (likeMeUsers != null && likeMeUsers.size() > 0) {
				((HeaderViewHolder) viewHolder).layoutAvatar.setVisibility(View.VISIBLE);
				((HeaderViewHolder) viewHolder).layoutNoData.setVisibility(View.GONE);
				int size = likeMeUsers.size();
				
				// Exactly one of six layouts is made visible. Sizes 1 to 5 each have their own
				// layout with that many avatars, and any larger size uses layoutAvatar5More.
				if (size == 1) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.GONE);
					
					// Every avatar slot below follows the same steps: setData gets the avatar URL
					// and default color, and the circle is turned on. Blur is turned off only when
					// AppCache.isUserLevelOneOrWoman() returns true.
					UserBean entity = likeMeUsers.get(0);
					if (entity != null) {
						String avatarUrl = entity.getAvatar();
						String defColor = entity.getDefColor();
						boolean isLocalDotShow = "1".equals(entity.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).avatarOne1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarOne1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarOne1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarOne1.setBlurVisible(true);
						}
					}
				} else if (size == 2) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.GONE);
					
					// showDot becomes true as soon as one displayed entry has an isLikeCheck other
					// than "1". After that, the later entries no longer change it. For example,
					// the values "1" and "0" give true at the second entry.
					boolean showDot = false;
					UserBean entity0 = likeMeUsers.get(0);
					if (entity0 != null) {
						String avatarUrl = entity0.getAvatar();
						String defColor = entity0.getDefColor();
						showDot = !"1".equals(entity0.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).avatarTwo1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarTwo1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarTwo1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarTwo1.setBlurVisible(true);
						}
					}
					UserBean entity1 = likeMeUsers.get(1);
					if (entity1 != null) {
						String avatarUrl = entity1.getAvatar();
						String defColor = entity1.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity1.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarTwo2.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarTwo2.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarTwo2.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarTwo2.setBlurVisible(true);
						}
					}
				} else if (size == 3) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.GONE);
					
					// This uses the same slot filling and showDot rule as the two-avatar case,
					// with a third slot added.
					boolean showDot = false;
					UserBean entity0 = likeMeUsers.get(0);
					if (entity0 != null) {
						String avatarUrl = entity0.getAvatar();
						String defColor = entity0.getDefColor();
						showDot = !"1".equals(entity0.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).avatarThree1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarThree1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarThree1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarThree1.setBlurVisible(true);
						}
					}
					UserBean entity1 = likeMeUsers.get(1);
					if (entity1 != null) {
						String avatarUrl = entity1.getAvatar();
						String defColor = entity1.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity1.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarThree2.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarThree2.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarThree2.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarThree2.setBlurVisible(true);
						}
					}
					UserBean entity2 = likeMeUsers.get(2);
					if (entity2 != null) {
						String avatarUrl = entity2.getAvatar();
						String defColor = entity2.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity2.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarThree3.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarThree3.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarThree3.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarThree3.setBlurVisible(true);
						}
					}
				} else if (size == 4) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.GONE);
					
					// This is the same pattern for four avatars, covering list indices 0 to 3.
					boolean showDot = false;
					UserBean entity0 = likeMeUsers.get(0);
					if (entity0 != null) {
						String avatarUrl = entity0.getAvatar();
						String defColor = entity0.getDefColor();
						showDot = !"1".equals(entity0.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).avatarFour1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFour1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFour1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFour1.setBlurVisible(true);
						}
					}
					UserBean entity1 = likeMeUsers.get(1);
					if (entity1 != null) {
						String avatarUrl = entity1.getAvatar();
						String defColor = entity1.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity1.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFour2.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFour2.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFour2.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFour2.setBlurVisible(true);
						}
					}
					UserBean entity2 = likeMeUsers.get(2);
					if (entity2 != null) {
						String avatarUrl = entity2.getAvatar();
						String defColor = entity2.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity2.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFour3.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFour3.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFour3.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFour3.setBlurVisible(true);
						}
					}
					UserBean entity3 = likeMeUsers.get(3);
					if (entity3 != null) {
						String avatarUrl = entity3.getAvatar();
						String defColor = entity3.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity3.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFour4.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFour4.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFour4.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFour4.setBlurVisible(true);
						}
					}
				} else if (size == 5) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.GONE);
					
					// This is the same pattern for five avatars, covering list indices 0 to 4.
					boolean showDot = false;
					UserBean entity0 = likeMeUsers.get(0);
					if (entity0 != null) {
						String avatarUrl = entity0.getAvatar();
						String defColor = entity0.getDefColor();
						showDot = !"1".equals(entity0.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).avatarFive1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFive1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFive1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFive1.setBlurVisible(true);
						}
					}
					UserBean entity1 = likeMeUsers.get(1);
					if (entity1 != null) {
						String avatarUrl = entity1.getAvatar();
						String defColor = entity1.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity1.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFive2.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFive2.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFive2.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFive2.setBlurVisible(true);
						}
					}
					UserBean entity2 = likeMeUsers.get(2);
					if (entity2 != null) {
						String avatarUrl = entity2.getAvatar();
						String defColor = entity2.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity2.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFive3.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFive3.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFive3.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFive3.setBlurVisible(true);
						}
					}
					UserBean entity3 = likeMeUsers.get(3);
					if (entity3 != null) {
						String avatarUrl = entity3.getAvatar();
						String defColor = entity3.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity3.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFive4.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFive4.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFive4.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFive4.setBlurVisible(true);
						}
					}
					UserBean entity4 = likeMeUsers.get(4);
					if (entity4 != null) {
						String avatarUrl = entity4.getAvatar();
						String defColor = entity4.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity4.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).avatarFive5.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).avatarFive5.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).avatarFive5.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).avatarFive5.setBlurVisible(true);
						}
					}
				} else if (size > 5) {
					((HeaderViewHolder) viewHolder).layoutAvatar1.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar2.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar3.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar4.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).layoutAvatar5More.setVisibility(View.VISIBLE);
					
					// Only the first five entries are drawn, into the small avatars. With 8 users,
					// indices 5 to 7 are not shown here.
					boolean showDot = false;
					UserBean entity0 = likeMeUsers.get(0);
					if (entity0 != null) {
						String avatarUrl = entity0.getAvatar();
						String defColor = entity0.getDefColor();
						showDot = !"1".equals(entity0.getIsLikeCheck());
						
						((HeaderViewHolder) viewHolder).smallAvatar1.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).smallAvatar1.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).smallAvatar1.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).smallAvatar1.setBlurVisible(true);
						}
					}
					UserBean entity1 = likeMeUsers.get(1);
					if (entity1 != null) {
						String avatarUrl = entity1.getAvatar();
						String defColor = entity1.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity1.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).smallAvatar2.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).smallAvatar2.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).smallAvatar2.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).smallAvatar2.setBlurVisible(true);
						}
					}
					UserBean entity2 = likeMeUsers.get(2);
					if (entity2 != null) {
						String avatarUrl = entity2.getAvatar();
						String defColor = entity2.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity2.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).smallAvatar3.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).smallAvatar3.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).smallAvatar3.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).smallAvatar3.setBlurVisible(true);
						}
					}
					UserBean entity3 = likeMeUsers.get(3);
					if (entity3 != null) {
						String avatarUrl = entity3.getAvatar();
						String defColor = entity3.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity3.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).smallAvatar4.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).smallAvatar4.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).smallAvatar4.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).smallAvatar4.setBlurVisible(true);
						}
					}
					UserBean entity4 = likeMeUsers.get(4);
					if (entity4 != null) {
						String avatarUrl = entity4.getAvatar();
						String defColor = entity4.getDefColor();
						if (!showDot) {
							showDot = !"1".equals(entity4.getIsLikeCheck());
						}
						
						((HeaderViewHolder) viewHolder).smallAvatar5.setData(avatarUrl, defColor);
						((HeaderViewHolder) viewHolder).smallAvatar5.setCircleVisible(true);
						if (AppCache.isUserLevelOneOrWoman()) {
							((HeaderViewHolder) viewHolder).smallAvatar5.setBlurVisible(false);
						} else {
							((HeaderViewHolder) viewHolder).smallAvatar5.setBlurVisible(true);
						}
					}
				}
				// While AppCache.isCheckIntoMe() is false, the header shows the dot and the "new"
				// label. Once it becomes true, the dot is hidden and the label reads "more".
				if (!AppCache.isCheckIntoMe()) {
					((HeaderViewHolder) viewHolder).viewDotNew.setVisibility(View.VISIBLE);
					((HeaderViewHolder) viewHolder).tvLastAvatarText.setText(ResourceUtils.getString2(R.string.new_));
				} else {
					((HeaderViewHolder) viewHolder).viewDotNew.setVisibility(View.GONE);
					((HeaderViewHolder) viewHolder).tvLastAvatarText.setText(ResourceUtils.getString2(R.string.more));
				}
				
				((HeaderViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// The same header view is reused for the empty state. This check stops
							// the avatar-block listener from acting when that block is hidden.
							if (((HeaderViewHolder) viewHolder).layoutAvatar.getVisibility() == View.VISIBLE) {
								if (AppCache.isUserLevelOneOrWoman()) {
									// The flag is set only when isUserLevelOneOrWoman() is true.
									// The notifyDataSetChanged call below then rebinds the header,
									// so the label changes from "new" to "more".
									AppCache.setCheckIntoMe(true);
								}
								
								Bundle data = new Bundle();
								// The adapter's own list object is passed in the Bundle under
								// "parcelable_list_obj".
								data.putParcelableArrayList("parcelable_list_obj", likeMeUsers);
								((BaseActivity)context).startActivityWithBundle(
										IntoMeActivity.class, data);
								notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				(((HeaderViewHolder) viewHolder)).layoutNoData.setVisibility(View.VISIBLE);
				(((HeaderViewHolder) viewHolder)).layoutAvatar.setVisibility(View.GONE);
				((HeaderViewHolder) viewHolder).updateNoLikeIcon(AppCache.getThemeMode());
				((HeaderViewHolder) viewHolder).layoutNoData.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						try {
							// This follows the same steps as the avatar-block click, minus the
							// visibility check, and passes the list even when it is null or empty.
							if (AppCache.isUserLevelOneOrWoman()) {
								AppCache.setCheckIntoMe(true);
							}
							
							Bundle data = new Bundle();
							data.putParcelableArrayList("parcelable_list_obj", likeMeUsers);
							((BaseActivity)context).startActivityWithBundle(
									IntoMeActivity.class, data);
							notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			// The theme colors are applied after both branches, so they are correct whether the
			// header shows avatars or the empty state.
			if (AppCache.isDarkTheme()) {
				((HeaderViewHolder) viewHolder).tvLikes.setTextColor(ResourceUtils
						.getColor2(R.color.white));
				((HeaderViewHolder) viewHolder).layoutAvatarLast.setBackgroundResource(R.drawable
						.bg_gradient_red_circle_with_frame_dark);
			} else {
				((HeaderViewHolder) viewHolder).tvLikes.setTextColor(ResourceUtils
						.getColor2(R.color.black));
				((HeaderViewHolder) viewHolder).layoutAvatarLast.setBackgroundResource(R.drawable
						.bg_gradient_red_circle_with_frame);
			}
		} else if (viewHolder instanceof FooterViewHolder) {
			((FooterViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// If matchedUsers is null, MatchedActivity is started with an empty Bundle.
					Bundle data = new Bundle();
					if (matchedUsers != null) {
						data.putParcelableArrayList("parcelable_list_obj", matchedUsers);
					}
					((BaseActivity)context).startActivityWithBundle(
							MatchedActivity.class, data);
				}
			});
		} else if (viewHolder instanceof ItemViewHolder) {
			// Item rows come after the header, so adapter position 1 maps to list index 0. A
			// position outside the list binds nothing, leaving the recycled views unchanged.
			int dataPos = position - 1;
			if (matchedUsers != null &&
					dataPos < matchedUsers.size() && dataPos >= 0) {
				UserBean entity = matchedUsers.get(dataPos);
				if (entity != null) {
					String smallImgUrl = entity.getAvatar();
					String voiceInfoUrl = entity.getVoiceUrl();
					String defColor = entity.getDefColor();
					String levelId = entity.getUserLevel();
					// The dot is hidden only when isMatchCheck is exactly "1". Null or any other
					// value shows it.
					final boolean isCheck = "1".equals(entity.getIsMatchCheck());
					if (isCheck) {
						((ItemViewHolder) viewHolder).dotView.setVisibility(View.GONE);
					} else {
						((ItemViewHolder) viewHolder).dotView.setVisibility(View.VISIBLE);
					}
					
					// 如果头像，语音地址，颜色都为空，那么点击这个用户时不做处理
					final boolean emptyBean = TextUtils.isEmpty(smallImgUrl)
							&& TextUtils.isEmpty(voiceInfoUrl)
							&& TextUtils.isEmpty(defColor);
					
					// If the avatar URL is null or empty, or starts with "#", no image is loaded.
					// Instead the image is cleared and the background is built from defColor and a
					// 25dp size.
					if (AppCache.isEmptyOrNull(smallImgUrl) || smallImgUrl.startsWith("#")) {
						((ItemViewHolder) viewHolder).avatarImage.setImageDrawable(null);
						((ItemViewHolder) viewHolder).avatarImage.setBackground(
								DrawableUtils.createRoundedGradientDrawable(
										ScreenUtils.dpToPixelsRounded(context , 25) , defColor ,
										true , 0));
					} else {
						((ItemViewHolder) viewHolder).progressBar.setVisibility(View.VISIBLE);
						
						if (AppCache.isUserLevelOneOrWoman()) {
							// The 75dp and 100dp pixel sizes from the constructor go to the loader
							// together with the target view.
							GlideImageLoader.displayImage(context, smallImgUrl,
									((ItemViewHolder) viewHolder).avatarImage,
									smallAvatarSize, largeAvatarSize, new ImageLoadListener<Object, AvatarDrawable>() {
								@Override
								public boolean onResourceReady(AvatarDrawable resource, Object model, Target<AvatarDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
									if (((ItemViewHolder) viewHolder).progressBar != null) {
										((ItemViewHolder) viewHolder).progressBar
												.setVisibility(View.GONE);
									}
									return false;
								}
								
								@Override
								public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
									if (((ItemViewHolder) viewHolder).progressBar != null) {
										((ItemViewHolder) viewHolder).progressBar
												.setVisibility(View.GONE);
									}
									return false;
								}
							});
						} else {
							GlideImageLoader.displayImage(context, smallImgUrl,
									((ItemViewHolder) viewHolder).avatarImage,
									smallAvatarSize, largeAvatarSize, new ImageLoadListener<Object, AvatarDrawable>() {
								@Override
								public boolean onResourceReady(AvatarDrawable resource, Object model, Target<AvatarDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
									if (((ItemViewHolder) viewHolder).progressBar != null) {
										((ItemViewHolder) viewHolder).progressBar
												.setVisibility(View.GONE);
									}
									return false;
								}
								
								@Override
								public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource) {
									if (((ItemViewHolder) viewHolder).progressBar != null) {
										((ItemViewHolder) viewHolder).progressBar
												.setVisibility(View.GONE);
									}
									return false;
								}
							});
						}
					}
					
					// The listener is reattached on every bind, so a recycled view always opens
					// the user it is currently showing.
					viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// ClickGuard.isFastClick() drops taps that arrive too soon after an
							// earlier one, so one double tap does not open two profile screens.
							if (ClickGuard.isFastClick()) {
								return;
							}
							// A user with no avatar, no voice URL and no color is not clickable.
							if (entity != null && !emptyBean) {
								try {
									AppLog.logInfo("showPersonDetail :"
											+ entity.getImName());
									
									// ProfileActivity receives the user's IM name, avatar, voice
									// URL and color. The "is_from_match" flag is set to true.
									Bundle data = new Bundle();
									data.putString("im_name", entity.getImName());
									data.putString("avatar",
											entity.getAvatar());
									data.putString("voice_url",
											entity.getVoiceUrl());
									data.putString("color",
											entity.getDefColor());
									data.putBoolean("is_from_match", true);
									((BaseActivity)context).startActivityWithAnim(
											ProfileActivity.class, data);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * The header and footer types get their own layouts, and any other value gets the item layout.
	 * Each layout is inflated against the parent with attach set to false, leaving RecyclerView to
	 * add the view itself.
	 */
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (viewType == viewTypeHeader) {
			View mContactView =
					LayoutInflater.from(context)
							.inflate(R.layout.item_matched_header,
									viewGroup, false);
			return new HeaderViewHolder(mContactView);
		} else if (viewType == viewTypeFooter) {
			View mContactView =
					LayoutInflater.from(context)
							.inflate(R.layout.item_matched_footer,
									viewGroup, false);
			return new FooterViewHolder(mContactView);
		} else {
			View mContactView =
					LayoutInflater.from(context)
							.inflate(R.layout.item_liked_me_small,
									viewGroup, false);
			return new ItemViewHolder(mContactView);
		}
	}
	
	/**
	 * listShowType 1 marks a matched user with isMatchCheck "1" and rebinds everything.
	 * listShowType 2 marks a like with isLikeCheck "1" and rebinds only the header. Any other
	 * type, or an empty name, does nothing, and only the first matching entry is changed.
	 */
	public void refreshItem(String imName, int listShowType) {
		if (TextUtils.isEmpty(imName)) {
			return;
		}
		if (listShowType == 1) {
			if (matchedUsers != null) {
				for (UserBean entity : matchedUsers) {
					if (entity != null && imName.equals(entity.getImName())) {
						entity.setIsMatchCheck("1");
						notifyDataSetChanged();
						return;
					}
				}
			}
		} else if (listShowType == 2) {
			if (likeMeUsers != null) {
				for (UserBean entity : likeMeUsers) {
					if (entity != null && imName.equals(entity.getImName())) {
						entity.setIsLikeCheck("1");
						notifyItemChanged(0);
						return;
					}
				}
			}
		}
	}
	
	public boolean canLoadMore(List<UserBean> loadedData) {
		return true;
	}
	
	public void setOnAdapterEventListener(OnAdapterEventListener listener) {
		this.listener = listener;
	}
	
	public interface OnAdapterEventListener {
	}
	
	/**
	 * Looks up every header view once, in the constructor. onBindViewHolder then only shows, hides
	 * and fills these fields, choosing the set of avatars by list size.
	 */
	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layoutAvatar;
		RelativeLayout layoutNoData;
		FontSemiBoldTextView tvLastAvatarText;
		FrameLayout layoutAvatarLast;
		FontSemiBoldTextView tvLikes;
		View viewDotNew;
		
		RelativeLayout layoutAvatar1;
		RelativeLayout layoutAvatar2;
		RelativeLayout layoutAvatar3;
		RelativeLayout layoutAvatar4;
		RelativeLayout layoutAvatar5;
		RelativeLayout layoutAvatar5More;
		
		AvatarView avatarOne1;
		AvatarView avatarTwo1;
		AvatarView avatarTwo2;
		AvatarView avatarThree1;
		AvatarView avatarThree2;
		AvatarView avatarThree3;
		AvatarView avatarFour1;
		AvatarView avatarFour2;
		AvatarView avatarFour3;
		AvatarView avatarFour4;
		AvatarView avatarFive1;
		AvatarView avatarFive2;
		AvatarView avatarFive3;
		AvatarView avatarFive4;
		AvatarView avatarFive5;
		AvatarView smallAvatar1;
		AvatarView smallAvatar2;
		AvatarView smallAvatar3;
		AvatarView smallAvatar4;
		AvatarView smallAvatar5;
		
		ImageView noLikeIcon;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			
			layoutAvatar = itemView.findViewById(R.id.layout_avatar);
			layoutNoData = itemView.findViewById(R.id.layout_no_data_likes);
			tvLastAvatarText = itemView.findViewById(R.id.tv_last_avatar_text);
			layoutAvatarLast = itemView.findViewById(R.id.layout_avatar_last);
			tvLikes = itemView.findViewById(R.id.tv_likes);
			viewDotNew = itemView.findViewById(R.id.view_dot_new);
			
			layoutAvatar1 = itemView.findViewById(R.id.layout_avatar_1);
			layoutAvatar2 = itemView.findViewById(R.id.layout_avatar_2);
			layoutAvatar3 = itemView.findViewById(R.id.layout_avatar_3);
			layoutAvatar4 = itemView.findViewById(R.id.layout_avatar_4);
			layoutAvatar5 = itemView.findViewById(R.id.layout_avatar_5);
			layoutAvatar5More = itemView.findViewById(R.id.layout_avatar_5_more);
			
			avatarOne1 = itemView.findViewById(R.id.iv_avatar_1_1);
			avatarTwo1 = itemView.findViewById(R.id.iv_avatar_2_1);
			avatarTwo2 = itemView.findViewById(R.id.iv_avatar_2_2);
			avatarThree1 = itemView.findViewById(R.id.iv_avatar_3_1);
			avatarThree2 = itemView.findViewById(R.id.iv_avatar_3_2);
			avatarThree3 = itemView.findViewById(R.id.iv_avatar_3_3);
			avatarFour1 = itemView.findViewById(R.id.iv_avatar_4_1);
			avatarFour2 = itemView.findViewById(R.id.iv_avatar_4_2);
			avatarFour3 = itemView.findViewById(R.id.iv_avatar_4_3);
			avatarFour4 = itemView.findViewById(R.id.iv_avatar_4_4);
			avatarFive1 = itemView.findViewById(R.id.iv_avatar_5_1);
			avatarFive2 = itemView.findViewById(R.id.iv_avatar_5_2);
			avatarFive3 = itemView.findViewById(R.id.iv_avatar_5_3);
			avatarFive4 = itemView.findViewById(R.id.iv_avatar_5_4);
			avatarFive5 = itemView.findViewById(R.id.iv_avatar_5_5);
			smallAvatar1 = itemView.findViewById(R.id.iv_avatar_1);
			smallAvatar2 = itemView.findViewById(R.id.iv_avatar_2);
			smallAvatar3 = itemView.findViewById(R.id.iv_avatar_3);
			smallAvatar4 = itemView.findViewById(R.id.iv_avatar_4);
			smallAvatar5 = itemView.findViewById(R.id.iv_avatar_5);
			
			noLikeIcon = itemView.findViewById(R.id.iv_no_like);
			// The icon is set here from the theme mode current at creation, and set again on each
			// empty-state bind so a reused header follows theme changes.
			updateNoLikeIcon(AppCache.getThemeMode());
		}
		
		/**
		 * Mode 1 picks the dark heart icon, and any other value picks the light one. Exceptions
		 * are printed, so a layout without iv_no_like leaves the header drawn without this icon.
		 */
		public void updateNoLikeIcon(int mode) {
			try {
				if (mode == 1) {
					noLikeIcon.setImageResource(R.drawable.ic_no_like_heart_dark);
				} else {
					noLikeIcon.setImageResource(R.drawable.ic_no_like_heart);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The footer holder keeps no views of its own; its click handler is set in onBindViewHolder.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder {
		
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Holds the avatar image, its loading spinner and the unread dot for one matched user.
	 */
	static class ItemViewHolder extends RecyclerView.ViewHolder {
		RoundedImageView avatarImage;
		ProgressBar progressBar;
		View dotView;
		
		public ItemViewHolder(View itemView) {
			super(itemView);
			
			avatarImage = itemView.findViewById(R.id.iv_avatar);
			progressBar = itemView.findViewById(R.id.progress);
			dotView = itemView.findViewById(R.id.view_dot);
		}
	}
}
