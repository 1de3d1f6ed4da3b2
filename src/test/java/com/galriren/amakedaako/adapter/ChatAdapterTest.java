/*
 * Calls ChatAdapter.getView directly over three messages of types 0, 1 and 0, passing each
 * returned view as the next convertView, as a ListView would when recycling. Type 0 must render
 * the right-hand text, type 1 the left-hand text with the sender's name. A convertView from the
 * other side must be replaced by a fresh view, while one from the same side is reused and rebound.
 */
package com.galriren.amakedaako.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galriren.amake_daako.R;
import com.galriren.amakedaako.AppTest;
import com.galriren.amakedaako.model.ChatModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rule of the chat rows: the side follows the type, and a recycled row of the other side is not reused. */
public class ChatAdapterTest extends AppTest {

    /**
     * Every message carries the name Karim; only the left-side row is checked for it.
     */
    private static ChatModel msg(int type, String text) {
        ChatModel m = new ChatModel();
        m.setType(type);
        m.setMsg(text);
        m.setFull_name("Karim");
        return m;
    }

    @Test
    public void rowSideFollowsTypeAndRecycledRowOfOtherSideIsInflatedAnew() {
        // A bare Activity is enough as the context the adapter inflates with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChatModel> data = new ArrayList<>();
        data.add(msg(0, "mine"));
        data.add(msg(1, "theirs"));
        data.add(msg(0, "again"));
        ChatAdapter adapter = new ChatAdapter(activity, data);

        // A null convertView forces an inflate of the right-side layout for type 0.
        View right = adapter.getView(0, null, null);
        assertEquals("mine", ((TextView) right.findViewById(R.id.tv_text_right)).getText().toString());
        // The right-side view is offered for a type 1 row and must not be reused.
        View left = adapter.getView(1, right, null);
        assertNotSame(right, left);
        assertEquals("theirs", ((TextView) left.findViewById(R.id.tv_text_left)).getText().toString());
        assertEquals("Karim", ((TextView) left.findViewById(R.id.leftUserName)).getText().toString());
        // The left-side view is offered for a type 0 row, so a new right-side view comes back.
        View again = adapter.getView(2, left, null);
        assertNotNull(again.findViewById(R.id.tv_text_right));
        // A right-side convertView for a type 0 row is returned as is and rebound to position 0's
        // text, checked on the next line.
        assertSame(again, adapter.getView(0, again, null));
        assertEquals("mine", ((TextView) again.findViewById(R.id.tv_text_right)).getText().toString());
    }
}
