/*
 * Brings an older Realm database schema up to the current layout by running a chain of version
 * blocks in ascending order inside one migrate call. Every block edits the same schema handle in
 * place. Most blocks add columns to UserBean, and the last two create the SensitiveWord and
 * ChatMsgRecord tables. Blocks chain because a block that adds its column increments the local
 * oldVersion, so the next if sees the following version. A block that finds its column already
 * present logs that and leaves oldVersion unchanged. Each change is recorded through AppLog.
 */
package app.db.migration;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

import app.util.AppLog;

/**
 * Upgrades the Realm schema one version step at a time, adding the fields and tables of each step.
 */
public class RealmSchemaMigration implements RealmMigration {

    /**
     * Realm invokes this with the stored version, and oldVersion then acts as a cursor that walks
     * forward. For example, a database at version 20 that lacks isIntoMeCheck gets that column,
     * moves to 21, gets SensitiveWord, moves to 22 and then gets ChatMsgRecord.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // All steps share this one schema object, so a column or table added by an earlier block
        // is already visible to the hasField checks of later blocks in the same call.
        RealmSchema schema = realm.getSchema();

        // The first step adds isBlock without a hasField test, so it relies on the version-1
        // schema not already having that column.
        if(oldVersion == 1) {
            AppLog.logInfo("[DB]数据库升级：新增字段：isBlock");
            schema.get("UserBean").addField("isBlock", String.class);
            oldVersion++;
        }

        if(oldVersion == 2) {
            // From here on, each step tests hasField before adding, so it can run against a schema
            // that already carries the column without adding it a second time.
            if(!schema.get("UserBean").hasField("firstChatTime")){
                AppLog.logInfo("[DB]数据库升级：新增字段：firstChatTime");
                // Realm creates primitive long columns like this one as required (non-null), while
                // String columns such as isBlock are nullable.
                schema.get("UserBean").addField("firstChatTime", long.class);
                // oldVersion is incremented here and again when responsedTime is added. A schema
                // missing both columns therefore leaves this block with oldVersion at 4, so the
                // version-3 block does not match and the version-4 block runs next.
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：firstChatTime");
            }

            if(!schema.get("UserBean").hasField("responsedTime")){
                AppLog.logInfo("[DB]数据库升级：新增字段：responsedTime");
                schema.get("UserBean").addField("responsedTime", long.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：responsedTime");
            }
        }

        if(oldVersion == 3) {
            // This test is reached when oldVersion is 3 at this point. That happens either because
            // Realm passed 3 in, or because step 2 added exactly one of its two columns and
            // advanced once.
            if(!schema.get("UserBean").hasField("responsedTime")){
                AppLog.logInfo("[DB]数据库升级：新增字段：responsedTime");
                schema.get("UserBean").addField("responsedTime", long.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：responsedTime");
            }
        }

        if(oldVersion == 4) {
            if(!schema.get("UserBean").hasField("isMatchDlgShow")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isMatchDlgShow");
                schema.get("UserBean").addField("isMatchDlgShow", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isMatchDlgShow");
            }
        }

        if(oldVersion == 5) {
            if(!schema.get("UserBean").hasField("isUnLike")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isUnLike");
                schema.get("UserBean").addField("isUnLike", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isUnLike");
            }
        }

        if(oldVersion == 6) {
            // isAdd folds the three optional additions into one version step. Adding one, two or
            // all three columns advances oldVersion by exactly 1, and finding all three already
            // present leaves it at 6.
            boolean isAdd = false;
            if(!schema.get("UserBean").hasField("avatarList")){
                AppLog.logInfo("[DB]数据库升级：新增字段：avatarList");
                schema.get("UserBean").addField("avatarList", String.class);
                isAdd = true;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：avatarList");
            }

            if(!schema.get("UserBean").hasField("avatarId")){
                AppLog.logInfo("[DB]数据库升级：新增字段：avatarId");
                schema.get("UserBean").addField("avatarId", String.class);
                isAdd = true;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：avatarId");
            }

            if(!schema.get("UserBean").hasField("voiceId")){
                AppLog.logInfo("[DB]数据库升级：新增字段：voiceId");
                schema.get("UserBean").addField("voiceId", String.class);
                isAdd = true;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：voiceId");
            }

            if(isAdd) {
                oldVersion++;
            }
        }

        // Steps 7 through 20 follow the single-column pattern of step 4: add the column and
        // advance, or log that it exists and stay on the same version.
        if(oldVersion == 7) {
            if(!schema.get("UserBean").hasField("isExtra")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isExtra");
                schema.get("UserBean").addField("isExtra", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isExtra");
            }
        }

        if(oldVersion == 8) {
            if(!schema.get("UserBean").hasField("isCongratulationDlgShow")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isCongratulationDlgShow");
                schema.get("UserBean").addField("isCongratulationDlgShow", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isCongratulationDlgShow");
            }
        }

        if(oldVersion == 9) {
            // Same one-step rule as version 6: adding isBoost, boostRequestTime or both moves
            // oldVersion from 9 to 10 once.
            boolean isAdd = false;
            if(!schema.get("UserBean").hasField("isBoost")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isBoost");
                schema.get("UserBean").addField("isBoost", String.class);
                isAdd = true;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isBoost");
            }

            if(!schema.get("UserBean").hasField("boostRequestTime")){
                AppLog.logInfo("[DB]数据库升级：新增字段：boostRequestTime");
                schema.get("UserBean").addField("boostRequestTime", long.class);
                isAdd = true;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：boostRequestTime");
            }

            if(isAdd) {
                oldVersion++;
            }
        }

        if(oldVersion == 10) {
            if(!schema.get("UserBean").hasField("certification")){
                AppLog.logInfo("[DB]数据库升级：新增字段：certification");
                schema.get("UserBean").addField("certification", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：certification");
            }
        }

        if(oldVersion == 11) {
            if(!schema.get("UserBean").hasField("birthday")){
                AppLog.logInfo("[DB]数据库升级：新增字段：birthday");
                schema.get("UserBean").addField("birthday", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：birthday");
            }
        }

        if(oldVersion == 12) {
            if(!schema.get("UserBean").hasField("pictureNum")){
                AppLog.logInfo("[DB]数据库升级：新增字段：pictureNum");
                schema.get("UserBean").addField("pictureNum", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：pictureNum");
            }
        }

        if(oldVersion == 13) {
            if(!schema.get("UserBean").hasField("name")){
                AppLog.logInfo("[DB]数据库升级：新增字段：name");
                schema.get("UserBean").addField("name", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：name");
            }
        }

        if(oldVersion == 14) {
            if(!schema.get("UserBean").hasField("kinks")){
                AppLog.logInfo("[DB]数据库升级：新增字段：kinks");
                schema.get("UserBean").addField("kinks", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：kinks");
            }
        }

        if(oldVersion == 15) {
            if(!schema.get("UserBean").hasField("imUid")){
                AppLog.logInfo("[DB]数据库升级：新增字段：imUid");
                schema.get("UserBean").addField("imUid", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：imUid");
            }
        }

        if(oldVersion == 16) {
            if(!schema.get("UserBean").hasField("isMatchCheck")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isMatchCheck");
                schema.get("UserBean").addField("isMatchCheck", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isMatchCheck");
            }
        }

        if(oldVersion == 17) {
            if(!schema.get("UserBean").hasField("isLikeCheckTemp")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isLikeCheckTemp");
                schema.get("UserBean").addField("isLikeCheckTemp", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isLikeCheckTemp");
            }
        }

        if(oldVersion == 18) {
            // The step runs its additions when either remote column is missing, and each missing
            // one is added on its own. Both missing, or just one missing, gives a single increment
            // to 19. Only when both are present does the else branch run, logging both as
            // existing.
            if((!schema.get("UserBean").hasField("isLikeRemote") || !schema.get("UserBean").hasField("isMatchRemote"))){
                if(!schema.get("UserBean").hasField("isLikeRemote")){
                    AppLog.logInfo("[DB]数据库升级：新增字段：isLikeRemote");
                    schema.get("UserBean").addField("isLikeRemote", String.class);
                }

                if(!schema.get("UserBean").hasField("isMatchRemote")){
                    AppLog.logInfo("[DB]数据库升级：新增字段：isMatchRemote");
                    schema.get("UserBean").addField("isMatchRemote", String.class);
                }

                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isLikeRemote");
                AppLog.logInfo("[DB]数据库升级：已存在字段：isMatchRemote");
            }
        }

        if(oldVersion == 19) {
            // The version advances past 19 only when isShowLimitedTip is absent and gets added in
            // this block.
            if(!schema.get("UserBean").hasField("isShowLimitedTip")){
                if(!schema.get("UserBean").hasField("isShowLimitedTip")){
                    AppLog.logInfo("[DB]数据库升级：新增字段：isShowLimitedTip");
                    schema.get("UserBean").addField("isShowLimitedTip", String.class);
                }

                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isShowLimitedTip");
            }
        }

        if(oldVersion == 20) {
            if(!schema.get("UserBean").hasField("isIntoMeCheck")){
                AppLog.logInfo("[DB]数据库升级：新增字段：isIntoMeCheck");
                schema.get("UserBean").addField("isIntoMeCheck", String.class);
                oldVersion++;
            }else {
                AppLog.logInfo("[DB]数据库升级：已存在字段：isIntoMeCheck");
            }
        }

        if (oldVersion == 21) {
            // Unlike the field steps, create is not guarded by an existence check, so this step
            // assumes SensitiveWord is not yet in the schema. word is the primary key, so the
            // table holds at most one row per word.
            schema.create("SensitiveWord")
                    .addField("word", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("wi", int.class)
                    .addField("id", int.class);

            oldVersion++;
            AppLog.logInfo("[DB]数据库升级：新增 SensitiveWord 表！");
        }

        if (oldVersion == 22) {
            // Like SensitiveWord, this table is created without an existence check. It is keyed by
            // the String id, so it holds at most one record per id. No increment follows because
            // no later block reads oldVersion.
            schema.create("ChatMsgRecord")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("text", String.class)
                    .addField("timestamp", long.class)
                    .addField("uuid", String.class);

            AppLog.logInfo("[DB]数据库升级：新增 ChatMsgRecord 表！");
        }
    }
}
