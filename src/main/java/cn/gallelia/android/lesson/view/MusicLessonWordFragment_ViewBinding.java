/*
 * Connects the five tappable views of the word page (cover, word, record, video and horn) to
 * MusicLessonWordFragment.onClick and releases them again. The constructor looks up each view by
 * id, failing if it is absent, and installs a debouncing listener that forwards the tapped view.
 * unbind clears every listener and reference and may run only once.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class MusicLessonWordFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value means the bindings have already been released.
     */
    private MusicLessonWordFragment target;
    private View coverView;
    private View wordView;
    private View recordView;
    private View videoView;
    private View hornView;

    @UiThread
    public MusicLessonWordFragment_ViewBinding(MusicLessonWordFragment target, View source) {
        this.target = target;
        // Each listener passes the view itself so onClick can switch on its id; the debouncing
        // base class drops rapid repeat taps.
        this.coverView = Utils.findRequiredView(source, R.id.cover, "method 'onClick'");
        this.coverView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.wordView = Utils.findRequiredView(source, R.id.ll_word, "method 'onClick'");
        this.wordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.recordView = Utils.findRequiredView(source, R.id.record, "method 'onClick'");
        this.recordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.videoView = Utils.findRequiredView(source, R.id.video, "method 'onClick'");
        this.videoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        this.hornView = Utils.findRequiredView(source, R.id.ll_horn, "method 'onClick'");
        this.hornView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call throws, so the owner must call unbind exactly once.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        this.coverView.setOnClickListener(null);
        this.coverView = null;
        this.wordView.setOnClickListener(null);
        this.wordView = null;
        this.recordView.setOnClickListener(null);
        this.recordView = null;
        this.videoView.setOnClickListener(null);
        this.videoView = null;
        this.hornView.setOnClickListener(null);
        this.hornView = null;
    }
}
