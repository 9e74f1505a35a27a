package cn.gallelia.android.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import cn.gallelia.android.R;
import cn.gallelia.android.message.list.ConversationListFragment;

/** The IM conversation list shows each conversation with its last message, and follows new messages. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConversationListTest {

    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, ConversationListFragment.newInstance()).commitNow();
        }
    }

    @Test
    public void conversationsShowTheirLastMessage() {
        receive("teacher_li", "Good morning");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        RecyclerView list = host.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("teacher_li", text(list, 0, R.id.tv_name));
        assertEquals("Good morning", text(list, 0, R.id.tv_last_message));
        assertEquals("1", text(list, 0, R.id.tv_unread));

        receive("teacher_wang", "Homework time");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        String names = text(list, 0, R.id.tv_name) + "," + text(list, 1, R.id.tv_name);
        assertTrue(names, names.contains("teacher_wang"));
    }

    private static void receive(String peer, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        TIMManager.getInstance().receive(TIMConversationType.C2C, peer, peer, message);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
