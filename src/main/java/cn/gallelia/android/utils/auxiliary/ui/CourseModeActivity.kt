/*
 * Settings screen with three rows for choosing the course-list style: list, map or default. In
 * onCreate it wires each row's clicks to this activity and highlights the row for the stored
 * style. A click saves the matching CourseListUIStyle first and then updates the highlight, so the
 * stored value and the display agree. The toolbar's navigation button closes the screen.
 */
package cn.gallelia.android.utils.auxiliary.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import cn.gallelia.android.R
import cn.gallelia.android.course3.model.bean.CourseListUIStyle
import cn.gallelia.android.course3.model.bean.getCourseListUIStyle
import cn.gallelia.android.course3.model.bean.saveCourseListUIStyle
import cn.gallelia.framework.ui.base.BaseActivity

class CourseModeActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These findViewById calls depend on the content view already being set when
        // super.onCreate returns.
        findViewById<LinearLayout>(R.id.modeList).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.modeMap).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.modeDefault).setOnClickListener(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        // Restores the highlight from the saved style so that the screen opens showing the current
        // choice.
        updateModeSelection(getCourseListUIStyle())
    }

    override fun getLayout() = R.layout.ac_coursemode

    override fun onClick(v: View?) {
        if (v == null) return
        // Compares the clicked view against the same three rows looked up again. A view that
        // matches none of them does nothing.
        when (v) {
            findViewById<LinearLayout>(R.id.modeList) -> {
                saveCourseListUIStyle(CourseListUIStyle.LIST)
                updateModeSelection(CourseListUIStyle.LIST)
            }
            findViewById<LinearLayout>(R.id.modeMap) -> {
                saveCourseListUIStyle(CourseListUIStyle.MAP)
                updateModeSelection(CourseListUIStyle.MAP)
            }
            findViewById<LinearLayout>(R.id.modeDefault) -> {
                saveCourseListUIStyle(CourseListUIStyle.DEFAULT)
                updateModeSelection(CourseListUIStyle.DEFAULT)
            }
        }
    }

    /**
     * Sets all three flags on every call, so the previous choice is always cleared. Example: MAP
     * sets list to false, map to true and default to false.
     */
    private fun updateModeSelection(mode: CourseListUIStyle) {
        when (mode) {
            CourseListUIStyle.LIST -> {
                findViewById<LinearLayout>(R.id.modeList).isSelected = true
                findViewById<LinearLayout>(R.id.modeMap).isSelected = false
                findViewById<LinearLayout>(R.id.modeDefault).isSelected = false
            }
            CourseListUIStyle.MAP -> {

                findViewById<LinearLayout>(R.id.modeList).isSelected = false
                findViewById<LinearLayout>(R.id.modeMap).isSelected = true
                findViewById<LinearLayout>(R.id.modeDefault).isSelected = false
            }
            CourseListUIStyle.DEFAULT -> {
                findViewById<LinearLayout>(R.id.modeList).isSelected = false
                findViewById<LinearLayout>(R.id.modeMap).isSelected = false
                findViewById<LinearLayout>(R.id.modeDefault).isSelected = true
            }
        }

    }
}
