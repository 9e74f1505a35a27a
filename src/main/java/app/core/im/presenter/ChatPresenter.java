/*
 * Wraps one IM conversation for a ChatView, and every result reaches the view through showMessage
 * or onSendMessageFail. start registers this object with the IM manager, loads the latest page and
 * restores a saved draft. stop removes the registration, so each start needs a matching stop;
 * without it, arriving messages keep reaching the view. Page loads and sends run through the SDK's
 * asynchronous callbacks. onNewMessages receives messages from every conversation and keeps only
 * those whose type and peer match this one.
 */
package app.core.im.presenter;

import app.core.im.view.ChatView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/**
 * One IM conversation seen from the chat screen: loads its messages page by page, sends, keeps the
 * draft and passes on the new messages that arrive for it while started.
 */
public class ChatPresenter implements TIMMessageListener {

    /**
     * Messages asked for per request; a view that compares a page's size with 20 can tell whether
     * earlier messages remain.
     */
    private static final int PAGE_SIZE = 20;

    private final ChatView view;
    private final TIMConversation conversation;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        // The conversation is looked up once from type and identify, and every later call acts on
        // that object.
        this.conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * Listens for new messages, loads the latest page and brings back the saved draft.
     */
    public void start() {
        // The listener is added before the first page is requested, so messages arriving during
        // that load still reach the view.
        TIMManager.getInstance().addMessageListener(this);
        loadMessages(null);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (ext.hasDraft()) {
            view.showDraft(ext.getDraft());
        }
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    /**
     * The page before lastMessage (the latest page when null), newest first.
     */
    public void loadMessages(TIMMessage lastMessage) {
        conversation.getMessage(PAGE_SIZE, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                // A failed load still hands the view a page, an empty one, so a view waiting on
                // the load can finish it; an empty page is also shorter than PAGE_SIZE.
                view.showMessage(new ArrayList<TIMMessage>());
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    public void sendMessage(final TIMMessage message) {
        // message is final so the error callback can return the original object, which the view
        // can offer to send again; on success the SDK's sent message is shown.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                view.showMessage(sent);
            }
        });
    }

    /**
     * null clears the draft.
     */
    public void saveDraft(TIMMessage message) {
        TIMConversationExt ext = new TIMConversationExt(conversation);
        if (message == null) {
            ext.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        // Each element of the message is copied into the draft in order, so a draft keeps text and
        // other elements alike.
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        ext.setDraft(draft);
    }

    public void readMessages() {
        new TIMConversationExt(conversation).setReadMessage(null, null);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        for (TIMMessage message : messages) {
            TIMConversation from = message.getConversation();
            // A null conversation is skipped, and type and peer must both match, so a peer id
            // shared by a single chat and a group cannot cross over.
            if (from != null && from.getType() == conversation.getType() && from.getPeer().equals(conversation.getPeer())) {
                view.showMessage(message);
            }
        }
        // Returning false leaves the messages to other registered listeners as well.
        return false;
    }
}
