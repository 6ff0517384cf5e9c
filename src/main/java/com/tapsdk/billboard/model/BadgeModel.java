/*
 * Badge requests on the same api client as BillboardDataModel. queryBadgeDetailsAsync fetches
 * /billboard/badge and maps the response's data object into BadgeDetails. submitReadingRecord
 * posts the read flag to /billboard/read as a form body. Both build their parameters with
 * BillboardDataModel.query and return the Observable to the caller.
 */
package com.tapsdk.billboard.model;

import com.tapsdk.billboard.entities.BadgeDetails;
import com.tds.common.entities.Pair;
import com.tds.common.net.Skynet;
import com.tds.common.net.util.HttpUtil;
import com.tds.common.reactor.Observable;
import com.tds.common.reactor.functions.Func1;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BadgeModel {

    public Observable<BadgeDetails> queryBadgeDetailsAsync(String clientId, String uid,
            Set<Pair<String, String>> dimensionSet, String template, String clientToken) {
        return Skynet.getInstance().getTdsApiClient(BillboardDataModel.API_CLIENT)
                .get("/billboard/badge", BillboardDataModel.query(clientId, uid, dimensionSet, template, clientToken))
                .map(new Func1<String, BadgeDetails>() {
                    @Override
                    public BadgeDetails call(String body) {
                        // parse throws when success is not true, so such a response never becomes
                        // a BadgeDetails; a missing data object maps to an empty one, which gives
                        // showRedDot 0.
                        JSONObject data = BillboardDataModel.parse(body).optJSONObject("data");
                        return new BadgeDetails(data != null ? data : new JSONObject());
                    }
                });
    }

    /**
     * Records whether the user has read the navigate announcements: read 1 marks all of them read,
     * read 0 marks them unread again.
     */
    public Observable<String> submitReadingRecord(String clientId, String uid, int read, String clientToken) {
        // No dimensions and a null template: dimension_list is left out, but the template key is
        // present with a null value.
        Map<String, String> form = BillboardDataModel.query(clientId, uid, null, null, clientToken);
        form.put("read", String.valueOf(read));
        // The body is the text after the first '?'; if there is none, indexOf gives -1 and
        // substring(0) keeps the whole string.
        String body = HttpUtil.buildUrl("", form);
        return Skynet.getInstance().getTdsApiClient(BillboardDataModel.API_CLIENT)
                .post("/billboard/read", "application/x-www-form-urlencoded", body.substring(body.indexOf('?') + 1));
    }
}
