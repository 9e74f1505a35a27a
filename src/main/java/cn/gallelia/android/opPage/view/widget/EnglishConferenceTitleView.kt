/*
 * Treats whatever text is set as a rank number and wraps it in a fixed vote-ranking sentence,
 * styling the leading heading bold and dark and the rest grey at half size.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView

class EnglishConferenceTitleView @JvmOverloads constructor(cxt: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(cxt, attributeSet, defStyleAttr) {
    override fun setText(text: CharSequence?, type: BufferType?) {
        // TextView's constructor also calls setText, so even an empty view shows the sentence. The
        // spans assume this template: indices 0 to 5 are the six-character heading, and index 6,
        // the first of the two spaces, stays unstyled.
        val mutableText = SpannableStringBuilder("人气直通榜单  投票排名Top${text}的选手将直通本选区决选")
        mutableText.setSpan(ForegroundColorSpan(Color.parseColor("#FF333333")), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mutableText.setSpan(StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        mutableText.setSpan(ForegroundColorSpan(Color.parseColor("#FF999999")), 7, mutableText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mutableText.setSpan(StyleSpan(Typeface.NORMAL), 7, mutableText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mutableText.setSpan(RelativeSizeSpan(0.5f), 7, mutableText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        super.setText(mutableText, type)
    }
}
