package app.shared.im.conversation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.gallelia.im.model.conversation.Conversation;
import cn.gallelia.im.model.conversation.NormalConversation;
import cn.gallelia.im.model.message.MessageFactory;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversations of the IM user, latest first, rebuilt on refresh and whenever a message
 * arrives; the live data turns TRUE each time the list changed.
 */
public class ConversationListVM extends ViewModel implements TIMMessageListener {

    private final List<Conversation> conversations = new ArrayList<>();
    private final MutableLiveData<Boolean> liveData = new MutableLiveData<>();

    public ConversationListVM() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public LiveData<Boolean> getLiveData() {
        return liveData;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    /**
     * Conversations with neither a message nor a draft are left out.
     */
    public void refresh() {
        conversations.clear();
        for (TIMConversation timConversation : TIMManager.getInstance().getConversationList()) {
            TIMMessage lastMessage = timConversation.getLastMsg();
            if (lastMessage == null && !new TIMConversationExt(timConversation).hasDraft()) {
                continue;
            }
            NormalConversation conversation = new NormalConversation(timConversation);
            conversation.setLastMessage(lastMessage == null ? null : MessageFactory.getMessage(lastMessage));
            conversations.add(conversation);
        }
        Collections.sort(conversations);
        liveData.setValue(Boolean.TRUE);
    }

    /**
     * The offline row stands for a lost IM connection; a tap reads the conversations again.
     */
    public void onOfflineConversationClick() {
        refresh();
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        refresh();
        return false;
    }

    @Override
    protected void onCleared() {
        TIMManager.getInstance().removeMessageListener(this);
    }
}
