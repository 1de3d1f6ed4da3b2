/*
 * Feeds the two chat parsers directly and reads the shared AllChatData list they fill. The list is
 * cleared first because it is static and outlives each test. A history of three is parsed, then
 * one live message is appended.
 */
package com.galriren.amakedaako.activity.perser;

import static org.junit.Assert.assertEquals;

import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.holder.AllChatData;
import com.galriren.amakedaako.model.ChatModel;

import java.util.List;

import org.junit.Test;

/** The rules of the chat parsers: whose message it is, and in which order it lands. */
public class ChatPerserTest extends AppTest {

    private static String msg(String sender, String text) {
        return "{\"event_id\":42,\"msg\":\"" + text + "\",\"sender\":{\"id\":" + sender
                + ",\"full_name\":\"N" + sender + "\",\"prof_pic\":\"\"},\"created_at\":{\"dateTimeText\":\"t\"}}";
    }

    @Test
    public void historyIsReversedAndOnlyTheStoredUserIsMine() throws Exception {
        login("0");
        AllChatData.removedAllChatData();
        // History arrives newest first as c, b, a and is stored reversed as a, b, c. Sender 70
        // counts as someone other than 7, so a message is the user's only when the whole id
        // matches.
        ChatPerser.connect(context, "{\"data\":[" + msg("70", "c") + "," + msg("7", "b") + "," + msg("9", "a") + "]}");
        // The live message keeps the sender outside data and lands after the history.
        SingleChatPerser.connect(context, "{\"cType\":\"p2p\",\"data\":{\"event_id\":42,\"msg\":\"d\","
                + "\"created_at\":{\"dateTimeText\":\"t\"}},\"sender\":{\"id\":7,\"full_name\":\"N7\",\"prof_pic\":\"\"}}");
        List<ChatModel> chat = AllChatData.getAllChatData();
        String[] texts = {"a", "b", "c", "d"};
        // Type 0 marks the logged user's messages, those from 7, and type 1 everyone else's.
        int[] types = {1, 0, 1, 0};
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], chat.get(i).getMsg());
            assertEquals(types[i], chat.get(i).type);
            assertEquals("42", chat.get(i).getOrder_id());
        }
        assertEquals("N9", chat.get(0).getFull_name());
        assertEquals("N7", chat.get(3).getFull_name());
    }
}
