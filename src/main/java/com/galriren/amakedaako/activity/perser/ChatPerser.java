/*
 * Turns a JSON chat history response into ChatModel rows and appends them to the shared
 * AllChatData holder, then reverses the list that the holder returns. Each message is tagged type
 * 0 when its sender id equals the stored user id, and type 1 otherwise. A null or empty result
 * returns false and adds nothing. Malformed JSON throws instead of returning false.
 */
package com.galriren.amakedaako.activity.perser;

import android.content.Context;

import com.galriren.amakedaako.holder.AllChatData;
import com.galriren.amakedaako.model.ChatModel;
import com.galriren.amakedaako.utils.PersistentUser;

import java.io.IOException;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatPerser {

    public static boolean connect(Context con, String result) throws JSONException, IOException {
        JSONObject jsonObject, jsonObjectsender, jsonObjectcreated_at;
        boolean success = true;
        if (result != null && result.length() >= 1) {
            // The response must be an object with a "data" array. getJSONArray throws
            // JSONException if that key is missing or is not an array.
            JSONArray mJSONarray = new JSONObject(result).getJSONArray("data");
            for (int i = 0; i < mJSONarray.length(); i++) {
                jsonObject = mJSONarray.getJSONObject(i);
                jsonObjectsender = jsonObject.getJSONObject("sender");

                jsonObjectcreated_at = jsonObject.getJSONObject("created_at");
                ChatModel model = new ChatModel();
                model.setOrder_id("" + jsonObject.getString("event_id"));
                // message sent by the current user
                if (jsonObjectsender.getString("id").equals(PersistentUser.getUserId(con))) {
                    // Type 0 marks the user's own message. The id, name and picture are still
                    // taken from the sender object, just as in the else branch.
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
                AllChatData.setAllChatData(model);
            }
            // The reversal runs once, after every item has been added. If an exception is thrown
            // inside the loop, this line is never reached, and the items already added stay in
            // response order.
            Collections.reverse(AllChatData.getAllChatData());
        } else {
            success = false;
        }
        return success;
    }
}
