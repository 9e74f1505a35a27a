/*
 * Binds a group block's name and description to a title and subtitle. The title is prefixed with
 * the group's position as a zero-padded number. A null block hides the whole panel, and empty
 * fields hide only their own view.
 */
package cn.gallelia.android.lesson.view.holder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.utils.ViewUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Locale;

/**
 * 带编号的分组标题
 */
public class LessonDetailsGroupHolder extends BaseLessonDetailsHolder<Blocks.BlockBean> {
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private View mPanelView;

    public LessonDetailsGroupHolder(View panelView) {
        mPanelView = panelView;
        mTvTitle = panelView.findViewById(R.id.tv_title);
        mTvSubtitle = panelView.findViewById(R.id.tv_subtitle);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(RxAppCompatActivity activity, Blocks.BlockBean bean) {
        // Only the null case sets the panel to GONE. Nothing here makes it visible again, so if
        // the holder is later bound to a non-null block, the panel keeps whatever visibility it
        // had.
        if (bean == null) {
            mPanelView.setVisibility(View.GONE);
            return;
        }
        String title = bean.getName();
        if (!TextUtils.isEmpty(title)) {
            ViewUtils.showView(mTvTitle);
            mTvTitle.setVisibility(View.VISIBLE);
            // For example, position 3 and name "Basics" give "03  Basics", with two spaces after
            // the number. Positions of 100 or more print all their digits.
            mTvTitle.setText(String.format(Locale.CHINA, "%02d  ", bean.getGroupPostion()) + title);
        } else {
            mTvTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bean.getDescription())) {
            ViewUtils.showView(mTvSubtitle);
            mTvSubtitle.setText(bean.getDescription());
        } else {
            mTvSubtitle.setVisibility(View.GONE);
        }
    }
}
