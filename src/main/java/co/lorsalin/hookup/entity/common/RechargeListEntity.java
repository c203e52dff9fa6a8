/*
 * Wraps a list of RechargeEntity items and converts it to and from a JSON object with a "list"
 * array, using Gson.
 */
package co.lorsalin.hookup.entity.common;

import co.lorsalin.hookup.app.AppCache;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class RechargeListEntity {
    private List<RechargeEntity> list;

    /**
     * Returns null when AppCache.isEmptyOrNull holds or when Gson reports malformed JSON, printing
     * its trace.
     */
    public static RechargeListEntity createRechargeListEntity(String str) {
        if (AppCache.isEmptyOrNull(str)) {
            return null;
        }
        try {
            return (RechargeListEntity) new Gson().fromJson(str, RechargeListEntity.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Falls back to the empty string for a null entity and for any exception during serialization.
     */
    public static String getJsonStr(RechargeListEntity rechargeListEntity) {
        String str = "";
        if (rechargeListEntity == null) {
            return str;
        }
        try {
            return new Gson().toJson(rechargeListEntity);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    public List<RechargeEntity> getList() {
        return this.list;
    }

    public void setList(List<RechargeEntity> list) {
        this.list = list;
    }
}
