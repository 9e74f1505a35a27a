/*
 * Chat screen for one IM conversation. setUpData reads the id, title and type from the launching
 * Intent. It then builds a MessagePresenter, which renders the list in the binding, and a
 * ChatPresenter, which sends, loads and drafts through the IM conversation. This activity is the
 * callback target of ChatInput and of the ChatView interface. Input goes out through sendText and
 * the voice methods to ChatPresenter.sendMessage, and messages coming back arrive in showMessage
 * for MessagePresenter. setUpView must create softKeyBoardManager before the deferred idle
 * callback in setUpData dereferences it.
 */
package cn.gallelia.android.message.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import app.core.im.presenter.ChatPresenter;
import app.core.im.view.ChatView;
import cn.gallelia.android.databinding.AcChatroomBinding;
import app.core.main.message.presenter.MessagePresenter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.utils.NavigationUtils;
import cn.gallelia.android.view.popup.CopyPopupWindow;
import cn.gallelia.android.view.popup.MessageMenu;
import cn.gallelia.common.utils.keyboard.SoftKeyBroadManager;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.common.view.popuwindow.CommonDialogFragment;
import cn.gallelia.im.model.message.Message;
import cn.gallelia.im.model.message.TextMessage;
import cn.gallelia.im.model.message.VoiceMessage;
import cn.gallelia.im.ui.ChatInput;
import cn.gallelia.im.ui.VoiceSendingView;
import cn.gallelia.im.util.AudioPlayer;
import cn.gallelia.im.util.RecorderUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public class ChatRoomActivity extends BwBaseToolBarActivity<AcChatroomBinding> implements ChatView,
    BaseQuickAdapter.UpFetchListener, View.OnClickListener, SoftKeyBroadManager.KeyBoardListener,
    ChatInput.InputListener {

  /**
   * Intent extra keys written by start and read back in setUpData.
   */
  public static final String CHAT_IDENTIFY = "chat_identify";
  public static final String CHAT_NAME = "chat_name";
  public static final String CHAT_TYPE = "chat_type";
  private MessagePresenter messagePresenter;
  private ChatPresenter imConversation;
  private ChatInput chatInput;
  private VoiceSendingView voiceSendingView;
  private String chatIdentify;
  private MessageMenu messageMenu;
  private CopyPopupWindow copyPopupWindow;
  private CommonDialogFragment reSendDialog;
  private SoftKeyBroadManager softKeyBoardManager;
  /**
   * Set in onKeyboardShow and read in onKeyboardChange; true when the list could not scroll
   * further down, that is, the last item was showing.
   */
  private boolean atBottom;
  /**
   * Created with the application context when the activity is constructed, so the recorder exists
   * before any view setup.
   */
  private RecorderUtil recorderUtil = new RecorderUtil(BwApplication.getInstance());

  /**
   * @param activity context
   * @param chatIdentify im 会话ID
   * @param chatType 会话类型
   *
   * 用于在外部启动相关聊天页面
   */
  public static void start(Context activity, String chatIdentify, String chatName, TIMConversationType chatType) {
    Intent intent = new Intent(activity, ChatRoomActivity.class);
    intent.putExtra(CHAT_IDENTIFY, chatIdentify);
    intent.putExtra(CHAT_NAME, chatName);
    // The conversation type goes in as a Serializable extra and setUpData reads it back with
    // getSerializableExtra and a cast.
    intent.putExtra(CHAT_TYPE, chatType);
    activity.startActivity(intent);
  }

  @Override
  protected void DestroyViewAndThing() {
    // Releases the popups, detaches the dialog's click listener and unhooks the keyboard listener,
    // so none of them keeps a reference back to this activity.
    super.DestroyViewAndThing();
    if (null != messageMenu) {
      messageMenu.release();
      messageMenu = null;
    }
    if (null != reSendDialog) {
      reSendDialog.setClickListener(null);
      reSendDialog = null;
    }
    if (null != copyPopupWindow) {
      copyPopupWindow.release();
      copyPopupWindow = null;
    }
    softKeyBoardManager.setKeyBoardListener(null);
    softKeyBoardManager = null;
  }

  public void atSomeone() {
    Intent atIntent = new Intent(this, AtListActivity.class);
    atIntent.putExtra("param_group_id", chatIdentify);
    startActivityForResult(atIntent, 101);
  }

  @Override
  public void cancelSendVoice() {
    voiceSendingView.stopCountDown();
    voiceSendingView.stopAnimation();
    recorderUtil.stopRecording();
    voiceSendingView.reset();
    voiceSendingView.setVisibility(View.GONE);
  }

  @Override
  public void clearAllMessage() {
    if (messagePresenter != null) {
      messagePresenter.clearMessages();
    }
  }

  @Override
  public void endSendVoice() {
    voiceSendingView.stopCountDown();
    voiceSendingView.stopAnimation();
    recorderUtil.stopRecording();
    if (recorderUtil.getTimeInterval() < 1) {
      voiceSendingView.setCenterTipText(R.string.chat_audio_too_short);
      voiceSendingView.setCenterMicrophone(R.drawable.ic_voice_exclamation);
      // The warning stays on screen for 1000 ms before the main handler hides the view.
      BwApplication.getMainHandler()
          .postDelayed(new Runnable() {
            @Override
            public void run() {
              voiceSendingView.setVisibility(View.GONE);
            }
          }, 1000);
    } else if (recorderUtil.getTimeInterval() > 60) {
      voiceSendingView.setCenterTipText(R.string.chat_audio_too_long);
      voiceSendingView.setCenterMicrophone(R.drawable.ic_voice_exclamation);
      BwApplication.getMainHandler()
          .postDelayed(new Runnable() {
            @Override
            public void run() {
              voiceSendingView.setVisibility(View.GONE);
            }
          }, 1000);
    } else {
      voiceSendingView.setVisibility(View.GONE);
      // Wraps the length and the recorded file path; getMessage gives the TIMMessage that
      // ChatPresenter sends.
      Message message = new VoiceMessage(recorderUtil.getTimeInterval(), recorderUtil.getFilePath());
      imConversation.sendMessage(message.getMessage());
      AppStatistics.sendIMMessage(this, chatIdentify, "语音");
    }
  }

  @Override
  public void onClick(View v) {
    // Dispatches on the three ids that setUpView registers; any other view falls to default and
    // does nothing.
    switch (v.getId()) {
      case R.id.iv_break:
        finish();
        break;
      case R.id.iv_class_info:
        NavigationUtils.toClassInfo(v.getContext(), chatIdentify);
        AppStatistics.onImClick(v.getContext(), chatIdentify, "班级信息");
        break;
      case R.id.tv_gotoLesson:
        messagePresenter.goToLesson(chatIdentify);
        AppStatistics.onImClick(v.getContext(), chatIdentify, "去上课");
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the conversation presenter and destroys the message presenter after the base teardown,
    // then records leaving the group.
    imConversation.stop();
    messagePresenter.destroy();
    AppStatistics.exitIMGroup(this, chatIdentify);
  }

  @Override
  public void onKeyboardChange(boolean isShow, int keyboardHeightl) {
    // Works only if onKeyboardShow has already recorded atBottom. When the list was at its end
    // before the keyboard opened, this jumps to the last adapter position so the newest message
    // stays in view.
    if (isShow && atBottom) {
      bindingView.rvMessage.scrollToPosition(bindingView.rvMessage.getAdapter().getItemCount() - 1);
    }
  }

  @Override
  public void onKeyboardShow() {
    // canScrollVertically(1) is false when no more content lies below, which means the list is at
    // its bottom.
    atBottom = !bindingView.rvMessage.canScrollVertically(1);
  }

  @Override
  protected void onPause() {
    super.onPause();
    //更新草稿
    if (chatInput.getText().length() > 0) {
      Message message = new TextMessage(chatInput.getText());
      imConversation.saveDraft(message.getMessage());
    } else {
      imConversation.saveDraft(null);
    }
    imConversation.readMessages();
    AudioPlayer.getInstance().stop();
  }

  @Override
  public void onRetryLoad() {
    super.onRetryLoad();
    showContentView();
    // Passes null as the anchor, the same value onUpFetch uses when the list holds no messages.
    imConversation.loadMessages(null);
  }

  @Override
  public void onSendMessageFail(int code, String desc, TIMMessage message) {
    if (messagePresenter == null) {
      return;
    }
    messagePresenter.onSendMessageFail(code, desc, message);
  }

  public void onSendMessageSuccess(TIMMessage message) {

  }

  @Override
  public void onUpFetch() {
    // Up-fetch is switched off before the request is issued, so the adapter cannot start another
    // pull while it stays off. The load is anchored on the oldest message in the list, or null if
    // there is none.
    messagePresenter.startUpFetch();
    messagePresenter.setUpFetchEnable(false);

    Message message = messagePresenter.getFirstMessage();
    imConversation.loadMessages(message != null ? message.getMessage() : null);
  }

  @Override
  public void sendFile() {

  }

  @Override
  public void sendImage() {

  }

  @Override
  public void sendPhoto() {

  }

  @Override
  public void sendText() {
    Editable content = chatInput.getText();
    // Null input and whitespace-only input are ignored. The trim applies only to this check, so "
    // hi " is sent with its spaces.
    if (content == null || TextUtils.isEmpty(content.toString().trim())) {
      return;
    }
    Message message = new TextMessage(content);
    imConversation.sendMessage(message.getMessage());
    // The input is cleared only after the message has been handed to ChatPresenter.
    chatInput.setText("", false);
    AppStatistics.sendIMMessage(this, chatIdentify, "文字");
  }

  @Override
  protected void setUpData(Bundle bundle) {
    super.setUpData(bundle);
    // Everything depends on the Intent. Without it, no presenter is created and chatIdentify stays
    // null.
    if (getIntent() != null) {
      chatIdentify = getIntent().getStringExtra(CHAT_IDENTIFY);
      bindingView.tvTitle.setText(getIntent().getStringExtra(CHAT_NAME));
      TIMConversationType chatType =
          (TIMConversationType) getIntent().getSerializableExtra(CHAT_TYPE);

      //消息加载
      messagePresenter = new MessagePresenter(this, chatIdentify, bindingView);
      //会话加载
      imConversation = new ChatPresenter(this, chatIdentify, chatType);
      // The conversation is started right after both presenters exist, so its callbacks into
      // showMessage find messagePresenter already set.
      imConversation.start();

      // register the keyboard listener once the main thread is idle
      Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
          // Removing itself and returning false both end the handler, so it runs exactly once. It
          // then hooks up the keyboard listener and initialises the message presenter.
          Looper.myQueue().removeIdleHandler(this);
          ChatRoomActivity.this.softKeyBoardManager.setKeyBoardListener(ChatRoomActivity.this);
          messagePresenter.init();
          return false;
        }
      });

      AppStatistics.enterIMGroup(this, chatIdentify);
    }
  }

  @Override
  protected void setUpView(int savedInstanceState) {
    super.setUpView(savedInstanceState);
    bindingView.ivBreak.setOnClickListener(this);
    bindingView.ivClassInfo.setOnClickListener(this);
    bindingView.tvGotoLesson.setOnClickListener(this);
    voiceSendingView = (VoiceSendingView) findViewById(R.id.voice_sending);

    chatInput = (ChatInput) findViewById(R.id.input_panel);
    chatInput.setChatView(this);
    chatInput.setVoiceView(voiceSendingView);
    chatInput.setKeyBoardListener(this);
    bindingView.rvMessage.setLayoutManager(new LinearLayoutManagerWithoutScroll(this));
    // A touch-down on the list collapses the input panel. Returning false leaves the event to the
    // RecyclerView, so scrolling and item clicks still work.
    bindingView.rvMessage.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          chatInput.setInputMode(ChatInput.InputMode.NONE);
        }
        return false;
      }
    });

    softKeyBoardManager = new SoftKeyBroadManager(this);
  }

  public void showCopyPopupWindow(View root, String msgContent) {
    // The popup is created once. Its Y offset comes from the list's screen position at that first
    // call and is not updated on later shows.
    if (copyPopupWindow == null) {
      copyPopupWindow = new CopyPopupWindow(this);
      int[] location = new int[2];
      bindingView.rvMessage.getLocationOnScreen(location);
      copyPopupWindow.setOffsetY(location[1]);
    }
    copyPopupWindow.show(root, msgContent);
  }

  @Override
  public void showDraft(TIMMessageDraft draft) {
    // Appends the draft text to what the input already holds; it does not replace it.
    chatInput.getText().append(TextMessage.getString(draft.getElems(), this));
  }

  @Override
  public void showMessage(TIMMessage message) {
    messagePresenter.showMessage(message);
  }

  public void showReSendDialog(final Message message) {
    // The dialog is built once, but the listener is replaced on every call, so OK always acts on
    // the message passed most recently.
    if (reSendDialog == null) {
      reSendDialog =
          new CommonDialogFragment.Builder().setTips("重新发送该消息?")
              .setCancelColor(getResources().getColor(R.color.bw_999999)).setTouchOutside(false)
              .build();
    }
    reSendDialog.setClickListener(new CommonDialogFragment.DialogClickListener() {
      @Override
      public void BtOkClick(int from) {
        // The failed entry is removed from the list before the resend, and the send adds it back.
        // Only text messages are counted in statistics here.
        messagePresenter.removeMessage(message);
        imConversation.sendMessage(message.getMessage());
        if (message instanceof TextMessage) {
          AppStatistics.sendIMMessage(ChatRoomActivity.this, chatIdentify, "文字");
        }
      }

      @Override
      public void cancelClick(int from) {

      }
    });
    reSendDialog.showDialog(getSupportFragmentManager());
  }

  @Override
  public void showRevokeMessage(TIMMessageLocator locator) {

  }

  public void showToast(String info) {

  }

  @Override
  public void startSendVoice() {
    // 60 * 1000 = 60000 is passed as the countdown length. Recording starts after the view is
    // shown and animating.
    voiceSendingView.startCountDown(60 * 1000);
    voiceSendingView.setVisibility(View.VISIBLE);
    voiceSendingView.startAnimation();
    recorderUtil.startRecording();
  }

  @Override
  public void videoAction() {

  }

  @Override
  public void sending() {

  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.ac_chatroom;
  }

  @Override
  public boolean isShowToolBar() {
    return false;
  }

  @Override
  public void showMessage(List<TIMMessage> messages) {
    messagePresenter.showMessages(messages);
  }

  public void sendVideo(String videoPath) {
  }

}
