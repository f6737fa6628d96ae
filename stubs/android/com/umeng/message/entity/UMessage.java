// Stand-in for the UMeng push SDK's UMessage (com.umeng.message.entity): one push message made
// from its JSON, {"display_type":"notification"|"custom", "body":{title, text, ticker, custom,
// builder_id, after_open, activity, url}, "extra":{...}}.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keys that are missing read as empty strings and builder_id 0, an absent body counts as empty,
 * and every extra value is kept as its string form.
 */
public class UMessage {
    public String display_type, title, text, ticker, custom, after_open, activity, url;
    public int builder_id;
    public Map<String, String> extra = new HashMap<>();
    private final JSONObject raw;

    public UMessage(JSONObject json) {
        raw = json;
        display_type = json.optString("display_type", "notification");
        JSONObject body = json.optJSONObject("body");
        if (body == null) {
            body = new JSONObject();
        }
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
        after_open = body.optString("after_open");
        activity = body.optString("activity");
        url = body.optString("url");
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
