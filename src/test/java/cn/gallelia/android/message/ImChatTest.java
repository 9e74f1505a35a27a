/*
 * Drives the IM conversation list and the chat room in Robolectric against the messages held by
 * the TIMManager instance. The first test puts two group messages in with receive, hosts
 * ConversationListFragment in a bare activity, taps the row to get the ChatRoomActivity intent,
 * builds the room from it, sends a typed message, then pauses the room and resumes the host to see
 * the list change. The second test opens the class info screen through NavigationUtils and checks
 * that a refresh which cannot read the group still stops its spinner. The main looper is paused,
 * so each step that posts work is followed by idle, and rows exist only after layout gives a
 * RecyclerView a size.
 */
package cn.gallelia.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import cn.gallelia.android.R;
import cn.gallelia.android.message.classinfo.ClassInfoAct;
import cn.gallelia.android.message.list.ConversationListFragment;
import cn.gallelia.android.message.view.ChatRoomActivity;
import cn.gallelia.android.utils.NavigationUtils;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.im.ui.ChatInput;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

/**
 * Class messages: the conversation list and the chat room show what the IM stand-in holds, and a
 * message typed in the room is sent into the conversation.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = ImChatTest.App.class)
public class ImChatTest {

    /** The application instance the IM screens read; nothing else of the start is needed. */
    public static class App extends FrameworkApplication {
    }

    /** A screen holding the conversation list, as the message tab does. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs a Theme.AppCompat theme, and it has to be set before
            // super.onCreate; the fragment's views also inflate against this theme.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Builds a message with a single text element, the shape the test later reads back from the
     * sent message through getElement(0) as a TIMTextElem.
     */
    private static TIMMessage text(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        return message;
    }

    /**
     * In PAUSED looper mode nothing posted to the main thread runs until this is called; it runs
     * every task that is due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the view a fixed 720×1280 px size so a RecyclerView binds its rows; without it
     * findViewHolderForAdapterPosition returns null. It is called again after each data change so
     * newly added rows get bound too.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /**
     * The assert fails with the row's number when no holder is bound at that position, which
     * usually means the list was not laid out after its data changed.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is shown", holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listAndRoomShowTheHeldMessagesAndARoomSendsOne() {
        TIMManager im = TIMManager.getInstance();
        // Two messages in the same group make one conversation row, with an unread count of 2 and
        // the second message as its last message.
        im.receive(TIMConversationType.Group, "class_101", "teacher_li", text("今天读第三课"));
        im.receive(TIMConversationType.Group, "class_101", "parent_wang", text("收到"));

        ActivityController<Host> hostController = Robolectric.buildActivity(Host.class).setup();
        Host host = hostController.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ConversationListFragment.newInstance()).commitNow();
        idle();
        RecyclerView conversations = host.findViewById(R.id.recycler_view);
        layout(conversations);
        assertEquals(1, conversations.getAdapter().getItemCount());
        assertEquals("class_101", rowText(conversations, 0, R.id.tv_name));
        assertEquals("parent_wang: 收到", rowText(conversations, 0, R.id.tv_last_message));
        assertEquals("2", rowText(conversations, 0, R.id.tv_unread));

        // a tap on the row opens the class chat
        conversations.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Robolectric records the started intent instead of launching it; the room is then built
        // from this same intent so it gets the id and type extras checked here.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("class_101", open.getStringExtra(ChatRoomActivity.CHAT_IDENTIFY));
        assertEquals(TIMConversationType.Group, open.getSerializableExtra(ChatRoomActivity.CHAT_TYPE));

        ActivityController<ChatRoomActivity> roomController = Robolectric.buildActivity(ChatRoomActivity.class, open).setup();
        ChatRoomActivity room = roomController.get();
        idle();
        RecyclerView messages = room.findViewById(R.id.rv_message);
        layout(messages);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("今天读第三课", rowText(messages, 0, R.id.tv_message));
        assertEquals("收到", rowText(messages, 1, R.id.tv_message));

        ChatInput input = room.findViewById(R.id.input_panel);
        input.setText("好的，老师", false);
        // After the send, idle runs the posted update and layout binds the appended third row
        // before it is read.
        room.findViewById(R.id.btn_send).performClick();
        idle();
        layout(messages);
        assertEquals(3, messages.getAdapter().getItemCount());
        assertEquals("好的，老师", rowText(messages, 2, R.id.tv_message));
        assertEquals(0, input.getText().length());

        // The send is checked in the IM conversation as well as on screen: the last message is the
        // typed text and isSelf marks it as sent from this side.
        TIMConversation conversation = im.getConversation(TIMConversationType.Group, "class_101");
        TIMMessage sent = conversation.getLastMsg();
        assertTrue(sent.isSelf());
        assertEquals("好的，老师", ((TIMTextElem) sent.getElement(0)).getText());

        // leaving the room reads the class; back on the list the row shows the sent message, unread gone
        roomController.pause().stop();
        // Pausing and stopping the room, then pausing and resuming the host, follows the lifecycle
        // of going back to the list; the checks below need the list to show the conversation's new
        // state after that resume.
        hostController.pause().resume();
        idle();
        layout(conversations);
        assertEquals("好的，老师", rowText(conversations, 0, R.id.tv_last_message));
        RecyclerView.ViewHolder row = conversations.findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tv_unread).getVisibility());
    }

    @Test
    public void classInfoRefreshEndsWhenTheGroupCannotBeRead() {
        // the IM stand-in answers the group's detail with an error, as with no IM login
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // toClassInfo only starts an activity; building ClassInfoAct from the recorded intent
        // gives it the group id extra.
        NavigationUtils.toClassInfo(host, "class_101");
        ClassInfoAct screen = Robolectric.buildActivity(ClassInfoAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        SwipeRefreshLayout refresh = screen.findViewById(R.id.vsrlayout);
        // The spinner is switched on by hand first, so the assertion shows that onRefresh's
        // failure path turned it off rather than that it was never on.
        refresh.setRefreshing(true);
        screen.onRefresh();
        idle();
        assertFalse(refresh.isRefreshing());
    }
}
