/*
 * Lists debug statistics from Auxiliary in a RecyclerView. With pageType 0 it shows the list from
 * getDebugStatisticsCopy, and a floating button clears that list and the adapter. With pageType 1
 * it shows getDebugStatistics and hides the button. pageType is set through setPageType before the
 * fragment is attached and is saved in the instance state so it survives recreation.
 */
package cn.gallelia.android.utils.auxiliary.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.R
import cn.gallelia.android.utils.auxiliary.Auxiliary

import com.google.android.material.floatingactionbutton.FloatingActionButton

class DebugLogFragment : Fragment() {

    private var statisticsAdapter: DebugStatisticsAdapter? = null

    /**
     * 0 selects the list that can be cleared, and 1 selects the full list. Any other value is
     * treated like 1 for the data, but the clear button stays visible.
     */
    private var pageType = 0

    fun setPageType(type: Int) {
        pageType = type
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved value wins. When the key is missing, the value passed to setPageType is kept.
        savedInstanceState?.let { pageType = it.getInt("pageType", pageType) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("pageType", pageType)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fg_setting_developer_options_log, container, false)
    }

    @SuppressLint("RestrictedApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needs the fragment to be attached to an activity when the view is created.
        statisticsAdapter = DebugStatisticsAdapter(activity!!)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = statisticsAdapter
        }
        statisticsAdapter?.setItems(if (pageType == 0) Auxiliary.getInstanceLazy().getDebugStatisticsCopy() else Auxiliary.getInstanceLazy().getDebugStatistics())
        requireView().findViewById<FloatingActionButton>(R.id.clear).let {
            // The button is hidden only for page type 1.
            if (pageType == 1) {
                it.visibility = View.GONE
            }
            it.setOnClickListener {
                // Clears the list returned by getDebugStatisticsCopy and then empties the adapter,
                // so the screen matches the cleared data.
                Auxiliary.getInstanceLazy().getDebugStatisticsCopy().clear()
                statisticsAdapter?.clearItems()
            }
        }
    }
}
