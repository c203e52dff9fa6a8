/*
 * Shows a grid of user cards, with a tip row and an optional "load more" footer, and tracks
 * per-card lock, pass and rewind state. The backing user list maps one-to-one onto adapter
 * positions: position 2 shows the tip instead of its user entry, and the footer, when present,
 * sits after the last entry. setUsers, appendUsers and removeUser change the list and then call
 * refreshNormalStart, which finds the first non-boosted user so that isBoostLocked can count
 * locked cards from there. The pass, rewind and avatar updates find a user by IM name and rebind
 * only that row. Card clicks either reach the BoostClickListener or open ProfileActivity. The
 * context must be an Activity, and a BaseActivity for opening profiles, because binding casts it
 * to both.
 */
package co.lorsalin.hookup.module.main.foryou.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontRegularTextView;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import java.util.ArrayList;
import java.util.List;

import listener.ImageLoadListener;

import app.image.Target;

import pl.droidsonroids.gif.GifImageView;

import app.util.AppLog;
import app.util.ClickGuard;
import app.util.DrawableUtils;
import app.util.ResourceUtils;
import app.util.ScreenUtils;

import app.drawable.AvatarDrawable;

public class BoostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> 
{

	/**
	 * View type ids returned by getItemViewType and matched in onCreateViewHolder; the footer type
	 * also decides which positions span the whole grid row.
	 */
	private final int typeItem = 1;

	private final int typeFooter = 2;
	private final int typeTip = 3;

	/**
	 * Footer display mode; it starts as modeMore. onBindViewHolder switches on the three constants
	 * below, and setMode/setMoreCount compare against modeEnd.
	 */
	private int mode = 2;
	public final int modeHidden = 1;
	public final int modeMore = 2;
	public final int modeEnd = 3;

	/**
	 * True when one extra footer row follows the users; getItemCount adds 1 for it, and
	 * getItemViewType gives the last position the footer type.
	 */
	public boolean hasFooter;

	/**
	 * Chooses between the "boost complete" text with stars and the animated in-progress tip when
	 * the tip row is bound.
	 */
	private boolean boostComplete = false;

	/**
	 * When true, adapter position 2 is bound as the tip row, and removeUser rebuilds the list so
	 * that index 2 holds a placeholder entry.
	 */
	private boolean showTip = true;

	/**
	 * Number of further profiles reported by the caller; a positive value is what turns the footer
	 * on outside modeEnd.
	 */
	private int moreCount;

	private BoostClickListener listener;

	/**
	 * Never null after construction; index i is adapter position i for every position before the
	 * footer.
	 */
	private List<UserBean> userList;

	/**
	 * setUsers puts this user ahead of the given list whenever it is set; removeUser clears it
	 * when that user is the one removed.
	 */
	private UserBean pinnedUser;

	// 普通成员起始位置
	private int normalStartPos = 0;

	// 撤销列表
	private List<String> rewindList = new ArrayList<>();


	private Context context;

	/**
	 * Pixel size passed to the image loader for avatar requests; it is read from AppCache, with a
	 * dp fallback.
	 */
	private int cardWidth;
	private int cardHeight;

	/**
	 * Copies the given users into a new ArrayList, so adding to or removing from the caller's list
	 * later leaves the adapter alone; the UserBean objects themselves are shared.
	 */
	public BoostListAdapter(Context context, List<UserBean> userList)
	{
		super();
		this.context = context;

		this.userList = new ArrayList<>();
		if (userList != null)
		{
			this.userList.addAll(userList);
		}

		cardWidth = AppCache.getCardW1();
		cardHeight = AppCache.getCardH1();

		AppLog.logInfo("[ResizeCard][Card][Size]w=" + cardWidth + ",mSizeH=" + cardHeight);

		// A cached size of 0 means no card size is known yet, so 166 x 227 dp is used; the same
		// fallback appears in refreshCardSize and in BoostItemHolder.
		if (cardWidth == 0 || cardHeight == 0)
		{
			cardWidth = ScreenUtils.dpToPixelsRounded(context, 166);
			cardHeight = ScreenUtils.dpToPixelsRounded(context, 227);
		}
	}

	/**
	 * 判断当前提升项是否锁定
	 */
	private boolean isBoostLocked(int bonusPos)
	{
		// Users for whom isUserLevelOneOrWoman is true never see locked cards; for the others,
		// positions before normalStartPos are never locked either.
		boolean isValidStatus = AppCache.isUserLevelOneOrWoman();

		if (!isValidStatus)
		{
			// 起始位置
			int startPos = normalStartPos;

			// difPos is how far past the first non-boosted entry this position lies, counted in
			// adapter positions.
			int difPos = bonusPos - startPos;
			AppLog.logDebug("[boost]", "difPos=" + difPos);

			if (difPos >= 0)
			{

				// 当前观察数
				int pickCount = AppCache.getBoostPickCount();
				AppLog.logDebug("[boost]", "pickCount=" + pickCount);

				// 剩余数
				int remainPickCount = 20 - pickCount;
				AppLog.logDebug("[boost]", "remainPickCount=" + remainPickCount);
				// At most 20 picks are free. With pickCount 15 there are 5 left, so with
				// normalStartPos 3 the positions 3 to 7 stay open and 8 onward lock; once
				// pickCount reaches 20 or more, every position from normalStartPos locks.
				if (remainPickCount <= 0 || difPos >= remainPickCount)
				{
					// 需要锁定了
					return true;

				}
				else
				{
					return false;
				}


			}

		}

		return false;
	}

	/**
	 * Marks a user as rewinding and rebinds that card, so its pass mask shows the progress bar in
	 * place of the tip text. Only the first matching entry is refreshed, and a name already in
	 * rewindList is not added twice.
	 */
	public void addToRewindList(String imName)
	{

		if (!TextUtils.isEmpty(imName) && userList != null)
		{
			AppLog.logDebug("[boost]", "addToRewindList uid=" + imName);

			int size = userList.size();
			for (int i = 0; i < size; i++)
			{
				UserBean userBean = userList.get(i);
				if (userBean != null && imName.equals(userBean.getImName()))
				{
					if (!rewindList.contains(imName))
					{
						rewindList.add(imName);
					}
					notifyItemChanged(i);

					break;
				}

			}


		}
	}

	/**
	 * 撤销
	 */
	public void cancelUnlike(String imName)
	{
		// Ends a pass entirely: the name leaves rewindList and isUnLike goes back to "0", so the
		// next bind hides the mask.
		if (!TextUtils.isEmpty(imName) && userList != null)
		{
			AppLog.logDebug("[boost]", "cancelUnlike uid=" + imName);

			int size = userList.size();
			for (int i = 0; i < size; i++)
			{
				UserBean userBean = userList.get(i);
				if (userBean != null && imName.equals(userBean.getImName()))
				{
					rewindList.remove(imName);
					userBean.setIsUnLike("0");
					notifyItemChanged(i);

					break;
				}

			}


		}
	}

	/**
	 * Adds users at the end of the list. The insert notification starts at the old size, which was
	 * the footer's position, so the footer moves down behind the new rows.
	 */
	public void appendUsers(List<UserBean> list)
	{
		try
		{
			if (userList == null)
			{
				userList = new ArrayList<>();
			}

			int startPos = userList.size();
			if (list != null)
			{
				userList.addAll(list);

				// 更新起始位置
				refreshNormalStart();

				// refreshNormalStart runs first, so lock state computed for the inserted rows
				// already uses the new start index.
				notifyItemRangeInserted(startPos, list.size());

			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 重新寻找普通成员的起始位置
	 */
	public void refreshNormalStart()
	{
		// Takes the index of the first entry whose isBoost is not "1". If every entry is boosted,
		// or the list is empty, normalStartPos keeps its previous value.
		if (userList != null)
		{

			AppLog.logDebug("[boost]", "refreshNormalStartPos");
			int total = userList.size();
			for (int i = 0; i < total; i++)
			{
				UserBean user = userList.get(i);
				if (user != null)
				{
					String isBoost = user.getIsBoost();
					if (!"1".equals(isBoost))
					{
						// 找到起始位置
						normalStartPos = i;
						AppLog.logDebug("[boost]", "refreshNormalStartPos mNormalStartPos=" + normalStartPos);
						break;
					}
				}
			}

		}
	}

	/**
	 * The footer test comes first, so when the footer is at position 2 it wins over the tip.
	 */
	@Override
	public int getItemViewType(int position)
	{
		int count = getItemCount();
		if (hasFooter)
		{

			if (position + 1 == count)
			{
				return typeFooter;

			}

		}

		// The tip takes adapter position 2, so the user entry at index 2 is never bound as a card;
		// removeUser keeps a placeholder there.
		if (showTip && (position == 2))
		{

			return typeTip;
		}

		return typeItem;
	}

	/**
	 * 删除用户
	 */
	public List<UserBean> removeUser(String imName)
	{

		// Removes the user with this IM name and returns the rebuilt list. That list is empty
		// unless the removed user was before index 2 while the tip is shown, or was not found at
		// all.
		int pinnedIndex;
		boolean needInsert = false;
		List<UserBean> cacheList = new ArrayList<>();

		try
		{
			if (userList != null && !TextUtils.isEmpty(imName))
			{


				// showCount starts as the list size and is refreshed after the placeholder is
				// dropped, because later loops index the same list.
				int showCount = userList.size();

				String lovePinnedImName = "";
				if (showTip)
				{

					if (showCount > 2)
					{
						// The entry under the tip row (index 2) is remembered by name so that its
						// copies at index 2 and 1 can be taken out before rebuilding.
						UserBean data = userList.get(2);
						if (data != null)
						{
							lovePinnedImName = data.getImName();
						}

					}


					// 定位删除的位置
					pinnedIndex = -1;
					for (int i = 0; i < showCount; i++)
					{
						UserBean bean = userList.get(i);
						if (bean != null && imName.equals(bean.getImName()))
						{
							pinnedIndex = i;
							break;
						}
					}

					// Removing a user at index 0 or 1, or a name that is not in the list (index
					// -1), would shift the placeholder away from index 2, so the list is rebuilt
					// instead of edited in place.
					if (showTip && pinnedIndex < 2)
					{
						needInsert = true;
					}


					if (needInsert && showCount > 2)
					{

						// Walks downward from 2 to 1 so that removing index 2 does not shift the
						// entry at index 1 before it is checked.
						for (int i = 2; i > 0; i--)
						{
							UserBean bean = userList.get(i);
							if (bean != null && lovePinnedImName.equals(bean.getImName()))
							{
								userList.remove(i);
							}
						}

						showCount = userList.size();

					}


				}


				// In place mode this deletes the first match and refreshes everything; in rebuild
				// mode it only collects every entry other than the removed name into cacheList.
				for (int i = 0; i < showCount; i++)
				{
					UserBean bean = userList.get(i);
					if (bean != null)
					{

						String name = bean.getImName();
						if (imName.equals(name))
						{

							if (pinnedUser != null && pinnedUser.getImName().equals(name))
							{
								pinnedUser = null;
							}

							// pinnedUser is cleared first in either mode, so the setUsers call
							// below cannot put the removed user back at the front.
							if (!needInsert)
							{
								userList.remove(i);
								notifyDataSetChanged();
								break;
							}

						}
						else
						{
							if (needInsert)
							{
								cacheList.add(bean);
							}

						}


					}
				}

				if (needInsert)
				{

					// Rebuilding restores a placeholder at index 2 by copying the first entry. For
					// example, [A, B, A, C, D] minus B becomes [A, C, D], then [A, C, A, D]. A
					// single survivor gives [A, A, A], and the copy at index 1 is hidden in
					// onBindViewHolder.
					int size = cacheList.size();
					if (size > 0)
					{
						UserBean bean = cacheList.get(0);
						if (size == 1)
						{
							cacheList.add(bean);
							cacheList.add(bean);
						}
						else if (size == 2)
						{
							cacheList.add(bean);
						}
						else
						{
							cacheList.add(2, bean);
						}

					}

					// setUsers also prepends any pinnedUser and recomputes normalStartPos before
					// refreshing the whole list.
					setUsers(cacheList);

				}

				return cacheList;
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return cacheList;
	}

	/**
	 * Replaces the list contents in place instead of swapping the list object. The order is the
	 * pinned user, if any, then the given users. The start index is then recomputed and the whole
	 * list is refreshed.
	 */
	public void setUsers(List<UserBean> userList)
	{

		if (this.userList == null)
		{
			this.userList = new ArrayList<>();
		}
		this.userList.clear();

		if (pinnedUser != null)
		{
			this.userList.add(pinnedUser);
		}

		if (userList != null)
		{
			this.userList.addAll(userList);
		}

		// 更新起始位置
		refreshNormalStart();

		notifyDataSetChanged();
	}


	/**
	 * 是否正在撤销
	 */
	public boolean isRewinding(String imName)
	{
		// An empty or null name is never treated as rewinding.
		if (!TextUtils.isEmpty(imName))
		{
			return rewindList.contains(imName);
		}

		return false;
	}

	/**
	 * 设置为提升完成状态
	 *
	 * @param boostComplete 是否提升完成
	 */
	public void setBoostComplete(boolean boostComplete)
	{
		try
		{
			// The notification is skipped when the value does not change, which avoids a full
			// rebind and a restart of the tip's bind logic.
			if (this.boostComplete != boostComplete)
			{
				this.boostComplete = boostComplete;

				notifyDataSetChanged();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * 设置模式
	 * 主要影响footer
	 */
	public void setMode(final int mode)
	{

		try
		{
			this.mode = mode;

			// Only modeEnd forces a footer; the other modes show one only while moreCount is
			// positive.
			if (modeEnd != mode)
			{
				hasFooter = moreCount > 0;
			}
			else
			{
				hasFooter = true;
			}

			// Rebinds whatever row is last once hasFooter is updated, so the footer picks up the
			// new mode.
			notifyItemChanged(getItemCount() - 1);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	/**
	 * 设置更多
	 */
	public void setMoreCount(int moreCount)
	{
		// Negative counts are ignored. No notify call is made, so the footer shows the change only
		// on the next bind or refresh.
		if (moreCount >= 0)
		{
			this.moreCount = moreCount;

			if (modeEnd != mode)
			{
				hasFooter = moreCount > 0;
			}
			else
			{
				hasFooter = true;
			}
		}


	}


	/**
	 * 刷新卡片大小
	 */
	public void refreshCardSize()
	{
		// Re-reads the cached card size for later avatar loads; holders that already exist keep
		// the layout size they got in their constructor.
		if (context != null)
		{

			// 从缓存中获取当前卡片的大小
			cardWidth = AppCache.getCardW1();
			cardHeight = AppCache.getCardH1();

			AppLog.logInfo("[ResizeCard][Card][Size]2w=" + cardWidth + ",mSizeH=" + cardHeight);

			if (cardWidth == 0 || cardHeight == 0)
			{
				cardWidth = ScreenUtils.dpToPixelsRounded(context, 166);
				cardHeight = ScreenUtils.dpToPixelsRounded(context, 227);
			}
		}

	}

	/**
	 * Only a GridLayoutManager gets a span lookup; any other layout manager keeps its own sizing.
	 */
	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView)
	{
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager)
		{
			final GridLayoutManager gridManager = (GridLayoutManager) manager;
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(int position)
				{
					// The footer spans the full row so it sits alone under the grid; cards and the
					// tip take one column each.
					return (getItemViewType(position) == typeFooter) ? gridManager.getSpanCount() : 1;
				}
			});
		}
	}

	/**
	 * The holder class, not the position, picks the binding branch. Item rows read userList at the
	 * same position, so userList must cover every non-footer position.
	 */
	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position)
	{

		// The footer's visibility depends on the mode: modeHidden hides it, modeMore shows the
		// button only while moreCount is positive, and modeEnd shows the layout without the
		// button.
		if (viewHolder instanceof BoostFooterHolder)
		{
			BoostFooterHolder holder = (BoostFooterHolder) viewHolder;
			// 底部加载更多
			switch (mode)
			{
				// 隐藏
				case modeHidden:
				{
					holder.moreLayout.setVisibility(View.GONE);
					break;
				}
				// 普通模式
				case modeMore:
				{


					// 没有更多的时候，隐藏Foot区域
					if (this.moreCount > 0)
					{
						holder.moreCountText.setText("View More Profiles");
						holder.moreCountText.setVisibility(View.VISIBLE);
						holder.moreLayout.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.moreLayout.setVisibility(View.GONE);
					}
					break;
				}
				// 单个模式
				case modeEnd:
				{
					holder.moreLayout.setVisibility(View.VISIBLE);
					holder.moreCountText.setVisibility(View.GONE);
					break;
				}


			}

			// The click listener is set again on every bind, and the listener field is read at
			// click time, so a later setListener call still takes effect.
			holder.moreCountText.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{

					if (listener != null)
					{
						listener.onMoreClick();
					}
				}
			});

			// 主题逻辑
			if (AppCache.isDarkTheme())
			{
				//设置背景
				Drawable mDrawable = ResourceUtils.getDrawable2(R.drawable.bg_common_black_frame_dark);
				// The button background follows the theme each time the row is bound.
				holder.moreCountText.setBackground(mDrawable);
			}
			else
			{
				//设置背景
				Drawable mDrawable = ResourceUtils.getDrawable2(R.drawable.bg_common_black);
				holder.moreCountText.setBackground(mDrawable);
			}

		}
		else if (viewHolder instanceof BoostItemHolder)
		{

			// 获取当前项数据
			final UserBean user = userList.get(position);
			// A null entry leaves the recycled holder as it was last bound.
			if (user != null)
			{

				String uid = user.getImName();
				String avatar = user.getAvatar();
				String voiceUrl = user.getVoiceUrl();
				String defColor = user.getDefColor();
				String userLevel = user.getUserLevel();
				String distance = user.getDistance();
				String city = user.getCity();
				String isBoost = user.getIsBoost();
				String isCertified = user.getCertification();

				String pastTime = user.getPastTime();

				String place = user.getCity();

				final BoostItemHolder holder = (BoostItemHolder) viewHolder;
				holder.cardView.setVisibility(View.VISIBLE);

				// At position 1, a card with the same IM name as position 0 is the padding copy
				// made by removeUser, so it keeps its space but is not drawn. The visibility is
				// reset to visible above, so a recycled card comes back.
				if (position == 1)
				{
					UserBean user1 = userList.get(0);
					if (user1 != null && uid.equals(user1.getImName()))
					{
						holder.cardView.setVisibility(View.INVISIBLE);
					}

				}

				// An empty or non-numeric picture count counts as 0, which hides the picture badge
				// below.
				String pictureNumStr = user.getPictureNum();
				int pictureNum = 0;
				if (!TextUtils.isEmpty(pictureNumStr))
				{
					try
					{

						pictureNum = Integer.valueOf(pictureNumStr);

					} catch (NumberFormatException e)
					{
						e.printStackTrace();

					}
				}

				// 处理已经撤销的情况
				String isUnLike = user.getIsUnLike();
				String isLiked = user.getIsLikedMe();
				// Passed users get a mask. While a rewind is pending it shows only a progress bar.
				// Otherwise the text depends on whether the user liked me and whether rewind is in
				// use, and tapping the mask asks the listener to rewind.
				if ("1".equals(isUnLike))
				{
					holder.maskPassedLayout.setVisibility(View.VISIBLE);

					if (isRewinding(uid))
					{
						// 变成进度条
						holder.rewindProgress.setVisibility(View.VISIBLE);
						holder.passedTipText.setVisibility(View.GONE);
					}
					else
					{

						holder.rewindProgress.setVisibility(View.GONE);
						// 撤销判断逻辑
						if ("1".equals(isLiked))
						{
							holder.passedTipText.setVisibility(View.VISIBLE);
							holder.passedTipText.setText(ResourceUtils.getString2(R.string.passed_have_liked_tip));
						}
						else
						{

							// 没有喜欢过
							if (AppCache.isUseRewind())
							{
								holder.passedTipText.setVisibility(View.GONE);
							}
							else
							{

								holder.passedTipText.setVisibility(View.VISIBLE);
								holder.passedTipText.setText(ResourceUtils.getString2(R.string.passed_without_any_liked_tip));
							}
						}

						// The listener is only attached when no rewind is pending; the visibility
						// check inside also ignores taps while the progress bar is showing.
						holder.maskPassedLayout.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								// 进度条显示时不响应
								if (((BoostItemHolder) viewHolder).rewindProgress.getVisibility() == View.VISIBLE)
								{
									return;
								}

								if (listener != null)
								{
									listener.onReWindClick(user);
								}
							}
						});
					}

				}
				else
				{
					holder.maskPassedLayout.setVisibility(View.GONE);
				}

				// Online state is shown only to viewers for whom isUserLevelOneOrWoman is true.
				// The text and dot turn green only when pastTime contains "Online".
				if (!TextUtils.isEmpty(pastTime) && AppCache.isUserLevelOneOrWoman())
				{
					holder.onlineStateLayout.setVisibility(View.VISIBLE);
					holder.onlineStateText.setText(pastTime);

					if (pastTime.contains("Online"))
					{
						holder.onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.font_color_02c));
						holder.onlineDot.setImageResource(R.drawable.dot_green);
					}
					else
					{
						holder.onlineStateText.setTextColor(ResourceUtils.getColor2(R.color.white));
						holder.onlineDot.setImageResource(R.drawable.dot_green_stroke);
					}

				}
				else
				{
					holder.onlineStateLayout.setVisibility(View.GONE);
					holder.onlineStateText.setText("");
				}

				// The formatted distance comes first, and the city is used when there is none.
				// With neither, the location row is hidden and its text cleared, so text from a
				// previous user on a recycled holder is not kept.
				String distanceText = AppCache.formatDistance(distance);
				if (!TextUtils.isEmpty(distanceText))
				{

					// 复用
					holder.locationText.setText(distanceText);
					holder.locationInfoLayout.setVisibility(View.VISIBLE);

				}
				else if (!TextUtils.isEmpty(place))
				{

					// 复用
					holder.locationText.setText(place);
					holder.locationInfoLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					// 隐藏
					holder.locationText.setText("");
					holder.locationInfoLayout.setVisibility(View.GONE);
				}

				// The picture badge appears only for two or more pictures; a single picture or an
				// unparsable count hides it.
				if (pictureNum > 1)
				{

					holder.pictureInfoLayout.setVisibility(View.VISIBLE);
					holder.pictureNumText.setText("" + pictureNum);
				}
				else
				{
					holder.pictureInfoLayout.setVisibility(View.GONE);
					holder.pictureNumText.setText("");
				}

				if (!TextUtils.isEmpty(distance))
				{

					holder.distanceText.setText(AppCache.formatDistance(distance));
				}
				else
				{
					holder.distanceText.setText("");
				}


				// 背景颜色
				String bgColor = defColor;

				// With no default color, a fixed purple is used for the rounded background behind
				// a missing or loading avatar.
				if (TextUtils.isEmpty(bgColor))
				{
					bgColor = "#b88df4";

				}

				// The drawable is built inside a try, so a color string it cannot use leaves the
				// previous background instead of stopping the bind.
				try
				{
					((BoostItemHolder) viewHolder).noAvatarLayout.setBackground(DrawableUtils
							.createRoundedGradientDrawable(ScreenUtils.dpToPixelsRounded(context, 15), bgColor, true, 0));
				} catch (Exception e)
				{
					e.printStackTrace();
				}


				// 语音为空
				if (AppCache.isEmptyOrNull(voiceUrl))
				{


					// Without voice, the colored placeholder layer stays visible, and the avatar
					// is drawn over it when one can be loaded.
					holder.noAvatarLayout.setVisibility(View.VISIBLE);

					// 有头像时加载头像
					if (!AppCache.isEmptyOrNull(avatar) && !avatar.startsWith("#"))
					{
						// Avatar values starting with "#" are not loaded as images; in that case
						// only the colored placeholder is shown.
						holder.avatarImage.setVisibility(View.VISIBLE);
						holder.progressBar.setVisibility(View.VISIBLE);
						GlideImageLoader.displayImage(context, avatar, holder.avatarImage, cardWidth, cardHeight,
								new ImageLoadListener<Object, AvatarDrawable>()
								{

									@Override
									public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource)
									{

										return false;
									}

									@Override
									public boolean onResourceReady(AvatarDrawable resource, Object model, Target<AvatarDrawable> target, boolean isFirstResource,
											boolean isFromMemoryCache)
									{
										// Hiding the spinner is the listener's only work;
										// returning false leaves the actual drawing to the loader.
										if (((BoostItemHolder) viewHolder).progressBar != null)
										{
											((BoostItemHolder) viewHolder).progressBar.setVisibility(View.GONE);
										}
										return false;
									}
								});
					}
					else
					{
						holder.avatarImage.setVisibility(View.GONE);
					}

					// The voice and wave widgets are hidden here because a recycled holder may
					// have shown them for a user with voice.
					holder.waveImage.setVisibility(View.GONE);
					holder.waveGif.setVisibility(View.GONE);
					holder.voicePlayImage.setVisibility(View.GONE);
					holder.voiceTimeText.setVisibility(View.GONE);

				}
				else
				{
					// Only the first media entry is used; its length is shown in seconds, for
					// example "12s".
					List<MediaBean> mediaList = MediaBean.createMediaList(voiceUrl);
					if (mediaList != null && mediaList.size() > 0)
					{

						MediaBean media = mediaList.get(0);
						if (media != null)
						{
							String url = media.getUrl();
							int len = media.getLength();
							holder.voiceTimeText.setText(len + "s");
						}

					}

					// 显示头像
					if (!AppCache.isEmptyOrNull(avatar) && !avatar.startsWith("#"))
					{
						holder.avatarImage.setVisibility(View.VISIBLE);
						GlideImageLoader.displayImage(context, avatar, holder.avatarImage, cardWidth, cardHeight,
								new ImageLoadListener<Object, AvatarDrawable>()
								{

									@Override
									public boolean onLoadFailed(Exception e, Object model, Target<AvatarDrawable> target, boolean isFirstResource)
									{

										return false;
									}

									@Override
									public boolean onResourceReady(AvatarDrawable resource, Object model, Target<AvatarDrawable> target, boolean isFirstResource,
											boolean isFromMemoryCache)
									{
										if (((BoostItemHolder) viewHolder).progressBar != null)
										{
											((BoostItemHolder) viewHolder).progressBar.setVisibility(View.GONE);
										}
										return false;
									}
								});
						holder.voicePlayImage.setVisibility(View.GONE);
					}
					else
					{
						holder.avatarImage.setVisibility(View.GONE);
					}

				}

				// 处理提升标志
				if ("1".equals(isBoost))
				{
					// The boost badge is shown only when isBoost is exactly "1".
					holder.boostLayout.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.boostLayout.setVisibility(View.GONE);
				}

				// 处理特权
				if (AppCache.isOneString(userLevel))
				{

					// Level-one users get the plus badge; the extra cover image is added only
					// while the AppCache feature switch is on.
					holder.plusImage.setVisibility(View.VISIBLE);
					if (AppCache.isFeatureOn())
					{

						holder.christmasCover.setVisibility(View.VISIBLE);
					}
					else
					{
						holder.christmasCover.setVisibility(View.GONE);
					}
				}
				else
				{
					holder.plusImage.setVisibility(View.GONE);
					holder.christmasCover.setVisibility(View.GONE);
				}

				// 处理提升的锁定
				if (!"1".equals(isBoost) && isBoostLocked(position))
				{
					// Locked non-boosted cards are dimmed and covered. A tap on the cover goes to
					// onBoostClick instead of opening the profile.
					holder.coverView.setVisibility(View.VISIBLE);
					// 卡片透明
					holder.cardView.setAlpha(0.6f);

					holder.coverView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							if (null != listener)
							{
								listener.onBoostClick(user);
							}
						}
					});

				}
				else
				{
					holder.coverView.setVisibility(View.GONE);
					// 卡片不透明
					holder.cardView.setAlpha(1f);
				}

				// 处理认证
				if (AppCache.isEmptyOrNull(isCertified))
				{
					// Any non-empty certification value shows the badge.
					holder.certificationImage.setVisibility(View.GONE);
				}
				else
				{
					holder.certificationImage.setVisibility(View.VISIBLE);
				}


				// The context is cast to Activity here, so it must be one.
				holder.loadVoiceInfo((Activity) context, user);


				// 处理点击卡片进入个人资料
				holder.cardView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{

						// Taps that come too close together are dropped, so one card cannot open
						// the profile twice.
						if (ClickGuard.isFastClick())
						{
							return;
						}

						UserBean userBean = user;
						if (userBean != null)
						{

							AppLog.logInfo("showPersonDetail :" + userBean.getImName());

							// Tapping your own card goes to the listener instead of opening
							// ProfileActivity.
							if (listener != null && !TextUtils.isEmpty(userBean.getImName()) && userBean.getImName().equals(AppCache.getImAccount()))
							{
								listener.onProfileClick(userBean);
							}
							else
							{
								// 传递头像
								Bundle bundle = new Bundle();
								// ProfileActivity receives the name, avatar, color and voice
								// through the Bundle so it can show them while it loads.
								bundle.putString("im_name", userBean.getImName());
								bundle.putString("avatar", userBean.getAvatar());

								// 处理语音
								String rawVoiceUrl = userBean.getVoiceUrl();
								List<MediaBean> mediaList = MediaBean.createMediaList(rawVoiceUrl);
								if (mediaList != null && mediaList.size() > 0)
								{

									MediaBean media = mediaList.get(0);
									if (media != null)
									{
										char sp = '?';
										// Adds the clip length to the voice URL as a query
										// parameter: a URL u with length 12 becomes u?length=12.
										String imUrl = media.getUrl() + sp + "length=" + media.getLength();
										bundle.putString("voice_url", imUrl);
									}

								}

								bundle.putString("color", userBean.getDefColor());
								// 是否为转场页面
								bundle.putBoolean("is_show_transition_anim", true);
								bundle.putBoolean("is_boost", true);

								// 跳转到用户资料
								bundle.putInt("type", 3);


								// 是否为ForU
								bundle.putBoolean("is_from_for_you", true);


								// 进入个人资料页面
								((BaseActivity) context)
										.startActivityWithAnim(ProfileActivity.class, bundle);
							}

						}


					}
				});


			}

		}
		// 显示提升的提示项
		else if (viewHolder instanceof BoostTipHolder)
		{

			// Completed boosts stop the fading background and show the stars. Otherwise the
			// animation is started, and showEffectAnim does not restart it if one is already
			// attached.
			if (boostComplete)
			{
				((BoostTipHolder) viewHolder).tipPart1Text.setText(ResourceUtils.getString2(R.string.boost_complete_tip_1));
				((BoostTipHolder) viewHolder).tipPart2Text.setText(ResourceUtils.getString2(R.string.boost_complete_tip_2));

				((BoostTipHolder) viewHolder).effectBgImage.setVisibility(View.INVISIBLE);

				((BoostTipHolder) viewHolder).starImage1.setVisibility(View.VISIBLE);
				((BoostTipHolder) viewHolder).starImage2.setVisibility(View.VISIBLE);
				((BoostTipHolder) viewHolder).clearEffectAnim();

			}
			else
			{
				((BoostTipHolder) viewHolder).tipPart1Text.setText(ResourceUtils.getString2(R.string.boost_list_tip_part_1));
				((BoostTipHolder) viewHolder).tipPart2Text.setText(ResourceUtils.getString2(R.string.boost_list_tip_part_2));

				((BoostTipHolder) viewHolder).effectBgImage.setVisibility(View.VISIBLE);
				((BoostTipHolder) viewHolder).showEffectAnim();

				((BoostTipHolder) viewHolder).starImage1.setVisibility(View.GONE);
				((BoostTipHolder) viewHolder).starImage2.setVisibility(View.GONE);

			}


			((BoostTipHolder) viewHolder).tipPart2Text.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// The listener is read at click time, so it may be set after binding.
					if (listener != null)
					{
						listener.onTipClick();
					}

				}
			});

		}


	}

	/**
	 * Layouts are inflated without attaching to the parent, so RecyclerView adds them itself.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType == typeItem)
		{
			View view = LayoutInflater.from(context).inflate(R.layout.item_boost_list, parent, false);
			RecyclerView.ViewHolder viewHolder = new BoostItemHolder(view);
			return viewHolder;
		}
		else if (viewType == typeFooter)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
			RecyclerView.ViewHolder viewHolder = new BoostFooterHolder(view);
			return viewHolder;
		}
		else if (viewType == typeTip)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost_tip_list, parent, false);
			RecyclerView.ViewHolder viewHolder = new BoostTipHolder(view);
			return viewHolder;

		}

		return null;

	}

	/**
	 * 从撤销列表移除
	 */
	public void removeRewind(String imName)
	{
		// Ends the rewind progress without clearing the pass, so the card goes back to its normal
		// pass mask.
		if (!TextUtils.isEmpty(imName) && userList != null)
		{
			AppLog.logDebug("[boost]", "removeRewind uid=" + imName);

			int size = userList.size();
			for (int i = 0; i < size; i++)
			{
				UserBean userBean = userList.get(i);
				if (userBean != null && imName.equals(userBean.getImName()))
				{
					rewindList.remove(imName);
					notifyItemChanged(i);

					break;
				}

			}


		}
	}

	/**
	 * Marks a user as passed and records whether they liked me. That value chooses which tip the
	 * mask shows.
	 */
	public void setUnlike(String imName, boolean isLiked)
	{
		if (!TextUtils.isEmpty(imName) && userList != null)
		{
			AppLog.logDebug("[boost]", "setUnlike uid=" + imName + ",haveLiked=" + isLiked);

			int size = userList.size();
			for (int i = 0; i < size; i++)
			{
				UserBean userBean = userList.get(i);
				if (userBean != null && imName.equals(userBean.getImName()))
				{
					userBean.setIsUnLike("1");
					userBean.setIsLikedMe(isLiked ? "1" : "0");
					notifyItemChanged(i);

					break;
				}

			}
		}
	}

	/**
	 * Stores the new avatar on the matching bean and rebinds only that row, which reloads its
	 * image.
	 */
	public void updateItemAvatar(String imName, String avatarName)
	{
		if (userList != null && !TextUtils.isEmpty(imName))
		{

			// 位置按列表下标计算（包括空项）
			int i = 0;
			for (UserBean userBean : userList)
			{
				if (userBean != null)
				{
					if (imName.equals(userBean.getImName()))
					{
						userBean.setAvatar(avatarName);
						notifyItemChanged(i);
						return;
					}
				}
				i++;

			}
		}
	}

	/**
	 * 是否有列表数据
	 */
	public boolean isListEmpty()
	{
		// A null list and an empty list both count as empty; the footer is not counted.
		if (userList != null && userList.size() > 0)
		{
			return false;
		}
		else
		{
			return true;
		}
	}

	@Override
	public int getItemCount()
	{

		// Users plus one footer row when hasFooter is set. The tip does not add a row because it
		// takes index 2 from the list.
		return (this.userList == null ? 0 : this.userList.size()) + (hasFooter ? 1 : 0);
	}

	/**
	 * A null listener is allowed; every callback site checks for it.
	 */
	public void setListener(BoostClickListener listener)
	{
		this.listener = listener;
	}

	/**
	 * No refresh is made here, so the new tip setting shows after the next setUsers or other
	 * notify.
	 */
	public void setShowTip(boolean showTip)
	{
		this.showTip = showTip;
	}

	/**
	 * Callbacks for taps on the footer, the tip, the pass mask, a locked cover and the user's own
	 * card.
	 */
	public interface BoostClickListener
	{
		void onMoreClick();

		void onTipClick();

		void onReWindClick(UserBean user);

		/**
		 * 锁定状态下的点击监听
		 */
		void onBoostClick(UserBean user);

		void onProfileClick(UserBean boost);
	}

	/**
	 * Holds the views of one user card and sizes the card once, when the holder is created.
	 */
	static class BoostItemHolder extends RecyclerView.ViewHolder
	{


		CardView cardView;
		ImageView avatarImage;
		FrameLayout noAvatarLayout;
		GifImageView waveGif;
		ImageView waveImage;
		ImageView voicePlayImage;
		FontMuse500TextView voiceTimeText;
		FontMuse500TextView distanceText;
		ImageView plusImage;
		LinearLayout boostLayout;
		ImageView certificationImage;
		View coverView;
		ProgressBar progressBar;
		ImageView christmasCover;

		private LinearLayout voiceInfoLayout;
		private LinearLayout pictureInfoLayout;
		private LinearLayout locationInfoLayout;
		private LinearLayout onlineStateLayout;
		private FontMediueTextView2 locationText;
		private FontMediueTextView2 onlineStateText;
		private FontMediueTextView2 pictureNumText;
		private ImageView onlineDot;

		private RelativeLayout maskPassedLayout;
		private FontRegularTextView passedTipText;
		private ProgressBar rewindProgress;

		Activity activity;

		/**
		 * Filled by loadVoiceInfo on each bind from the user's first media entry.
		 */
		private String voicePlayUrl;
		private int voiceLength;


		public BoostItemHolder(View itemView)
		{

			super(itemView);

			voiceInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_voice_info);
			pictureInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_picture_info);
			locationInfoLayout = (LinearLayout) itemView.findViewById(R.id.layout_location_info);
			onlineStateLayout = (LinearLayout) itemView.findViewById(R.id.layout_online_state);
			locationText = (FontMediueTextView2) itemView.findViewById(R.id.tv_location);
			onlineStateText = (FontMediueTextView2) itemView.findViewById(R.id.tv_online_state);
			pictureNumText = (FontMediueTextView2) itemView.findViewById(R.id.tv_picture_num);
			onlineDot = (ImageView) itemView.findViewById(R.id.iv_dot);


			cardView = (CardView) itemView.findViewById(R.id.card_view);
			avatarImage = (ImageView) itemView.findViewById(R.id.iv_avatar);
			noAvatarLayout = (FrameLayout) itemView.findViewById(R.id.layout_no_avatar);
			waveGif = (GifImageView) itemView.findViewById(R.id.gif_wave);
			waveImage = (ImageView) itemView.findViewById(R.id.iv_wave);
			voicePlayImage = (ImageView) itemView.findViewById(R.id.iv_voice_play);
			voiceTimeText = (FontMuse500TextView) itemView.findViewById(R.id.tv_voice_play_time);
			distanceText = itemView.findViewById(R.id.tv_distance);
			plusImage = (ImageView) itemView.findViewById(R.id.iv_plus);
			boostLayout = (LinearLayout) itemView.findViewById(R.id.layout_boost);
			certificationImage = (ImageView) itemView.findViewById(R.id.iv_certification);
			coverView = itemView.findViewById(R.id.view_cover);
			progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
			christmasCover = (ImageView) itemView.findViewById(R.id.iv_christmas_cover);

			maskPassedLayout = (RelativeLayout) itemView.findViewById(R.id.layout_mask_passed);
			passedTipText = (FontRegularTextView) itemView.findViewById(R.id.tv_passed_tip);
			rewindProgress = (ProgressBar) itemView.findViewById(R.id.progress_rewind);


			// 卡片的尺寸大小
			int cardWidth = AppCache.getCardW1();
			int cardHeight = AppCache.getCardH1();

			// Uses the same 166 x 227 dp fallback as the adapter, with the application context
			// because no adapter context is available here.
			if (cardWidth == 0 || cardHeight == 0)
			{
				cardWidth = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 166);
				cardHeight = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 227);
			}

			// The card's parent in item_boost_list must be a RelativeLayout, since its layout
			// params are cast to that type.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
			lp.width = cardWidth;
			lp.height = cardHeight;

			int rightPadding = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 5);
			int bottomPadding = ScreenUtils.dpToPixelsRounded(AppApplication.getInstance(), 10);
			// The card gets 5 dp margins on the left and right and 10 dp at the bottom, with none
			// on top.
			lp.setMargins(rightPadding, 0, rightPadding, bottomPadding);
			cardView.setLayoutParams(lp);
		}

		private void loadVoiceInfo(final Activity activity, final UserBean user)
		{

			if (user != null)
			{

				this.activity = activity;

				List<MediaBean> mediaList = null;
				String voiceUrl = "";
				int voiceLength = 0;
				// The voice URL and length are reset before parsing, so a recycled holder whose
				// new user has no voice does not keep the old values.
				voicePlayUrl = "";
				this.voiceLength = voiceLength;

				mediaList = MediaBean.createMediaList(user.getVoiceUrl());
				if (mediaList != null && mediaList.size() > 0)
				{

					MediaBean media = mediaList.get(0);
					if (media != null)
					{
						voiceUrl = media.getUrl();
						voiceLength = media.getLength();

						// The first media URL goes through AppCache.normalizeAvatarUrl before it
						// is stored for playback.
						voicePlayUrl = AppCache.normalizeAvatarUrl(voiceUrl);
						this.voiceLength = voiceLength;
					}

				}

			}


		}
	}

	/**
	 * Holds the footer's "View More Profiles" button and its container.
	 */
	static class BoostFooterHolder extends RecyclerView.ViewHolder
	{
		LinearLayout moreLayout;
		FontSemiBoldTextView moreCountText;
		View placeholderView;

		BoostFooterHolder(View view) {
			super(view);

			moreLayout = (LinearLayout) view.findViewById(R.id.layout_root_more);
			moreCountText = (FontSemiBoldTextView) view.findViewById(R.id.tv_more_count);

			placeholderView = view.findViewById(R.id.view_placeholder);
		}
	}

	/**
	 * Holds the tip row's two text parts, the fading background and the two stars shown after
	 * completion.
	 */
	static class BoostTipHolder extends RecyclerView.ViewHolder
	{

		FontMediueTextView tipPart1Text;
		FontBoldTextView tipPart2Text;
		ImageView effectBgImage;
		ImageView starImage1;
		ImageView starImage2;

		BoostTipHolder(View view) {
			super(view);

			tipPart1Text = (FontMediueTextView) view.findViewById(R.id.tv_tip_part_1);
			tipPart2Text = (FontBoldTextView) view.findViewById(R.id.tv_tip_part_2);

			effectBgImage = (ImageView) view.findViewById(R.id.iv_effect_bg);
			starImage1 = (ImageView) view.findViewById(R.id.iv_boost_success_effect_star_1);
			starImage2 = (ImageView) view.findViewById(R.id.iv_boost_success_effect_star_2);

			// Underlines the second tip part, which is the part that handles clicks.
			tipPart2Text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tipPart2Text.getPaint().setAntiAlias(true);

		}

		/**
		 * 清除动画效果
		 */
		public void clearEffectAnim()
		{
			try
			{
				// Clearing removes the attached animation, so a later showEffectAnim call starts a
				// fresh one.
				if (effectBgImage != null)
				{
					AppLog.logDebug("[ANIM]", "清除动画！");
					effectBgImage.clearAnimation();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		/**
		 * 显示动画效果
		 */
		public void showEffectAnim()
		{
			try
			{
				if (effectBgImage != null)
				{

					AppLog.logDebug("[ANIM]", "显示动画");
					Animation anim = effectBgImage.getAnimation();
					// A new animation starts only when none is attached, so repeated binds do not
					// restart the fade.
					if (anim == null)
					{
						AppLog.logDebug("[ANIM]", "不存在动画！创建播放！");
						// Fades from fully opaque to transparent over 3 s, then reverses, and
						// repeats until cleared.
						AlphaAnimation aa = new AlphaAnimation(1, 0);
						aa.setDuration(3000);
						aa.setRepeatMode(Animation.REVERSE);
						aa.setRepeatCount(Animation.INFINITE);
						effectBgImage.startAnimation(aa);
					}
					else
					{
						AppLog.logDebug("[ANIM]", "已存在动画！");
					}

				}


			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}



	}

}
