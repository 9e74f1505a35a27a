/*
 * Turns media-button key events into commands on a shared AudioView, counting only key-up events.
 * The next, previous, play, pause, stop and play/pause keys act at once. Headset-hook presses are
 * counted instead: the first press starts an 800 ms timer, and a third press inside that window
 * plays the previous track right away. Otherwise the timer task posts play/pause for one press, or
 * next for two, to a Handler. The click count, pending task and AudioView are static, so counting
 * carries across receiver instances.
 */
package cn.gallelia.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import cn.gallelia.player.audio.AudioView;

import java.util.Timer;
import java.util.TimerTask;

public class BwMediaButtonReceiver extends BroadcastReceiver {

    /**
     * Guarded by the class lock both in onReceive and in ClickTask, because the timer thread also
     * resets it.
     */
    private static int clickCount = 0;
    /**
     * Set by the one-argument constructor and read by every instance, including ones built with
     * the no-argument constructor.
     */
    public static AudioView audioView;
    /**
     * Kept so that a third press can cancel the timer before it fires a second action.
     */
    private static ClickTask pendingClickTask;
    /**
     * Each instance owns a daemon timer thread that runs ClickTask.
     */
    private Timer timer = null;

    public BwMediaButtonReceiver() {
        //必须要有一个无参的构造函数
        timer = new Timer(true);
    }

    public BwMediaButtonReceiver(AudioView av) {
        timer = new Timer(true);
        audioView = av;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String intentAction = intent.getAction();
        if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            try {
                //媒体键值
                int keyCode = event.getKeyCode();
                int action = event.getAction();
                // Ignoring key-down means each physical press is counted once.
                if (action != KeyEvent.ACTION_UP) {
                    return;
                }

                //通过点击次数判断单击、双击、三击
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        synchronized (BwMediaButtonReceiver.class) {
                        // Trace: the first press sets the count to 1 and schedules the task. A
                        // second press at 300 ms makes it 2, and when the task fires at 800 ms it
                        // posts message 2, so the next track plays.
                        if (clickCount == 0) {
                            Log.e("BW", "single click before " + clickCount);
                            clickCount++;
                            Log.e("BW", "single click after " + clickCount);
                            pendingClickTask = new ClickTask();
                            timer.schedule(pendingClickTask, 800);
                        } else if (clickCount == 1) {
                            Log.e("BW", "double click before " + clickCount);
                            clickCount++;
                            Log.e("BW", "double click after " + clickCount);
                        } else if (clickCount == 2) {
                            Log.e("BW", "three click before " + clickCount);
                            clickCount = 0;
                            pendingClickTask.cancel();
                            playPrevious();
                            Log.e("BW", "three click after " + clickCount);
                        }
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        playNext();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        playPrevious();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        togglePlay(false);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        togglePlay(true);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        togglePlay(false);
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        // With no AudioView, isPlaying is false and togglePlay does nothing.
                        togglePlay(!isPlaying());
                        break;
                }
            } catch (Exception e) {
                //一般异常不崩溃
                e.printStackTrace();
            }
        }

        //屏蔽广播的继续传递.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }

    /**
     * Hands the timer thread's decision to the thread that built this receiver; both outcomes also
     * reset the count.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                clickCount = 0;
                togglePlay(!isPlaying());
            } else if (msg.what == 2) {
                clickCount = 0;
                playNext();
            }
        }
    };

    private boolean isPlaying() {
        if (audioView != null) {
            return audioView.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Runs on the timer thread 800 ms after the first press. A count of 0 posts nothing, and the
     * count is cleared either way.
     */
    private class ClickTask extends TimerTask {
        @Override
        public void run() {
            try {
                Log.e("BW", "clickCount=" + clickCount);
                synchronized (BwMediaButtonReceiver.class) {
                if (clickCount == 1) {
                    handler.sendEmptyMessage(1);
                } else if (clickCount == 2) {
                    handler.sendEmptyMessage(2);
                }
                clickCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playPrevious() {
        if (audioView != null) {
            Log.e("BW", "previous");
            audioView.previous();
        }
    }

    private void togglePlay(boolean toggle) {
        if (audioView != null) {
            Log.e("BW", "toggle " + toggle);
            audioView.togglePlayState(toggle);
        }
    }

    private void playNext() {
        if (audioView != null) {
            Log.e("BW", "next");
            audioView.next();
        }
    }

}
