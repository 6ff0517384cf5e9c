/*
 * Builds the board's GET requests on the TapBillboardSDK api client and turns each JSON response
 * into entities: the pattern config, the unread list and the marquee list. Every response goes
 * through parse, which throws IllegalStateException for a body that is not JSON or whose success
 * flag is not true. query builds the parameter map shared with BadgeModel. Mapping the pattern
 * response also saves it to the device.
 */
package com.tapsdk.billboard.model;

import android.content.Context;

import com.tapsdk.billboard.TapBillboardImpl;
import com.tapsdk.billboard.entities.ListResponseBean;
import com.tapsdk.billboard.entities.Marquee;
import com.tapsdk.billboard.entities.PatternAllConfig;
import com.tapsdk.billboard.entities.UnreadItem;
import com.tds.common.entities.Pair;
import com.tds.common.net.Skynet;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillboardDataModel {
    /**
     * Package-private so BadgeModel uses the same client name.
     */
    static final String API_CLIENT = "TapBillboardSDK";

    public Observable<PatternAllConfig> getAllPatternDetail(final Context context, String clientId, String uid, String clientToken) {
        return Skynet.getInstance().getTdsApiClient(API_CLIENT)
                .get("/billboard/pattern/all", query(clientId, uid, null, null, clientToken))
                .map(new Func1<String, PatternAllConfig>() {
                    @Override
                    public PatternAllConfig call(String body) {
                        JSONObject data = parse(body).optJSONObject("data");
                        // A response without data maps to null and saves nothing, so the
                        // previously cached config stays.
                        if (data == null) {
                            return null;
                        }
                        PatternAllConfig config = new PatternAllConfig(data);
                        // The cache is written inside the mapping, so it is saved only when a
                        // response is actually mapped.
                        config.saveCache(context);
                        return config;
                    }
                });
    }

    public Observable<ListResponseBean<UnreadItem>> queryUnreadItemAsync(String clientId, String uid,
            Set<Pair<String, String>> dimensionSet, String template, String clientToken) {
        return Skynet.getInstance().getTdsApiClient(API_CLIENT)
                .get("/billboard/unread", query(clientId, uid, dimensionSet, template, clientToken))
                .map(new Func1<String, ListResponseBean<UnreadItem>>() {
                    @Override
                    public ListResponseBean<UnreadItem> call(String body) {
                        JSONObject response = parse(body);
                        ListResponseBean<UnreadItem> bean = new ListResponseBean<>();
                        // Set without checking, because parse has already thrown for any response
                        // whose success was not true.
                        bean.success = true;
                        // Seconds, the same unit as UnreadItem.expireTime; a missing now gives 0.
                        bean.now = response.optLong("now");
                        bean.dataList = new ArrayList<>();
                        JSONArray data = response.optJSONArray("data");
                        // A missing or non-array data gives an empty list instead of an error.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            bean.dataList.add(new UnreadItem(data.optJSONObject(i)));
                        }
                        return bean;
                    }
                });
    }

    public Observable<List<Marquee>> queryMarqueeAsync(String clientId, String uid,
            Set<Pair<String, String>> dimensionSet, String clientToken) {
        return Skynet.getInstance().getTdsApiClient(API_CLIENT)
                .get("/billboard/marquee", query(clientId, uid, dimensionSet, null, clientToken))
                .map(new Func1<String, List<Marquee>>() {
                    @Override
                    public List<Marquee> call(String body) {
                        List<Marquee> marquees = new ArrayList<>();
                        JSONArray data = parse(body).optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            marquees.add(new Marquee(data.optJSONObject(i)));
                        }
                        return marquees;
                    }
                });
    }

    /**
     * Dimensions are sent as a JSON array of one-key objects, for example [{"k1":"v1"},{"k2":"v2"}].
     */
    static Map<String, String> query(String clientId, String uid, Set<Pair<String, String>> dimensionSet,
            String template, String clientToken) {
        // client_id, uid, client_token and template are always put, null values included;
        // dimension_list is added only when a set is given.
        Map<String, String> query = new HashMap<>();
        query.put("client_id", clientId);
        query.put("uid", uid);
        query.put("client_token", clientToken);
        query.put("template", template);
        if (dimensionSet != null) {
            query.put("dimension_list", TapBillboardImpl.dimensionList(dimensionSet));
        }
        return query;
    }

    /**
     * Returns the response object, or throws when it is not JSON or the server reports a failure.
     */
    static JSONObject parse(String body) {
        try {
            JSONObject response = new JSONObject(body);
            // optBoolean gives false when success is missing or not a boolean, so such a body also
            // fails; {"success":false,"message":"x"} throws with the message billboard request
            // failed: x.
            if (!response.optBoolean("success")) {
                throw new IllegalStateException("billboard request failed: " + response.optString("message"));
            }
            return response;
        } catch (JSONException e) {
            // The JSON error is wrapped in an unchecked exception so the Func1 mappings can let it
            // through without declaring it.
            throw new IllegalStateException(e);
        }
    }
}
