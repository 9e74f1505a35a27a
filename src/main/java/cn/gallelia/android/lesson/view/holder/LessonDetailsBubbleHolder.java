/*
 * Builds a bubble block from an element's parsed data, where the style type decides what appears.
 * Title and subtitle visibility is set first. Then the content strings are added as child views of
 * one container, either as plain styled text views or as numbered rows inflated from a layout. The
 * container is emptied at the start of every bind, so the holder can be rebound to a new element
 * without keeping old rows.
 */
package cn.gallelia.android.lesson.view.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.common.widget.textview.CenterTextView;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.StringUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 带气泡
 */

public class LessonDetailsBubbleHolder extends BaseLessonDetailsHolder<Element> {
    private LinearLayoutCompat mLlTextinfo;
    private TextView mTVSubTitle;
    private TextView mTVTitle;
    private View mViewTitle;
    //内容文字颜色
    private int mContentTextColor;

    public LessonDetailsBubbleHolder(View itemView) {
        mLlTextinfo = itemView.findViewById(R.id.ll_textinfo);
        mViewTitle = itemView.findViewById(R.id.ll_title);
        mTVTitle = itemView.findViewById(R.id.tv_title);
        mTVSubTitle = itemView.findViewById(R.id.tv_subtitle);
        // Opaque grey in ARGB, applied only to the plain text views made by addSimpleList.
        mContentTextColor = 0xFF666666;
    }

    /**
     * 类型1和5以外的带编号列表
     */
    private void addNumberedList(Context context, Element.ParsedBean parsedBean) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < parsedBean.getContent().size(); i++) {
            // Empty entries are skipped, but the badge still uses the original index. For example,
            // ["a", "", "b"] shows rows numbered 1 and 3.
            if (StringUtils.isEmpty(parsedBean.getContent().get(i))) {// 过滤空的内容
                continue;
            }

            // Inflating with a null parent ignores the layout params of the XML root, so the
            // container gives each row its own default params when addView runs.
            View view = inflater.inflate(R.layout.bw_lessondetails_dialogue_info, null);
            CenterTextView tvNumber = view.findViewById(R.id.tv_number);
            tvNumber.setText(String.valueOf(i + 1));
            TextView tvContent = view.findViewById(R.id.tv_text);
            LessonUtils.applyLessonFont(tvContent);
            tvContent.setText(parsedBean.getContent().get(i));

            mLlTextinfo.addView(view);
        }
    }

    /**
     * 类型1和5的列表
     */
    private void addSimpleList(Context context, Element.ParsedBean parsedBean) {
        for (String content : parsedBean.getContent()) {
            TextView tvContent = new TextView(context);
            LessonUtils.applyLessonFont(tvContent);
            tvContent.setText(content);
            // getDimension returns pixels, so the unit has to be PX to avoid scaling the size a
            // second time.
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.bw_lesson_content_textsize));
            tvContent.setTextColor(mContentTextColor);
            tvContent.setLineSpacing(0, 1.1f);
            mLlTextinfo.addView(tvContent);
        }
    }

    /**
     * 设置小标题布局
     */
    private void setSubTitleLayout(RxAppCompatActivity activity, Element.ParsedBean parsedBean, int styleType) {
        String subTitle = parsedBean.getSubTitle();
        // The subtitle is shown only for style 4 with non-empty text, and is hidden in every other
        // case.
        if (styleType == 4 && !StringUtils.isEmpty(subTitle)) {
            mTVSubTitle.setVisibility(View.VISIBLE);
            mTVSubTitle.setText(subTitle);
        } else {
            mTVSubTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置标题布局
     */
    private void setTitleLayout(RxAppCompatActivity activity, Element.ParsedBean parsedBean, int styleType) {
        String title = parsedBean.getTitle();
        // The title row is shown only for styles 3 and 4 with a non-empty title. For example,
        // style 3 with title "Intro" shows it, while style 1 always hides it.
        if ((styleType != 3 && styleType != 4) || StringUtils.isEmpty(title)) {
            mViewTitle.setVisibility(View.GONE);
        } else {
            mViewTitle.setVisibility(View.VISIBLE);
            mTVTitle.setText(title);
        }
    }

    @Override
    public void initView(final RxAppCompatActivity activity, Element element) {
        Element.ParsedBean parsedBean = element.getParsed();
        // Children from a previous bind must be removed before rebuilding, because both list
        // builders only append.
        mLlTextinfo.removeAllViews();
        int styleType = parsedBean.getStyleType();
        setTitleLayout(activity, parsedBean, styleType);
        setSubTitleLayout(activity, parsedBean, styleType);
        // The return happens after the title and subtitle are set, so they still update when there
        // is no content.
        if (CollectionUtil.collectionIsEmpty(parsedBean.getContent())) {
            return;
        }
        // Styles 1 and 5 get plain unnumbered text, which does not skip empty strings. Every other
        // style gets numbered rows.
        if (styleType == 1 || styleType == 5) {
            addSimpleList(activity, parsedBean);
        } else {
            addNumberedList(activity, parsedBean);
        }
    }
}
