/*
 * Keeps one record per person in the default Realm, looked up by the imName field, holding like,
 * unlike, block, match, lucky card and chat flags and times. Each dao opens its own Realm in the
 * constructor and must be ended with close or release on the same thread. Writes run through
 * executeTransactionAsync and report to an optional SaveCallback. Reads either return detached
 * copies at once or start live async queries whose listeners keep calling a UserLoadCallback until
 * close removes them. Many public methods near the end only forward to a core method under another
 * name, sometimes with a different path than the name suggests.
 */
package app.db.migration;

import android.content.Context;
import android.text.TextUtils;

import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.entity.realm.UserBean;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;
import app.util.TimeUtils;

public class LocalUserDao {
    /**
     * One Realm reference per dao, taken from Realm.getDefaultInstance in the constructor. Every
     * synchronous query, every async query and every executeTransactionAsync starts from it. Realm
     * instances are confined to the thread that opened them, so a dao is used and closed on one
     * thread. Objects handed to callers are always copies made with copyFromRealm, never managed
     * objects.
     */
    private Realm realm;
    // Async results with listeners, held so they stay reachable while this dao is open.
    private final List<RealmResults<UserBean>> liveResults = new ArrayList<>();

    /**
     * Each construction opens a reference to the default Realm that stays open until close or
     * release, so every dao needs one of those calls, as updateUserSafely does in its finally
     * block.
     */
    public LocalUserDao(Context context) {
        this.realm = Realm.getDefaultInstance();
    }

    // 数据库操作结果回调
    public interface SaveCallback {
        void onSuccess();
        void onError(Throwable error);
    }

    /**
     * Runs syncUser with a dao that lives only for this call: the async write is queued, then
     * close runs in finally whether syncUser returned or threw. A null userBean does nothing, and
     * the callback is never called. Exceptions thrown while queuing are printed, not rethrown.
     */
    public static void updateUserSafely(Context context, UserBean userBean, SaveCallback callback) {
        if (userBean != null) {
            LocalUserDao dao = new LocalUserDao(context);
            try {
                dao.syncUser(userBean, callback);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                dao.close();
            }
        }
    }

    // 保存user
    public void saveUser(UserBean userBean, SaveCallback callback) {
        // Insert-or-update keyed on imName, run on a background thread by executeTransactionAsync.
        // A null bean or an empty imName returns at once without touching the callback. Unlike
        // syncUser, this path resets chatStatus to "0" for every new record, and for an existing
        // record whose stored status is "2" whatever the chat time.
        if (userBean != null) {
            try {
                if (!TextUtils.isEmpty(userBean.getImName())) {
                    // The execute body receives its own background Realm as a parameter, which
                    // shadows the dao field; only that parameter is valid inside it. userBean is
                    // captured and changed on that background thread before it is merged or copied
                    // in.
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Exceptions caught here are only printed. execute then returns
                            // normally, Realm commits whatever was already written, and OnSuccess
                            // fires. The callback's onError therefore only sees failures that
                            // Realm itself raises around this block. The same pattern repeats in
                            // the other writers below.
                            try {
                                // 查询是否存在
                                UserBean realmUser = realm.where(UserBean.class)
                                        .equalTo("imName", userBean.getImName())
                                        .findFirst();
                                // findFirst picks a single record even if several share the
                                // imName. After userBean has been adjusted, the stored record and
                                // userBean both go to UserBean.updateUserBean.
                                if (realmUser != null) {
                                    AppLog.logDebug("[DB]", "异步更新：" + realmUser.getImName());
                                    // 更新状态
                                    String chatStatus = realmUser.getChatStatus();
                                    // Example: stored chatStatus "2" with incoming "1" means the
                                    // incoming value becomes "0" before the merge. With stored "1"
                                    // or an empty stored status, the incoming value is left as
                                    // sent.
                                    if (!TextUtils.isEmpty(chatStatus)
                                            && chatStatus.equals(String.valueOf(2))) {
                                        // This and the color change below are made on the caller's
                                        // own userBean object, so the caller sees them after the
                                        // call even though the work ran on a background thread.
                                        userBean.setChatStatus(String.valueOf(0));
                                    }
                                    // 保持默认背景颜色
                                    if (TextUtils.isEmpty(realmUser.getDefColor())) {
                                        // The test reads the stored color, not the incoming one.
                                        // If the record has no color, a random background replaces
                                        // whatever color userBean carried. If it has one,
                                        // userBean's own color goes on to the merge unchanged.
                                        userBean.setDefColor(AppCache.getRandomAvatarBg());
                                    }
                                    // 复制对象
                                    UserBean.updateUserBean(realmUser, userBean);
                                } else {
                                    // No record with this imName exists yet. The bean gets status
                                    // "0" and keeps any color it already has; only an empty color
                                    // is filled.
                                    AppLog.logDebug("[DB]", "异步操作：" + userBean.getImName());
                                    // 初始化聊天状态
                                    userBean.setChatStatus(String.valueOf(0));
                                    if (TextUtils.isEmpty(userBean.getDefColor())) {
                                        userBean.setDefColor(AppCache.getRandomAvatarBg());
                                    }
                                    // copyToRealm stores a managed copy inside the transaction.
                                    // userBean itself stays an unmanaged object.
                                    realm.copyToRealm(userBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            // Runs after the commit, on the thread that called
                            // executeTransactionAsync.
                            AppLog.logDebug("[DB]", "更新成功：" + userBean.getImName());
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            AppLog.logDebug("[DB]", "!!更新失败：" + userBean.getImName());
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 同步user数据
    public void syncUser(final UserBean userBean, final SaveCallback callback) {
        // Same insert-or-update as saveUser but with a narrower status rule and no status default
        // for new records. A new record keeps whatever chatStatus userBean brings, including an
        // empty one.
        if (userBean != null) {
            try {
                if (!TextUtils.isEmpty(userBean.getImName())) {
                    realm.executeTransactionAsync(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            try {
                                // 查询是否存在
                                UserBean realmUser = realm.where(UserBean.class)
                                        .equalTo("imName", userBean.getImName())
                                        .findFirst();
                                if (realmUser != null) {
                                    AppLog.logDebug("[DB]", "异步更新：" + realmUser.getImName());
                                    // 保持默认背景颜色
                                    if (TextUtils.isEmpty(realmUser.getDefColor())) {
                                        userBean.setDefColor(AppCache.getRandomAvatarBg());
                                    }
                                    // 更新状态
                                    String chatStatus = realmUser.getChatStatus();
                                    // The reset needs all four conditions: incoming status empty,
                                    // TimeUtils.isOlderThanADay false for the incoming chatTime,
                                    // stored status non-empty, and stored status "2". Example:
                                    // incoming empty, stored "2", isOlderThanADay false gives "0".
                                    // The same case with isOlderThanADay true leaves the incoming
                                    // status empty for the merge.
                                    if (TextUtils.isEmpty(userBean.getChatStatus())
                                            && !TimeUtils.isOlderThanADay(userBean.getChatTime())
                                            && !TextUtils.isEmpty(chatStatus)
                                            && chatStatus.equals("2")) {
                                        userBean.setChatStatus(String.valueOf(0));
                                    }
                                    // 复制对象
                                    UserBean.updateUserBean(realmUser, userBean);
                                } else {
                                    AppLog.logDebug("[DB]", "异步操作：" + userBean.getImName());
                                    // 设置默认背景颜色
                                    if (TextUtils.isEmpty(userBean.getDefColor())) {
                                        userBean.setDefColor(AppCache.getRandomAvatarBg());
                                    }
                                    // Unlike saveUser, chatStatus is not set here before the copy.
                                    realm.copyToRealm(userBean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Realm.Transaction.OnSuccess() {
                        @Override
                        public void onSuccess() {
                            AppLog.logDebug("[DB]", "更新成功：" + userBean.getImName());
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }, new Realm.Transaction.OnError() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            AppLog.logDebug("[DB]", "!!更新失败：" + userBean.getImName());
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the block flag on an existing record and stamps updateTime from
     * TimeUtils.getServerTime. An unknown imName changes nothing yet still ends in onSuccess. An
     * empty imName returns without any callback.
     */
    public void unblockUser(String imName, final SaveCallback callback) {
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // 更新是否屏蔽
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setIsBlock("0");
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Keeps the record and resets its relation fields instead of removing the row. findUser still
     * finds the person afterwards, with these flags at "0" and these times at 0. isUnLike,
     * matchTime, chatStatus and the match check flag stay as stored.
     */
    public void deleteUser(String imName, final SaveCallback callback) {
        if (!TextUtils.isEmpty(imName)) {
            AppLog.logWarn("[DB]" + "删除用户：" + imName);
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setIsMyLikes("0");
                            realmUser.setIsLikedMe("0");
                            realmUser.setIsLikeCheck("0");
                            realmUser.setFirstChatTime(0);
                            realmUser.setResponsedTime(0);
                            realmUser.setIsBlock("0");
                            realmUser.setChatTime(0);
                            realmUser.setLikedMeTime(0);
                            realmUser.setMyLikesTime(0);
                            realmUser.setIsExtra("0");
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    // The success log, like the failure log below, sits inside the null check, so
                    // it is written only when a callback was given.
                    if (callback != null) {
                        callback.onSuccess();
                        AppLog.logWarn("[DB]" + "删除用户成功！：" + imName);
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                        AppLog.logWarn("[DB]" + "删除用户失败！：" + imName);
                    }
                }
            });
        }
    }

    /**
     * Synchronous read on the dao's thread. All records with that imName are copied out detached
     * and the first is returned, or null when none match. Changing the returned object does not
     * change the database.
     */
    public UserBean findUser(String imName) {
        RealmResults<UserBean> realmResults = realm.where(UserBean.class)
                .equalTo("imName", imName)
                .findAll();
        List<UserBean> list = realm.copyFromRealm(realmResults);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 查找滑过的喜欢过我的人
    public UserBean findLikedMeUser(String imName) {
        // Same single-record lookup narrowed to a one-way like: isLikedMe must be "1", and
        // isMyLikes, isUnLike and isBlock must not equal "1". Example: isLikedMe "1" with
        // isMyLikes "0" is returned. With isMyLikes "1" this returns null, and findLikedUser
        // returns the record instead.
        RealmResults<UserBean> realmResults = realm.where(UserBean.class)
                .equalTo("imName", imName)
                .equalTo("isLikedMe", "1")
                .notEqualTo("isMyLikes", "1")
                .notEqualTo("isUnLike", "1")
                .notEqualTo("isBlock", "1")
                .findAll();
        List<UserBean> list = realm.copyFromRealm(realmResults);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 查找滑过喜欢过之人
    public UserBean findLikedUser(String imName) {
        // Mutual case: isLikedMe and isMyLikes must both be "1", with isUnLike and isBlock not
        // "1". Because of the isMyLikes test, this and findLikedMeUser never both return a record
        // for the same imName.
        RealmResults<UserBean> realmResults = realm.where(UserBean.class)
                .equalTo("imName", imName)
                .equalTo("isLikedMe", "1")
                .equalTo("isMyLikes", "1")
                .notEqualTo("isUnLike", "1")
                .notEqualTo("isBlock", "1")
                .findAll();
        List<UserBean> list = realm.copyFromRealm(realmResults);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    // 加载所有喜欢我的
    public void loadLikedMe(final UserLoadCallback callback, int limit) {
        // Live query. findAllAsync returns at once, and the listener fires when the first result
        // is ready and again after each committed change that touches it. onLoaded can therefore
        // run many times, each time with a fresh detached list, until close. With a null callback
        // no query is started. limit applies after the sort: limit 20 with 35 matches delivers the
        // 20 highest likedMeTime values.
        if (callback != null) {
            keep(realm.where(UserBean.class)
                    .equalTo("isLikedMe", "1")
                    .notEqualTo("isMyLikes", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .sort("likedMeTime", Sort.DESCENDING)
                    .limit(limit)
                    .findAllAsync())
                    .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                        @Override
                        public void onChange(RealmResults<UserBean> realmResults) {
                            // The dao field Realm is used here because the listener runs on the
                            // dao's own thread, not inside a transaction.
                            List<UserBean> list = realm.copyFromRealm(realmResults);
                            callback.onLoaded(list);
                        }
                    });
        }
    }

    // 加载远程的喜欢过我的用户
    public void loadRemoteLikedMe(final UserLoadCallback callback) {
        // Same live query as loadLikedMe with the extra isLikeRemote "1" filter. It has a fixed
        // cap of 100000 rows instead of a limit from the caller.
        if (callback != null) {
            keep(realm.where(UserBean.class)
                    .equalTo("isLikeRemote", "1")
                    .equalTo("isLikedMe", "1")
                    .notEqualTo("isMyLikes", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .sort("likedMeTime", Sort.DESCENDING)
                    .limit(100000)
                    .findAllAsync())
                    .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                        @Override
                        public void onChange(RealmResults<UserBean> realmResults) {
                            List<UserBean> list = realm.copyFromRealm(realmResults);
                            callback.onLoaded(list);
                        }
                    });
        }
    }

    // 获取最近我喜欢的
    public List<UserBean> getRecentMyLikes() {
        // 查询数据
        RealmResults<UserBean> realmResults = realm.where(UserBean.class)
                .equalTo("isMyLikes", "1")
                .notEqualTo("isLikedMe", "1")
                .notEqualTo("isBlock", "1")
                .sort("myLikesTime", Sort.DESCENDING)
                .limit(4)
                .findAll();
        // Synchronous: the four newest one-way likes by myLikesTime, excluding blocked users, as
        // detached copies. The list is empty, not null, when nothing matches. isUnLike is not
        // filtered, but updateUnLike also sets isMyLikes to "0", so unliked users fall out here
        // anyway.
        return realm.copyFromRealm(realmResults);
    }

    // 更新滑动喜欢时间
    public void updateMyLikes(String imName, String isMyLikes, long myLikesTime, final SaveCallback callback) {
        // Writes isMyLikes and myLikesTime as given and always sets isUnLike to "0", so a like
        // overrides an earlier dislike. updateUnLike does the reverse by clearing isMyLikes. Only
        // an existing record changes; an unknown imName commits nothing and still reports success.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // 更新是否喜欢
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setIsMyLikes(isMyLikes);
                            realmUser.setIsUnLike("0");
                            realmUser.setMyLikesTime(myLikesTime);
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新喜欢用户时间：imName = " + imName + "，like time = " + myLikesTime);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新喜欢用户时间：imName=" + imName);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新不喜欢状态
    public void updateUnLike(String imName, String isUnLike, long likeTime, final SaveCallback callback) {
        // likeTime is only logged and no time field is written. myLikesTime keeps its old value
        // while isMyLikes goes to "0".
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setIsUnLike(isUnLike);
                            realmUser.setIsMyLikes("0");
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新UN喜欢用户时间：imName = " + imName + "，like time = " + likeTime);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新UN喜欢用户时间：imName=" + imName);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 屏蔽用户
    public void markBlocked(String imName, final SaveCallback callback) {
        // Sets isBlock "1". Every query here that filters on isBlock then leaves the user out
        // until unblockUser or deleteUser writes "0". findUser, loadUserByImName and queryUsers
        // still return the record.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        // 更新是否屏蔽
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setIsBlock("1");
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新喜欢过我的时间
    public void saveLikedMeUser(final UserBean userBean, long likedMeTime, final SaveCallback callback) {
        // Insert-or-update with the same color and status rules as syncUser, plus likedMeTime. On
        // an existing record, the given time is put on userBean only when the stored likedMeTime
        // is 0 or less; a new record always gets it. Example: stored 0 with 500 passed gives
        // userBean 500. Stored 300 with 500 passed leaves userBean with the likedMeTime it arrived
        // with.
        if (userBean != null) {
            // An empty imName returns before any transaction, and the callback is not called.
            if (TextUtils.isEmpty(userBean.getImName())) {
                return;
            }
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", userBean.getImName())
                                .findFirst();
                        if (realmUser != null) {
                            AppLog.logDebug("[DB]", "异步更新：" + realmUser.getImName());
                            // 保持默认背景颜色
                            if (TextUtils.isEmpty(realmUser.getDefColor())) {
                                userBean.setDefColor(AppCache.getRandomAvatarBg());
                            }
                            // 更新状态
                            String chatStatus = realmUser.getChatStatus();
                            if (TextUtils.isEmpty(userBean.getChatStatus())
                                    && !TimeUtils.isOlderThanADay(userBean.getChatTime())
                                    && !TextUtils.isEmpty(chatStatus)
                                    && chatStatus.equals("2")) {
                                userBean.setChatStatus(String.valueOf(0));
                            }
                            // 已存在用户未设置时才写入喜欢过我的时间
                            if (realmUser.getLikedMeTime() <= 0) {
                                userBean.setLikedMeTime(likedMeTime);
                            }
                            // 复制对象
                            UserBean.updateUserBean(realmUser, userBean);
                        } else {
                            AppLog.logDebug("[DB]", "异步操作：" + userBean.getImName());
                            // 保持默认背景颜色
                            if (TextUtils.isEmpty(userBean.getDefColor())) {
                                userBean.setDefColor(AppCache.getRandomAvatarBg());
                            }
                            // 更新喜欢过我的时间
                            userBean.setLikedMeTime(likedMeTime);
                            realm.copyToRealm(userBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新成功：" + userBean.getImName());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新失败：" + userBean.getImName());
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新匹配时间
    public void saveMatchUser(final UserBean userBean, long matchTime, final SaveCallback callback) {
        // Mirror of saveLikedMeUser for matchTime. Example: stored matchTime 0 with 800 passed
        // puts 800 on userBean. Stored 400 leaves userBean's own matchTime for the merge. A null
        // bean or empty imName returns without a callback.
        if (userBean != null) {
            if (TextUtils.isEmpty(userBean.getImName())) {
                return;
            }
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", userBean.getImName())
                                .findFirst();
                        if (realmUser != null) {
                            AppLog.logDebug("[DB]", "异步更新：" + realmUser.getImName());
                            // 保持默认背景颜色
                            if (TextUtils.isEmpty(realmUser.getDefColor())) {
                                userBean.setDefColor(AppCache.getRandomAvatarBg());
                            }
                            // 更新状态
                            String chatStatus = realmUser.getChatStatus();
                            if (TextUtils.isEmpty(userBean.getChatStatus())
                                    && !TimeUtils.isOlderThanADay(userBean.getChatTime())
                                    && !TextUtils.isEmpty(chatStatus)
                                    && chatStatus.equals("2")) {
                                userBean.setChatStatus(String.valueOf(0));
                            }
                            // 已存在用户未设置时才写入匹配时间
                            if (realmUser.getMatchTime() <= 0) {
                                userBean.setMatchTime(matchTime);
                            }
                            // 复制对象
                            UserBean.updateUserBean(realmUser, userBean);
                        } else {
                            AppLog.logDebug("[DB]", "异步操作：" + userBean.getImName());
                            // 保持默认背景颜色
                            if (TextUtils.isEmpty(userBean.getDefColor())) {
                                userBean.setDefColor(AppCache.getRandomAvatarBg());
                            }
                            userBean.setMatchTime(matchTime);
                            realm.copyToRealm(userBean);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新成功：" + userBean.getImName());
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新失败：" + userBean.getImName());
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新喜欢用户查看状态
    public void updateLikeCheck(String imName, final String checked, final SaveCallback callback) {
        // Stores checked exactly as given, with no check of its value. Unlike most other flag
        // writers here, it leaves updateTime untouched.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean user = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (user != null) {
                            user.setIsLikeCheck(checked);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新喜欢用户查看状态：imName = " + imName + "，checked = " + checked);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新喜欢用户查看状态：imName=" + imName);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新Match用户查看状态
    public void updateMatchCheck(String imName, final String checked, final SaveCallback callback) {
        // Works like updateLikeCheck but on the isMatchCheck field; updateTime is not touched
        // either.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean user = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (user != null) {
                            user.setIsMatchCheck(checked);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新Match用户查看状态：imName = " + imName + "，checked = " + checked);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新Match用户查看状态：imName=" + imName);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 取最近的几人
    public List<UserBean> getRecentLuckyCardUsers() {
        // The cutoff is the normalized current time minus 24*60*60 = 86400. If normalizeToSeconds
        // returned 1,000,000, the cutoff would be 913,600.
        long twentyFourHoursLater = (TimeUtils.normalizeToSeconds(System.currentTimeMillis()) - 24 * 60 * 60);
        // greaterThan is strict, so an entry exactly at the cutoff is dropped. Example with cutoff
        // 913,600: luckyCardTime 950,000 is kept, and 913,600 is not. At most the four newest are
        // returned, as detached copies.
        RealmResults<UserBean> realmResults = realm.where(UserBean.class)
                .equalTo("isInLuckyCard", "1")
                .notEqualTo("isBlock", "1")
                .notEqualTo("isUnLike", "1")
                .greaterThan("luckyCardTime", twentyFourHoursLater)
                .sort("luckyCardTime", Sort.DESCENDING)
                .limit(4)
                .findAll();
        return realm.copyFromRealm(realmResults);
    }

    /**
     * Live, like loadLikedMe, but with no time window: the two newest lucky card entries of any
     * age that are neither blocked nor unliked.
     */
    public void loadLuckyCardUsers(final UserLoadCallback callback) {
        if (callback != null) {
            keep(realm.where(UserBean.class)
                    .equalTo("isInLuckyCard", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .sort("luckyCardTime", Sort.DESCENDING)
                    .limit(2)
                    .findAllAsync())
                    .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                        @Override
                        public void onChange(RealmResults<UserBean> realmResults) {
                            List<UserBean> list = realm.copyFromRealm(realmResults);
                            callback.onLoaded(list);
                        }
                    });
        }
    }


    public void loadRecentLuckyCardUsers(final UserLoadCallback callback) {
        if (callback != null) {
            // The cutoff is computed once, when the query starts. While the listener keeps firing,
            // the window does not move, so an entry that ages past 24 hours stays in later
            // deliveries until the dao is closed.
            long twentyFourHoursLater = (TimeUtils.normalizeToSeconds(System.currentTimeMillis()) - 24 * 60 * 60);
            // Live form of getRecentLuckyCardUsers without the cap of four.
            keep(realm.where(UserBean.class)
                    .equalTo("isInLuckyCard", "1")
                    .notEqualTo("isBlock", "1")
                    .notEqualTo("isUnLike", "1")
                    .greaterThan("luckyCardTime", twentyFourHoursLater)
                    .sort("luckyCardTime", Sort.DESCENDING)
                    .findAllAsync())
                    .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                        @Override
                        public void onChange(RealmResults<UserBean> realmResults) {
                            List<UserBean> list = realm.copyFromRealm(realmResults);
                            callback.onLoaded(list);
                        }
                    });
        }
    }

    /**
     * Live lookup of all records with imName. onLoaded gets an empty list when none exist, then
     * runs again if a matching record is later written, for example by saveUser. If starting the
     * query throws, the error is printed and the callback is never called.
     */
    public void loadUserByImName(String imName, final UserLoadCallback callback) {
        if (callback != null) {
            try {
                keep(realm.where(UserBean.class)
                        .equalTo("imName", imName)
                        .findAllAsync())
                        .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                            @Override
                            public void onChange(RealmResults<UserBean> realmResults) {
                                List<UserBean> list = realm.copyFromRealm(realmResults);
                                callback.onLoaded(list);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 更新lucky card时间和状态
    public void updateLuckyCard(String imName, long dalraNiaTime, String isInDalraNia, final SaveCallback callback) {
        // dalraNiaTime is stored exactly as given. Since it is compared with cutoffs built from
        // TimeUtils.normalizeToSeconds, values passed here need that same unit.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            // Both values are written as given. The lucky card queries here only
                            // list records whose isInLuckyCard is "1" and rank them by this time.
                            realmUser.setLuckyCardTime(dalraNiaTime);
                            realmUser.setIsInLuckyCard(isInDalraNia);
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "异步更新lucky cards时间和状态成功：" +
                            "imName = " + imName + "," +
                            "dalraNiaTime=" + dalraNiaTime + "," +
                            "isInDalraNia=" + isInDalraNia);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "异步更新lucky cards时间和状态失败：" +
                            "imName = " + imName + "," +
                            "dalraNiaTime=" + dalraNiaTime + "," +
                            "isInDalraNia=" + isInDalraNia);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新第一次聊天时间
    public void updateFirstChatTime(String imName, long firstChatTime, boolean forceSetFirstChatTime, final SaveCallback callback) {
        // Overwrites firstChatTime even when one is already set, and copies it into chatTime only
        // when forceSetFirstChatTime is true. updateTime is not touched. Example: 1000 with the
        // flag false leaves chatTime as stored; with the flag true, chatTime also becomes 1000.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        if (realmUser != null) {
                            realmUser.setFirstChatTime(firstChatTime);
                            // 需要时同时更新聊天时间
                            if (forceSetFirstChatTime) {
                                realmUser.setChatTime(firstChatTime);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    AppLog.logDebug("[DB]", "更新用户第一次聊天时间：imName = " + imName + "，firstChatTime = " + firstChatTime);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    AppLog.logDebug("[DB]", "!!更新用户第一次聊天时间：imName=" + imName);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    // 更新Extra状态
    public void updateExtra(String imName, String isExtra, final SaveCallback callback) {
        // Any isExtra value, "0" included, also puts the user into lucky card with luckyCardTime
        // set to now. The user therefore moves to the top of the lucky card lists, which sort
        // newest first.
        if (!TextUtils.isEmpty(imName)) {
            realm.executeTransactionAsync(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    try {
                        UserBean realmUser = realm.where(UserBean.class)
                                .equalTo("imName", imName)
                                .findFirst();
                        // 同时更新lucky card状态
                        if (realmUser != null) {
                            realmUser.setIsExtra(isExtra);
                            // luckyCardTime and responsedTime share this single value, so after an
                            // isExtra "1" write the two are equal. updateTime comes from
                            // TimeUtils.getServerTime instead.
                            long dalraNiaTime = (TimeUtils.normalizeToSeconds(System.currentTimeMillis()));
                            realmUser.setLuckyCardTime(dalraNiaTime);
                            realmUser.setIsInLuckyCard("1");
                            realmUser.setUpdateTime(TimeUtils.getServerTime());
                            // Extra为1时设置回复时间
                            if ("1".equals(isExtra)) {
                                // For any isExtra other than "1", the previous responsedTime is
                                // kept.
                                realmUser.setResponsedTime(dalraNiaTime);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Realm.Transaction.OnSuccess() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            }, new Realm.Transaction.OnError() {
                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    /**
     * Removes every UserBean row in one transaction. No try block wraps the delete, so a failure
     * rolls back and reaches onError. Both outcomes are logged whether or not a callback was
     * given.
     */
    public void deleteAllUsers(Context context, final SaveCallback callback) {
        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(UserBean.class);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                AppLog.logDebug("[DB]", "删除成功！");
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                AppLog.logDebug("[DB]", "删除失败！");
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Receives detached copies. From the load methods it may run repeatedly on the dao's thread
     * while results change. From queryUsers and queryAvailableUsers it runs exactly once before
     * they return.
     */
    public interface UserLoadCallback {
        public void onLoaded(List<UserBean> users);
    }

    /**
     * Listeners are removed before the Realm is closed, so no delivery reaches a callback
     * afterwards. The list is cleared so the held results can be released.
     */
    public void close() {
        if (realm != null) {
            AppLog.logDebug("[DB]", "Realm关闭");
            for (RealmResults<UserBean> results : liveResults) {
                results.removeAllChangeListeners();
            }
            liveResults.clear();
            realm.close();
        }
    }

    /**
     * Returns its argument so the listener registration can be chained onto the query. Every async
     * query in this class passes through here, which is what lets close find and remove all
     * listeners.
     */
    private RealmResults<UserBean> keep(RealmResults<UserBean> results) {
        liveResults.add(results);
        return results;
    }

    /**
     * Same as SaveCallback, for the callers that name it so.
     */
    public interface ResultCallback extends SaveCallback {
    }

    /**
     * Alias of close; either one ends the dao.
     */
    public void release() {
        close();
    }

    /**
     * Static form of updateUserSafely, under the names its callers use.
     */
    public static void saveUser(Context context, UserBean userBean, SaveCallback callback) {
        // This static overload does not reach the instance saveUser of the same name. It goes
        // through syncUser, so a new record keeps the chatStatus userBean brings rather than being
        // set to "0".
        updateUserSafely(context, userBean, callback);
    }

    public static void saveUserAsync(Context context, UserBean userBean, SaveCallback callback) {
        // Same path as the static saveUser: a short-lived dao running syncUser and closed at once.
        updateUserSafely(context, userBean, callback);
    }

    public void save(UserBean userBean, SaveCallback callback) {
        // Goes to the instance saveUser, with its stricter chatStatus reset, on this dao's Realm.
        saveUser(userBean, callback);
    }

    public void insertOrUpdate(UserBean userBean, SaveCallback callback) {
        // Same path as save: the instance saveUser on this dao.
        saveUser(userBean, callback);
    }

    public void saveUserInfo(UserBean userBean, SaveCallback callback) {
        // Runs syncUser on this dao. Unlike updateUserSafely, it does not close anything
        // afterwards.
        syncUser(userBean, callback);
    }

    public void save(UserBean userBean, long likedMeTime, SaveCallback callback) {
        // The overload with a time goes to saveLikedMeUser, not to the one-argument save.
        saveLikedMeUser(userBean, likedMeTime, callback);
    }

    public void saveUser(UserBean userBean, long likedMeTime, SaveCallback callback) {
        // Like save with a time, this instance overload goes to saveLikedMeUser.
        saveLikedMeUser(userBean, likedMeTime, callback);
    }

    /**
     * Uses the match time already set on userBean.
     */
    public void saveMatchedUser(UserBean userBean, SaveCallback callback) {
        if (userBean != null) {
            // A null bean is dropped here before saveMatchUser, so again no callback runs. The
            // time passed is the one userBean already carries.
            saveMatchUser(userBean, userBean.getMatchTime(), callback);
        }
    }

    public UserBean getUser(String imName) {
        return findUser(imName);
    }

    public UserBean findByImName(String imName) {
        return findUser(imName);
    }

    /**
     * Filters on imName like the other lookups, through findUser.
     */
    public UserBean findUserByUid(String imName) {
        return findUser(imName);
    }

    public UserBean loadUser(String imName) {
        return findUser(imName);
    }

    /**
     * Read once, so onLoaded runs before this returns and the dao may be closed right after.
     */
    public void queryUsers(String imName, final UserLoadCallback callback) {
        if (callback != null) {
            // findAll runs synchronously and nothing passes through keep, so close has nothing
            // from this call to remove.
            callback.onLoaded(realm.copyFromRealm(realm.where(UserBean.class)
                    .equalTo("imName", imName)
                    .findAll()));
        }
    }

    /**
     * Read once, like queryUsers: the recent lucky card users of getRecentLuckyCardUsers.
     */
    public void queryAvailableUsers(final UserLoadCallback callback) {
        if (callback != null) {
            // Returns at most four entries, as getRecentLuckyCardUsers does.
            callback.onLoaded(getRecentLuckyCardUsers());
        }
    }

    public void loadUsers(final UserLoadCallback callback) {
        // The no-argument loadUsers is the recent lucky card live query. The overload with a limit
        // lists my likes instead; the two share only a name.
        loadRecentLuckyCardUsers(callback);
    }

    /**
     * My likes that have not liked me back, newest myLikesTime first, at most limit. Like the
     * other load methods, callback runs on each listener delivery while the dao is open.
     */
    public void loadUsers(final UserLoadCallback callback, int limit) {
        if (callback != null) {
            // Same filter and order as getRecentMyLikes, with the cap of four replaced by limit
            // and the read made live.
            keep(realm.where(UserBean.class)
                    .equalTo("isMyLikes", "1")
                    .notEqualTo("isLikedMe", "1")
                    .notEqualTo("isBlock", "1")
                    .sort("myLikesTime", Sort.DESCENDING)
                    .limit(limit)
                    .findAllAsync())
                    .addChangeListener(new RealmChangeListener<RealmResults<UserBean>>() {
                        @Override
                        public void onChange(RealmResults<UserBean> realmResults) {
                            callback.onLoaded(realm.copyFromRealm(realmResults));
                        }
                    });
        }
    }

    public UserBean getLikeUser(String imName) {
        // A mutual-like lookup through findLikedUser.
        return findLikedUser(imName);
    }

    public UserBean getMatchUser(String imName) {
        // Also goes through findLikedUser, which tests only the two like flags. A pair with
        // matchTime 0 is still returned.
        return findLikedUser(imName);
    }

    public void loadLikedMeUsers(final UserLoadCallback callback, int limit) {
        // Forwards to loadLikedMe with the same limit.
        loadLikedMe(callback, limit);
    }

    public void loadUnsyncedLikedMeUsers(final UserLoadCallback callback) {
        // Forwards to the live isLikeRemote query with its fixed cap of 100000.
        loadRemoteLikedMe(callback);
    }

    /**
     * The users loadLikedMe lists, read once with no cap.
     */
    public List<UserBean> getLikedMeUsers() {
        // Unlike loadLikedMe, this has no limit and is a single synchronous read. The list is a
        // snapshot that later writes do not change.
        return realm.copyFromRealm(realm.where(UserBean.class)
                .equalTo("isLikedMe", "1")
                .notEqualTo("isMyLikes", "1")
                .notEqualTo("isBlock", "1")
                .notEqualTo("isUnLike", "1")
                .sort("likedMeTime", Sort.DESCENDING)
                .findAll());
    }

    /**
     * Users who liked and were liked back, newest matchTime first, read once with no cap.
     */
    public List<UserBean> getMatchedUsers() {
        // Same mutual-like filter as findLikedUser, applied to all records. Records with matchTime
        // 0 are included and sort after those with a positive matchTime.
        return realm.copyFromRealm(realm.where(UserBean.class)
                .equalTo("isLikedMe", "1")
                .equalTo("isMyLikes", "1")
                .notEqualTo("isBlock", "1")
                .notEqualTo("isUnLike", "1")
                .sort("matchTime", Sort.DESCENDING)
                .findAll());
    }

    public void updateLiked(String imName, String isMyLikes, long myLikesTime, SaveCallback callback) {
        // Forwards to updateMyLikes, which also sets isUnLike to "0".
        updateMyLikes(imName, isMyLikes, myLikesTime, callback);
    }

    public void updateUnliked(String imName, String isUnLike, long likeTime, SaveCallback callback) {
        // Forwards to updateUnLike, where likeTime is only logged.
        updateUnLike(imName, isUnLike, likeTime, callback);
    }

    public void updateLikedMeRead(String imName, String checked, SaveCallback callback) {
        // Forwards to updateLikeCheck, which stores checked as given.
        updateLikeCheck(imName, checked, callback);
    }

    public void updateMatchRead(String imName, String checked, SaveCallback callback) {
        // Forwards to updateMatchCheck.
        updateMatchCheck(imName, checked, callback);
    }

    public void updateUnblocked(String imName, SaveCallback callback) {
        // Forwards to unblockUser, which sets isBlock to "0".
        unblockUser(imName, callback);
    }

    public void updateLuckyCardTime(String imName, long dalraNiaTime, String isInDalraNia, SaveCallback callback) {
        // Forwards to updateLuckyCard, so the same time unit rule applies to dalraNiaTime.
        updateLuckyCard(imName, dalraNiaTime, isInDalraNia, callback);
    }

    public void saveFirstChatTime(String imName, long firstChatTime, boolean forceSetFirstChatTime, SaveCallback callback) {
        // Forwards to updateFirstChatTime; with the flag set, chatTime is overwritten too.
        updateFirstChatTime(imName, firstChatTime, forceSetFirstChatTime, callback);
    }

    /**
     * Super flips ("1") and confirmed turns ("0") both go through updateExtra.
     */
    public void updateSuperFlipped(String imName, String isExtra, SaveCallback callback) {
        updateExtra(imName, isExtra, callback);
    }

    public void updateUserFlag(String imName, String isExtra, SaveCallback callback) {
        // Same write as updateSuperFlipped: any value also stamps luckyCardTime and sets
        // isInLuckyCard "1".
        updateExtra(imName, isExtra, callback);
    }

    /**
     * Reported or blocked users keep their record with their relation cleared, as deleteUser does.
     */
    public void update(String imName, SaveCallback callback) {
        deleteUser(imName, callback);
    }

    public void clearLocalChat(String imName, SaveCallback callback) {
        // Forwards to deleteUser, which resets this one record's relation fields and keeps the
        // row.
        deleteUser(imName, callback);
    }

    public void clearAll(Context context, SaveCallback callback) {
        // Wipes every user record, not one user's, through deleteAllUsers.
        deleteAllUsers(context, callback);
    }

    public void clearLocalUser(Context context, SaveCallback callback) {
        // Also deletes every UserBean row, the same as clearAll.
        deleteAllUsers(context, callback);
    }
}
