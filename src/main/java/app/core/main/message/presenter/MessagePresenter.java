package app.core.main.message.presenter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.AcChatroomBinding;
import cn.gallelia.android.message.view.ChatRoomActivity;
import cn.gallelia.android.utils.NavigationUtils;
import cn.gallelia.im.model.message.CustomImageMessage;
import cn.gallelia.im.model.message.CustomLinkMessage;
import cn.gallelia.im.model.message.CustomStudyNoticeMessage;
import cn.gallelia.im.model.message.CustomStudyRankMessage;
import cn.gallelia.im.model.message.GroupTipMessage;
import cn.gallelia.im.model.message.ImageMessage;
import cn.gallelia.im.model.message.Message;
import cn.gallelia.im.model.message.MessageFactory;
import cn.gallelia.im.model.message.TextMessage;
import cn.gallelia.im.model.message.VoiceMessage;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of the chat room, oldest at the top: turns the conversation's messages into rows,
 * adds earlier pages at the top and new messages at the bottom, and hands row taps to the screen.
 */
public class MessagePresenter {

    /**
     * The page size the conversation loads; a shorter page means nothing earlier is left.
     */
    private static final int PAGE_SIZE = 20;

    private ChatRoomActivity activity;
    private final String identify;
    private final AcChatroomBinding binding;
    private final MessageAdapter adapter = new MessageAdapter();
    private boolean upFetching;

    public MessagePresenter(ChatRoomActivity activity, String identify, AcChatroomBinding binding) {
        this.activity = activity;
        this.identify = identify;
        this.binding = binding;
        adapter.setOnItemChildClickListener((a, view, position) -> onRowChildClick(view, adapter.getItem(position)));
        adapter.setOnItemChildLongClickListener((a, view, position) -> {
            Message message = adapter.getItem(position);
            if (view.getId() == R.id.tv_message && this.activity != null) {
                this.activity.showCopyPopupWindow(view, message.getSummary());
                return true;
            }
            return false;
        });
        binding.rvMessage.setAdapter(adapter);
    }

    /**
     * Runs once the first page is laid out: shows the latest message and only then lets a scroll to
     * the top ask for earlier ones.
     */
    public void init() {
        scrollToBottom();
        adapter.setUpFetchListener(activity);
    }

    private void scrollToBottom() {
        if (adapter.getItemCount() > 0) {
            binding.rvMessage.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void onRowChildClick(View view, Message message) {
        if (activity == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.chat_room_error) {
            activity.showReSendDialog(message);
        } else if (id == R.id.link_layout && message instanceof CustomLinkMessage) {
            NavigationUtils.openLink(activity, ((CustomLinkMessage) message).getGotoUri(), false, false);
        } else if (id == R.id.tv_see_report && message instanceof CustomStudyRankMessage) {
            NavigationUtils.openLink(activity, ((CustomStudyRankMessage) message).getReportUrl(), false, false);
        }
    }

    /**
     * A page of earlier messages (newest first, as the conversation gives them) goes on top; the first
     * page, or the page of a retry, is the whole list.
     */
    public void showMessages(List<TIMMessage> messages) {
        List<Message> page = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = MessageFactory.getMessage(messages.get(i));
            message.setHasTime(page.isEmpty() ? null : page.get(page.size() - 1).getMessage());
            page.add(message);
        }
        List<Message> shown = adapter.getData();
        if (!shown.isEmpty() && !page.isEmpty()) {
            shown.get(0).setHasTime(page.get(page.size() - 1).getMessage());
        }
        adapter.addData(0, page);
        adapter.setUpFetchEnable(messages.size() >= PAGE_SIZE);
        if (upFetching) {
            upFetching = false;
            adapter.setUpFetching(false);
            // keeps the row that was at the top in view
            binding.rvMessage.scrollToPosition(page.size());
        } else {
            scrollToBottom();
        }
    }

    /**
     * A message sent or received while the room is open; one already in the list is redrawn.
     */
    public void showMessage(TIMMessage timMessage) {
        if (timMessage == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        List<Message> shown = adapter.getData();
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).getMessage() == timMessage) {
                adapter.notifyItemChanged(i);
                return;
            }
        }
        Message message = MessageFactory.getMessage(timMessage);
        message.setHasTime(shown.isEmpty() ? null : shown.get(shown.size() - 1).getMessage());
        adapter.addData(message);
        scrollToBottom();
    }

    /**
     * The failed message stays in the list with its error mark, which offers to send it again.
     */
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        showMessage(message);
    }

    /**
     * Takes the message out of the list and out of the conversation.
     */
    public void removeMessage(Message message) {
        int position = adapter.getData().indexOf(message);
        if (position >= 0) {
            adapter.remove(position);
        }
        message.remove();
    }

    public void clearMessages() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
    }

    public Message getFirstMessage() {
        List<Message> shown = adapter.getData();
        return shown.isEmpty() ? null : shown.get(0);
    }

    public void startUpFetch() {
        upFetching = true;
        adapter.setUpFetching(true);
    }

    public void setUpFetchEnable(boolean enable) {
        adapter.setUpFetchEnable(enable);
    }

    /**
     * The class's lessons are among the user's courses, which the app opens by its own link.
     */
    public void goToLesson(String identify) {
        NavigationUtils.openLink(activity, "gallelia://my_course_list", false, false);
    }

    public void destroy() {
        adapter.setUpFetchListener(null);
        adapter.setOnItemChildClickListener(null);
        adapter.setOnItemChildLongClickListener(null);
        activity = null;
    }

    private class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {

        MessageAdapter() {
            super(new ArrayList<>());
        }

        @Override
        protected int getDefItemViewType(int position) {
            Message message = getItem(position);
            if (message instanceof VoiceMessage) {
                return R.layout.item_voice_message;
            } else if (message instanceof ImageMessage || message instanceof CustomImageMessage) {
                return R.layout.item_image_message;
            } else if (message instanceof CustomLinkMessage) {
                return R.layout.item_link_message;
            } else if (message instanceof CustomStudyRankMessage) {
                return R.layout.item_study_rank_message;
            } else if (message instanceof CustomStudyNoticeMessage) {
                return R.layout.item_study_notice_message;
            } else if (message instanceof GroupTipMessage) {
                return R.layout.item_group_tip_message;
            }
            // text and anything else shown by its summary
            return R.layout.item_text_message;
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            return createBaseViewHolder(parent, viewType);
        }

        /**
         * Rows of binding layouts carry their binding, which the messages bind themselves.
         */
        @Override
        protected View getItemView(int layoutResId, ViewGroup parent) {
            if (layoutResId == R.layout.item_group_tip_message) {
                return super.getItemView(layoutResId, parent);
            }
            ViewDataBinding rowBinding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
            View view = rowBinding.getRoot();
            view.setTag(R.id.BaseQuickAdapter_databinding_support, rowBinding);
            return view;
        }

        @Override
        protected void convert(BaseViewHolder helper, Message item) {
            if (activity == null) {
                return;
            }
            // own messages sit on the right
            helper.itemView.setLayoutDirection(item.isSelf() ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            if (item instanceof TextMessage) {
                ((TextMessage) item).bindView(identify, helper, activity, null);
            } else {
                item.bindView(identify, helper, activity);
            }
            if (helper.getView(R.id.chat_room_error) != null) {
                helper.setGone(R.id.chat_room_error, item.getMessage().status() == TIMMessageStatus.SendFail);
            }
        }
    }
}
