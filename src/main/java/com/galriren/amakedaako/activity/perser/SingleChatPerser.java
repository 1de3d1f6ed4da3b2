/*
 * Parses a response holding one chat message into a ChatModel and appends it to the shared
 * AllChatData holder. Its type is 0 when the sender is the stored user and 1 otherwise. A null or
 * empty result returns false and adds nothing.
 */
package com.galriren.amakedaako.activity.perser;

import android.content.Context;

import com.galriren.amakedaako.holder.AllChatData;
import com.galriren.amakedaako.model.ChatModel;
import com.galriren.amakedaako.utils.PersistentUser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleChatPerser {

    public static boolean connect(Context con, String result) throws JSONException, IOException {
        JSONObject mJSONObject, jsonObject, jsonObjectsender, jsonObjectcreated_at;
        boolean success = true;
        if (result != null && result.length() >= 1) {
            mJSONObject = new JSONObject(result);
            jsonObject = mJSONObject.getJSONObject("data");
            // Here "sender" is read from the top-level object, next to "data", not from inside it
            // as in the history response. A response shaped like a history item would throw at
            // this line.
            jsonObjectsender = mJSONObject.getJSONObject("sender");

            jsonObjectcreated_at = jsonObject.getJSONObject("created_at");
            ChatModel model = new ChatModel();
            model.setOrder_id("" + jsonObject.getString("event_id"));
            // message sent by the current user
            if (jsonObjectsender.getString("id").equals(PersistentUser.getUserId(con))) {
                model.setType(0);
                model.setId("" + jsonObjectsender.getString("id"));
                model.setFull_name("" + jsonObjectsender.getString("full_name"));
                model.setProf_pic("" + jsonObjectsender.getString("prof_pic"));
            }
            // message sent by the other party
            else {
                model.setType(1);
                model.setId("" + jsonObjectsender.getString("id"));
                model.setFull_name("" + jsonObjectsender.getString("full_name"));
                model.setProf_pic("" + jsonObjectsender.getString("prof_pic"));
            }
            model.setMsg("" + jsonObject.getString("msg"));
            model.setDateTimeText("" + jsonObjectcreated_at.getString("dateTimeText"));
            // Nothing is reordered after the append, so the single message sits wherever the
            // holder places new entries. No reversal is applied, unlike the history parser.
            AllChatData.setAllChatData(model);
        } else {
            success = false;
        }
        return success;
    }
}
