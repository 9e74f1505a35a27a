/*
 * Builds the chat's input row from the chat_input layout and routes its gestures to a ChatView.
 * The send button sends text, typing signals sending, the voice button toggles between text and
 * voice, and holding the voice panel records a voice message. Every ChatView call is skipped while
 * none has been set. setInputMode swaps which of the field and the voice panel is visible and
 * shows or hides the keyboard, while the optional VoiceSendingView only shows or clears the cancel
 * tip during a recording.
 */
package cn.gallelia.im.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.core.im.view.ChatView;

import cn.gallelia.android.R;

/**
 * The input panel of the chat: a text field with a send button, or a hold-to-talk bar that records a
 * voice message (sliding up out of the bar before lifting the finger cancels it).
 */
public class ChatInput extends LinearLayout {

    /**
     * NONE is the starting state; setInputMode hides the keyboard for it as for VOICE but keeps
     * the text field showing.
     */
    public enum InputMode {
        NONE, TEXT, VOICE
    }

    public interface InputListener {
        /**
         * The text field was touched and the keyboard is about to show.
         */
        void onKeyboardShow();
    }

    private final EditText editText;
    private final View voicePanel;
    private ChatView chatView;
    private VoiceSendingView voiceView;
    private InputListener keyBoardListener;
    /**
     * This is read only by the voice button's toggle, and the constructor never calls
     * setInputMode, so the initial views are as the layout inflates them.
     */
    private InputMode inputMode = InputMode.NONE;
    /**
     * True while the finger is above the voice panel during a recording; on release it decides
     * whether the recording is sent or cancelled.
     */
    private boolean voiceCanceled;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = findViewById(R.id.input);
        voicePanel = findViewById(R.id.voice_panel);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            if (chatView != null) {
                chatView.sendText();
            }
        });
        // From VOICE this goes to TEXT and brings up the keyboard; from NONE or TEXT it goes to
        // VOICE.
        findViewById(R.id.btn_voice).setOnClickListener(
                v -> setInputMode(inputMode == InputMode.VOICE ? InputMode.TEXT : InputMode.VOICE));
        // This only records the mode and notifies the listener, and it changes no visibility.
        // Returning false lets the EditText handle the touch itself, so it still gains focus and
        // shows the keyboard.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                inputMode = InputMode.TEXT;
                if (keyBoardListener != null) {
                    keyBoardListener.onKeyboardShow();
                }
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires for every change that leaves text in the field, including setText, so
                // setText with non-empty text also calls sending.
                if (chatView != null && s.length() > 0) {
                    chatView.sending();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        voicePanel.setOnTouchListener((v, event) -> onVoiceTouch(v, event));
    }

    private boolean onVoiceTouch(View v, MotionEvent event) {
        if (chatView == null) {
            // Without a ChatView the panel does not take the down event, so Android sends it no
            // move or up events for that gesture.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts uncancelled, so a cancel from the previous gesture does not
                // carry over.
                voiceCanceled = false;
                chatView.startSendVoice();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Above the bar the recording is let go of on release.
                boolean out = event.getY() < 0;
                // The tip is only changed when the state flips, not on every move event.
                if (out != voiceCanceled) {
                    voiceCanceled = out;
                    if (voiceView != null) {
                        if (out) {
                            voiceView.setCenterTipText(R.string.im_voice_release_to_cancel);
                        } else {
                            voiceView.reset();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (voiceCanceled) {
                    chatView.cancelSendVoice();
                } else {
                    chatView.endSendVoice();
                }
                return true;
            // A gesture taken away by the system always cancels, whatever voiceCanceled holds.
            case MotionEvent.ACTION_CANCEL:
                chatView.cancelSendVoice();
                return true;
            default:
                return false;
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Replaces the input text; showKeyboard also moves to text input with the keyboard up.
     */
    public void setText(String text, boolean showKeyboard) {
        editText.setText(text);
        // Placing the cursor after the new text means further typing continues at the end.
        editText.setSelection(editText.length());
        if (showKeyboard) {
            setInputMode(InputMode.TEXT);
        }
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setVoiceView(VoiceSendingView voiceView) {
        this.voiceView = voiceView;
    }

    public void setKeyBoardListener(InputListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    /**
     * NONE and VOICE put the keyboard away; TEXT focuses the field and shows it.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Exactly one of the field and the voice panel is visible, and the panel only in VOICE.
        editText.setVisibility(mode == InputMode.VOICE ? GONE : VISIBLE);
        voicePanel.setVisibility(mode == InputMode.VOICE ? VISIBLE : GONE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            // The listener is told before the keyboard is requested, in the same order as a touch
            // on the field.
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardShow();
            }
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            editText.clearFocus();
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
