package cn.fendavo.player.receiver;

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

/**
 * Turns media-button intents into play, pause, next and previous calls on a static AudioView.
 * Dedicated media keys act at once on key-up, but headset-hook presses are counted instead. The
 * first press starts an 800 ms timer, a second press within that window raises the count, and a
 * third cancels the timer and goes to the previous item. When the timer fires, a count of one
 * toggles playback and two skips to the next item, through a Handler so the action runs on the
 * Handler's looper thread and not on the Timer thread. The count and the pending task are static,
 * so presses seen by separate instances add up.
 */
public class BwMediaButtonReceiver extends BroadcastReceiver {
    /**
     * Static and shared by every instance; the no-argument constructor leaves it as it was last
     * set, and while it is null every action below does nothing.
     */
    public static AudioView audioView2 ;
    private Timer timer = null;
    private static MTask myTimer;
    /**
     * Presses counted in the current window: 0 when idle, 1 or 2 while the timer is pending.
     */
    private static int clickCount = 0;

    public BwMediaButtonReceiver(){
        // Each instance owns its own Timer thread, made a daemon so it does not keep the process
        // alive.
        timer = new Timer(true);
    }

    public BwMediaButtonReceiver(AudioView audioView2){
        timer = new Timer(true);
        BwMediaButtonReceiver.audioView2 = audioView2 ;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // If the extra holds no key event, getKeyCode throws, and the catch below logs it, so
            // the intent is ignored.
            final KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            try {
                int keyCode = event.getKeyCode();
                int action = event.getAction();
                switch (action) {
                    // Key-down is ignored, and acting only on key-up handles each physical press
                    // once.
                    case KeyEvent.ACTION_DOWN:
                        break;
                    case KeyEvent.ACTION_UP:
                        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {//当keyCode为“KEYCODE_HEADSETHOOK”时，表示点击了耳机按钮，但是手机上没有实体耳机按钮，手机上
                            //有无线蓝牙耳机控制按钮，无线耳机控制也归为这发送的消息中。
                            synchronized (BwMediaButtonReceiver.class) {
                            // The class lock makes this check and update atomic with respect to
                            // MTask, which reads and resets the same count on the Timer thread.
                            if (clickCount == 0) {
                                //若按键触发为单击
                                Log.e("BW","single click before " + clickCount);
                                clickCount++;
                                Log.e("BW","single click after " + clickCount);
                                //使用Timer定时器
                                //系统耳机按键会多次发送消息
                                //MTask（）利用Timer执行一个延迟0.8s的任务；
                                myTimer = new MTask();
                                // Example: presses at 0 ms and 500 ms leave the count at 2 when
                                // this fires at 800 ms, which gives next; a single press leaves 1,
                                // which gives a toggle.
                                timer.schedule(myTimer, 800);
                            } else if (clickCount == 1) {
                                //当间隔时间内连续按下耳机按钮时，执行该操作
                                Log.e("BW","double click before " + clickCount);
                                clickCount++;
                                Log.e("BW","double click after " + clickCount);
                            } else if (clickCount == 2) {
                                Log.e("BW","three click before " + clickCount);
                                // 当间隔时间内继续按下第三次，则执行该操作
                                clickCount = 0;
                                // Cancelling stops the pending task from running, and previous is
                                // called now instead of after the window closes.
                                myTimer.cancel();
                                previous();
                                Log.e("BW","three click after " + clickCount);
                            }
                            }
                        } else {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_MEDIA_STOP:
                                    pause();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_NEXT:
                                    next();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                    previous();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY:
                                    play();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                    pause();
                                    break;
                                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                    // Flips playback based on what the AudioView currently reports
                                    // through isPlaying.
                                    toggle(!isPlaying());
                                    break;
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Before Lollipop, aborting an ordered broadcast stops lower-priority receivers from also
        // handling the same button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && isOrderedBroadcast()) {
            abortBroadcast();
        }
    }


    //下一曲
    private void next() {
        if (audioView2 != null) {
            Log.e("BW","next");
            audioView2.next();
        }
    }


    //上一曲
    private void previous() {
        if (audioView2 != null) {
            Log.e("BW","previous");
            audioView2.previous();
        }
    }


    //暂停
    private void pause() {
        toggle(false);

    }

    //切换
    private void toggle(boolean play) {
        if (audioView2 != null) {
            Log.e("BW","toggle " +play);
            audioView2.togglePlayState(play);
        }
    }

    //播放
    private void play() {
        toggle(true);

    }

    /**
     * 自定义一个TimeTask类
     */
    private class MTask extends TimerTask {
        @Override
        public void run() {
            try {
                Log.e("BW","clickCount="+clickCount);
                synchronized (BwMediaButtonReceiver.class) {
                // A count of 1 or 2 goes to the Handler as message 1 or 2; any other value sends
                // nothing, and the count is reset to 0 either way for the next window.
                if (clickCount == 1) {
                    //单击播放或者暂停
                    mhHandler.sendEmptyMessage(1);
                } else if (clickCount == 2) {
                    //双击下一曲
                    mhHandler.sendEmptyMessage(2);
                }
                clickCount = 0;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 定义一个handler
     */
    Handler mhHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The count is cleared again on the Handler's thread before acting.
                clickCount = 0;

                toggle(!isPlaying());
            } else if (msg.what == 2) {
                clickCount = 0;
                next();
            }
        }
    };

    private boolean isPlaying(){
        // A missing AudioView counts as not playing.
        boolean isPlay = false ;
        if(audioView2 != null){
            isPlay =  audioView2.isPlaying();
        }
        return isPlay ;
    }

}
