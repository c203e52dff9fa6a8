/*
 * Shows up to four user avatars, each in an AvatarView, using one of four arrangements inflated
 * from layout_avatar_group: a single view, or a two-, three- or four-avatar container. setData
 * picks the arrangement from the list size, hides the other three and binds each user to its slot
 * through bindAvatar. bindAvatar turns a UserBean into the image source, placeholder colour and
 * blur flag that AvatarView.setData expects. Every constructor runs init, so the views exist
 * before setData is called.
 */
package co.lorsalin.hookup.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.realm.UserBean;

import java.util.List;

/**
 * Each avatarN_M field is slot M of the N-avatar arrangement. The two-avatar slots sit inside
 * layoutTwo, the three-avatar slots inside layoutThree and the four-avatar slots inside
 * layoutFour. avatar1_1 is shown or hidden by itself.
 */
public class AvatarGroupView extends RelativeLayout {
    private AvatarView avatar1_1;
    private AvatarView avatar2_1, avatar2_2;
    private AvatarView avatar3_1, avatar3_2, avatar3_3;
    private AvatarView avatar4_1, avatar4_2, avatar4_3, avatar4_4;
    private LinearLayout layoutTwo;
    private RelativeLayout layoutThree, layoutFour;

    private Context context;

    public AvatarGroupView(Context context) {
        super(context);
        init(context, null);
    }

    public AvatarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AvatarGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Inflates straight into this view, so the returned view is this container and findViewById
     * looks among the inflated children. attrs is not read here.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_avatar_group, this);
        avatar1_1 = view.findViewById(R.id.iv_avatar_1_1);
        avatar2_1 = view.findViewById(R.id.iv_avatar_2_1);
        avatar2_2 = view.findViewById(R.id.iv_avatar_2_2);
        avatar3_1 = view.findViewById(R.id.iv_avatar_3_1);
        avatar3_2 = view.findViewById(R.id.iv_avatar_3_2);
        avatar3_3 = view.findViewById(R.id.iv_avatar_3_3);
        avatar4_1 = view.findViewById(R.id.iv_avatar_4_1);
        avatar4_2 = view.findViewById(R.id.iv_avatar_4_2);
        avatar4_3 = view.findViewById(R.id.iv_avatar_4_3);
        avatar4_4 = view.findViewById(R.id.iv_avatar_4_4);
        layoutTwo = view.findViewById(R.id.layout_p_2);
        layoutThree = view.findViewById(R.id.layout_p_3);
        layoutFour = view.findViewById(R.id.layout_p_4);
    }

    /**
     * The image source is chosen in order: the thumbnail, then the full avatar when
     * AppCache.isEmptyOrNull reports the thumbnail missing, then the colour itself when both are
     * missing. A colour starting with "#" sends AvatarView.setData down its placeholder branch.
     */
    private void bindAvatar(AvatarView avatarView, UserBean bean) {
        String avatarThumb = bean.getAvatarThumb();
        String avatar = bean.getAvatar();
        if (AppCache.isEmptyOrNull(avatarThumb)) {
            avatarThumb = avatar;
        }
        String defColor = bean.getDefColor();
        // The third argument is the needBlur flag of AvatarView.setData. It is the negation of
        // AppCache.isUserLevelOne().
        avatarView.setData(AppCache.isEmptyOrNull(avatarThumb) ? defColor : avatarThumb, defColor, !AppCache.isUserLevelOne());
    }

    /**
     * @param beanList Maximum 4
     */
    public void setData(List<UserBean> beanList) {
        // A null list changes nothing, so whatever arrangement was shown before stays visible.
        if (beanList != null) {
            int size = beanList.size();
            if (size > 0) {
                // In each branch, a null entry skips bindAvatar, so that slot keeps whatever it
                // showed before.
                if (size == 1) {
                    avatar1_1.setVisibility(VISIBLE);
                    layoutTwo.setVisibility(GONE);
                    layoutThree.setVisibility(GONE);
                    layoutFour.setVisibility(GONE);
                    UserBean userBean = beanList.get(0);
                    if (userBean != null) {
                        bindAvatar(avatar1_1, userBean);
                    }
                } else if (size == 2) {
                    avatar1_1.setVisibility(GONE);
                    layoutTwo.setVisibility(VISIBLE);
                    layoutThree.setVisibility(GONE);
                    layoutFour.setVisibility(GONE);
                    UserBean userBean = beanList.get(0);
                    if (userBean != null) {
                        bindAvatar(avatar2_1, userBean);
                    }
                    UserBean userBean2 = beanList.get(1);
                    if (userBean2 != null) {
                        bindAvatar(avatar2_2, userBean2);
                    }
                } else if (size == 3) {
                    avatar1_1.setVisibility(GONE);
                    layoutTwo.setVisibility(GONE);
                    layoutThree.setVisibility(VISIBLE);
                    layoutFour.setVisibility(GONE);
                    UserBean userBean = beanList.get(0);
                    if (userBean != null) {
                        bindAvatar(avatar3_1, userBean);
                    }
                    UserBean userBean2 = beanList.get(1);
                    if (userBean2 != null) {
                        bindAvatar(avatar3_2, userBean2);
                    }
                    UserBean userBean3 = beanList.get(2);
                    if (userBean3 != null) {
                        bindAvatar(avatar3_3, userBean3);
                    }
                } else {
                    avatar1_1.setVisibility(GONE);
                    layoutTwo.setVisibility(GONE);
                    layoutThree.setVisibility(GONE);
                    layoutFour.setVisibility(VISIBLE);
                    UserBean userBean = beanList.get(0);
                    if (userBean != null) {
                        bindAvatar(avatar4_1, userBean);
                    }
                    UserBean userBean2 = beanList.get(1);
                    if (userBean2 != null) {
                        bindAvatar(avatar4_2, userBean2);
                    }
                    UserBean userBean3 = beanList.get(2);
                    if (userBean3 != null) {
                        bindAvatar(avatar4_3, userBean3);
                    }
                    UserBean userBean4 = beanList.get(3);
                    if (userBean4 != null) {
                        bindAvatar(avatar4_4, userBean4);
                    }
                }
            } else {
                avatar1_1.setVisibility(GONE);
                layoutTwo.setVisibility(GONE);
                layoutThree.setVisibility(GONE);
                layoutFour.setVisibility(GONE);
            }
        }
    }
}
