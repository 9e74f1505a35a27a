/*
 * Converts between the chat SDK's text messages and on-screen text. getString writes each face
 * element into a SpannableStringBuilder as the decimal digits of its index, covered by an
 * ImageSpan of the scaled emoticon image. The Editable constructor reverses this: it parses the
 * digits under each ImageSpan back into a face index and splits the text around them into text
 * elements. getSummary gives a plain-string form that uses each face's stored data bytes instead
 * of an image, and bindView shows that summary in the list row.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.TextMessageBinding;

import cn.gallelia.common.view.textview.QMUILinkTextView;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.im.util.EmoticonTable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class TextMessage extends Message {

    /**
     * 初始化
     */
    TextMessage(TIMMessage message) {
        // Wraps a message received from the SDK; elements are read from it on demand when
        // summarised.
        this.message = message;
    }

    /**
     * 将消息元素转换为可显示的文本，表情元素显示为图片
     */
    public static SpannableStringBuilder getString(List<TIMElem> list, Context context) {
        // Elements are appended in list order; types other than Text and Face add nothing, and an
        // empty list gives an empty builder.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0, size = list.size(); i < size; ++i) {
            switch (list.get(i).getType()) {
                case Text:
                    builder.append(((TIMTextElem) list.get(i)).getText());
                    break;
                case Face:
                    TIMFaceElem faceElem = (TIMFaceElem) list.get(i);
                    // start marks where this face's placeholder digits begin, so the span covers
                    // exactly those digits.
                    int start = builder.length();
                    InputStream inputStream = null;
                    try {
                        // The image file is chosen by the face index, e.g. index 7 opens
                        // emoticon/7.gif from the app assets; an IOException is printed and the
                        // face is left out of the result.
                        inputStream = context.getAssets().open(String.format(Locale.getDefault(),
                                "emoticon/%d.gif", faceElem.getIndex()));
                        if (null == inputStream) {
                            break;
                        }
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Matrix matrix = new Matrix();
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Doubles both sides, so a 20x20 image becomes 40x40.
                        matrix.postScale(2, 2); // 长和宽放大缩小的比例
                        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                                true);
                        ImageSpan imageSpan = new ImageSpan(context, resizeBmp,
                                ImageSpan.ALIGN_BASELINE);
                        // The index digits are the text under the image; for index 12 the text
                        // "12" is appended and the span runs from start to start+2, which the
                        // Editable constructor parses back into 12.
                        builder.append(String.valueOf(faceElem.getIndex()));
                        builder.setSpan(imageSpan, start,
                                start + String.valueOf(faceElem.getIndex()).length(),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        return builder;
    }

    /**
     * 排序
     */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] imageSpans) {
        // Copies the array into a list and sorts it by each span's start position in editInput,
        // earliest first, so the constructor can walk the input left to right.
        List<ImageSpan> spans = new ArrayList<>();
        spans.addAll(Arrays.asList(imageSpans));
        Collections.sort(spans, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                int start1 = editInput.getSpanStart(lhs);
                int start2 = editInput.getSpanStart(rhs);
                return start1 - start2;
            }
        });
        return spans;
    }

    public void bindView(String conversationId, @NonNull final BaseViewHolder helper,
            @NonNull final Activity activity, QMUILinkTextView.OnLinkClickListener onLinkClickListener) {
        super.bindView(conversationId, helper, activity);
        // The adapter stores the data binding as a tag on the row view; rows whose binding is not
        // a TextMessageBinding get only the base binding.
        ViewDataBinding dataBinding = (ViewDataBinding) helper.itemView
                .getTag(R.id.BaseQuickAdapter_databinding_support);
        if (dataBinding instanceof TextMessageBinding) {
            TextMessageBinding textBingding = (TextMessageBinding) dataBinding;
            textBingding.setMessage(this);
            helper.addOnLongClickListener(R.id.tv_message);
            textBingding.tvMessage.setOnLinkClickListener(onLinkClickListener);
            // Link and body colours depend on whether this user sent the message.
            textBingding.tvMessage.setLinkTextColor(FrameworkApplication.Companion.getInstance().getResources()
                    .getColorStateList(
                            isSelf() ? R.color.bw_chat_room_link_self_text_color : R.color.bw_chat_room_link_text_color));
            textBingding.tvMessage.setTextColor(
                    activity.getResources().getColor(isSelf() ? R.color.white : R.color.bw_303030));
            // The row shows the plain summary, so faces appear as their data text rather than as
            // images.
            helper.setText(R.id.tv_message, getSummary());
        }
    }

    @Override
    @NonNull
    public String getSummary() {
        // A revoked message shows the revoke summary instead of its content.
        String revMsg = getRevokeSummary();
        if (revMsg != null) {
            return revMsg;
        }
        StringBuilder summary = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            switch (message.getElement(i).getType()) {
                case Text:
                    summary.append(((TIMTextElem) message.getElement(i)).getText());
                    break;
                case Face:
                    // A face contributes its data bytes decoded as UTF-8, the same encoding the
                    // Editable constructor uses when storing the EmoticonTable entry; a face
                    // without data adds nothing.
                    byte[] data = ((TIMFaceElem) message.getElement(i)).getData();
                    if (data != null) {
                        summary.append(
                                new String(data, Charset.forName("UTF-8")));
                    }
                    break;
                default:
                    break;
            }
        }
        return summary.toString();
    }

    @Override
    public void save() {

    }

    /**
     * Rebuilds a message from a saved draft, adding its elements in the draft's order.
     */
    public TextMessage(TIMMessageDraft draft) {
        this.message = new TIMMessage();
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    /**
     * 由输入框内容构造消息，表情图片转换为表情元素
     */
    public TextMessage(Editable editInput) {
        this.message = new TIMMessage();
        final int length = editInput.length();
        // Each ImageSpan marks one face; the plain text between faces becomes text elements.
        ImageSpan[] imageSpans = editInput.getSpans(0, length, ImageSpan.class);
        int curIndex = 0;
        for (ImageSpan span : sortByIndex(editInput, imageSpans)) {
            int start = editInput.getSpanStart(span);
            int end = editInput.getSpanEnd(span);

            // Text between the previous face (or the start of input) and this one becomes its own
            // element; adjacent faces add no empty text element.
            if (curIndex < start) {
                TIMTextElem textElem = new TIMTextElem();
                textElem.setText(editInput.subSequence(curIndex, start).toString());
                message.addElement(textElem);
            }

            TIMFaceElem faceElem = new TIMFaceElem();
            // The spanned text must be decimal digits, as getString writes them; any other text
            // makes parseInt throw NumberFormatException.
            int faceIndex = Integer.parseInt(editInput.subSequence(start, end).toString());
            faceElem.setIndex(faceIndex);
            // An index outside the table gets no data, so getSummary leaves that face out.
            if (faceIndex < EmoticonTable.emoticons.length) {
                faceElem.setData(EmoticonTable.emoticons[faceIndex].getBytes(Charset.forName("UTF-8")));

            }
            message.addElement(faceElem);
            curIndex = end;
        }

        // Adds the text after the last face. For example, "ab" plus face "5" at 2..3 plus "c"
        // yields text "ab", face 5, text "c". With no spans the whole input becomes one text
        // element, and empty input adds no elements.
        if (curIndex < editInput.length()) {
            TIMTextElem textElem = new TIMTextElem();
            textElem.setText(editInput.subSequence(curIndex, editInput.length()).toString());
            message.addElement(textElem);
        }
    }
}
