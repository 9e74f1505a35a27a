/*
 * Builds a plain TextView as the menu item's action view, with no listener attached here.
 */
package cn.gallelia.android.note.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import cn.gallelia.android.R;

/**
 * 写笔记页右上角的 "发布" 按钮：菜单项的视图，点击和可用状态由页面设置，起始不可用。
 */
public class NotePostActionProvider extends ActionProvider {

    public NotePostActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        TextView post = new TextView(getContext());
        post.setText(R.string.notes_post);
        post.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels by the screen density, e.g. 36 px at density 3.0; the cast
        // drops any fraction.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        post.setPadding(padding, 0, padding, 0);
        post.setEnabled(false);
        return post;
    }
}
