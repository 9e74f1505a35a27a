/*
 * Binds rows directly from the conversation list view model taken from the main activity and keeps
 * no copy of its own, so the item count and row contents follow that list. A change to the list
 * appears only after a notify call on this adapter. Each bind tags the row with its conversation
 * and makes the fragment the click listener, so the fragment reads the tapped conversation from
 * the tag.
 */
package cn.gallelia.android.message.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.im.conversation.ConversationListVM;

import cn.gallelia.android.R;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.im.model.conversation.Conversation;
import cn.gallelia.utils.TimeUtil;

import java.util.Date;

/**
 * Rows of the conversation list: avatar, name, time and summary of the last message, unread count.
 * A row carries its conversation as tag; taps go to the fragment.
 */
public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.Holder> {

    private final ConversationListFragment fragment;
    private final ConversationListVM listVM;

    public ConversationAdapter(ConversationListFragment fragment) {
        this.fragment = fragment;
        // Looked up once, when the adapter is built; every later bind and count reads this one
        // view model.
        this.listVM = MainActivity.obtainMsgListVM(fragment.getActivity());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Conversation conversation = listVM.getConversations().get(position);
        // The tag is how the fragment, acting as click listener, finds which conversation was
        // tapped.
        holder.itemView.setTag(conversation);
        holder.itemView.setOnClickListener(fragment);
        holder.name.setText(conversation.getName());
        holder.lastMessage.setText(conversation.getLastMessageSummary());
        long time = conversation.getLastMessageTime();
        // The time is in seconds and is multiplied to milliseconds for Date, so 90 becomes 90000.
        // A value of 0 or less shows an empty time.
        holder.time.setText(time > 0 ? TimeUtil.formatTimMsgTime(new Date(time * 1000L)) : "");
        long unread = conversation.getUnreadNum();
        // At 0 the badge is hidden, but the next line still sets its text, so a recycled row never
        // keeps an old count. Counts above 99 show as 99+.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // A nonzero local drawable id takes priority; otherwise the avatar URL is loaded into the
        // recycled view.
        if (conversation.getAvatar() != 0) {
            holder.avatar.setImageResource(conversation.getAvatar());
        } else {
            ImageLoader.loadRoundImage(fragment.getActivity(), holder.avatar, conversation.getAvatarUrl(), 0, 24);
        }
    }

    @Override
    public int getItemCount() {
        return listVM.getConversations().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView time;
        final TextView lastMessage;
        final TextView unread;

        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            name = itemView.findViewById(R.id.tv_name);
            time = itemView.findViewById(R.id.tv_time);
            lastMessage = itemView.findViewById(R.id.tv_last_message);
            unread = itemView.findViewById(R.id.tv_unread);
        }
    }
}
