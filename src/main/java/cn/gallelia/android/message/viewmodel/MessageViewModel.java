/*
 * setup must run first: it resolves the conversation and registers this model as an IM message
 * listener, and onCleared removes it again. loadMessages asks for pages of 20 before a given
 * message, turns each into a SystemMessage sized to the screen width, appends them to the loaded
 * list and publishes only the new page, so observers add pages instead of replacing them. Messages
 * that arrive for the same conversation type and peer go to the front and are published one at a
 * time through newMessage. The mark methods look up messages by id among those loaded.
 */
package cn.gallelia.android.message.viewmodel;

import android.content.res.Resources;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.model.bean.SystemMessage;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one conversation read as a list, newest first: pages of older messages, the ones
 * that arrive meanwhile, and their read marks (a chat message read here carries custom int 1).
 */
public class MessageViewModel extends ViewModel implements TIMMessageListener {

    private static final int PAGE_SIZE = 20;

    /**
     * Null until setup is called, and loadMessages relies on it being set.
     */
    private TIMConversation conversation;
    /**
     * Every message converted so far, with new arrivals placed at the front; find and markAllRead
     * search only this list.
     */
    private final List<SystemMessage> loaded = new ArrayList<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    private final MutableLiveData<List<SystemMessage>> messageList = new MutableLiveData<>();
    private final MutableLiveData<SystemMessage> newMessage = new MutableLiveData<>();

    public void setup(String identify, TIMConversationType type) {
        conversation = TIMManager.getInstance().getConversation(type, identify);
        TIMManager.getInstance().addMessageListener(this);
    }

    public TIMConversation conversation() {
        return conversation;
    }

    public LiveData<String> errorMessage() {
        return errorMessage;
    }

    public LiveData<List<SystemMessage>> messageList() {
        return messageList;
    }

    public LiveData<SystemMessage> newMessage() {
        return newMessage;
    }

    /**
     * The page before lastMessage; null starts again from the newest.
     */
    public void loadMessages(TIMMessage lastMessage) {
        // A null anchor starts again from the newest message, so earlier pages are dropped and
        // find no longer sees them.
        if (lastMessage == null) {
            loaded.clear();
        }
        conversation.getMessage(PAGE_SIZE, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // The service's error text is published unchanged, and loaded keeps what it had.
                errorMessage.setValue(desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<SystemMessage> page = new ArrayList<>();
                for (TIMMessage message : messages) {
                    page.add(new SystemMessage(message, imageWidth()));
                }
                loaded.addAll(page);
                // Observers get just this page, not the whole loaded list; an empty result
                // publishes an empty list.
                messageList.setValue(page);
            }
        });
    }

    private static int imageWidth() {
        // Uses the width of the whole system display in pixels, not of the app's window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public void markSystemMessageRead(String msgId) {
        SystemMessage message = find(msgId);
        if (message != null) {
            // Only the flag in memory changes; nothing is stored on the IM message.
            message.isRead = true;
        }
    }

    public void markChatMessageRead(String msgId) {
        SystemMessage message = find(msgId);
        if (message != null) {
            // Custom int 1 is stored on the IM message so the read state travels with it; the
            // local flag is then set to match.
            new TIMMessageExt(message.getTIMMessage()).setCustomInt(1);
            message.isRead = true;
        }
    }

    public void markAllRead() {
        for (SystemMessage message : loaded) {
            // Every loaded message is marked the chat way, custom int included, whatever kind it
            // is.
            markChatMessageRead(message.getTIMMessage().getMsgId());
        }
    }

    private SystemMessage find(String msgId) {
        for (SystemMessage message : loaded) {
            // Ids are compared with equals, so a null msgId argument matches nothing and the mark
            // methods do nothing.
            if (message.getTIMMessage().getMsgId().equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage message : msgs) {
            TIMConversation from = message.getConversation();
            // Matches by conversation type and peer. Messages for other conversations are skipped,
            // and so is everything that arrives before setup.
            if (conversation != null && from != null && from.getType() == conversation.getType()
                    && from.getPeer().equals(conversation.getPeer())) {
                SystemMessage systemMessage = new SystemMessage(message, imageWidth());
                // Index 0 places the newest arrival at the front of loaded.
                loaded.add(0, systemMessage);
                newMessage.setValue(systemMessage);
            }
        }
        // Returning false lets the other registered listeners receive the same messages.
        return false;
    }

    @Override
    protected void onCleared() {
        // Unregisters the listener, so a cleared model gets no more messages.
        TIMManager.getInstance().removeMessageListener(this);
    }
}
