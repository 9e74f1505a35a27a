/*
 * Shows the conversation list in a vertical RecyclerView bound to a view model obtained through
 * MainActivity for the hosting activity. The adapter is built with this fragment, which acts as
 * the click listener, and each click is handled by the type of the clicked view's tag. The list
 * redraws when the view model's live data posts true, and the data is reloaded each time the
 * fragment resumes.
 */
package cn.gallelia.android.message.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.gallelia.android.databinding.ConversationListBinding;
import app.shared.im.conversation.ConversationListVM;

import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.message.view.ChatRoomActivity;
import cn.gallelia.im.model.conversation.NetConversation;
import cn.gallelia.im.model.conversation.NormalConversation;
import cn.gallelia.im.model.conversation.OfflineConversation;

import com.tencent.imsdk.TIMConversationType;

/**
 * 会话列表
 */
public class ConversationListFragment extends Fragment implements View.OnClickListener {
    private ConversationListVM msgListVM;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public void onClick(View v) {
        // A tag that matches none of the three types below, including null, is ignored.
        Object tag = v.getTag();
        // Rows backed by a NetConversation do nothing on click.
        if (tag instanceof NetConversation) {
            return;
        }
        if (tag instanceof OfflineConversation) {
            // Offline rows leave the response to the view model.
            msgListVM.onOfflineConversationClick();
            return;
        }

        if (tag instanceof NormalConversation) {
            NormalConversation normalConversation = (NormalConversation) tag;
            String id = normalConversation.getIdentify();
            TIMConversationType type = normalConversation.getType();
            // Opens the chat screen with the conversation's identifier, display name and
            // conversation type.
            ChatRoomActivity.start(getContext(), id, normalConversation.getName(), type);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, before onCreateView reads it, so the binding and observer below
        // never see null.
        msgListVM = MainActivity.obtainMsgListVM(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ConversationListBinding listBinding = ConversationListBinding.inflate(inflater, container, false);
        listBinding.setVm(msgListVM);
        listBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        final ConversationAdapter adapter = new ConversationAdapter(this);
        listBinding.recyclerView.setAdapter(adapter);
        //监听消息列表变化刷新
        msgListVM.getLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Boolean.TRUE.equals also handles a null value, so false or null posts leave the
                // list as it is. Observing with the view lifecycle owner drops the observer when
                // the view is destroyed, so a rebuilt view does not stack observers.
                if (Boolean.TRUE.equals(aBoolean)) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        return listBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the data on every resume, not just the first one.
        msgListVM.refresh();
    }
}
