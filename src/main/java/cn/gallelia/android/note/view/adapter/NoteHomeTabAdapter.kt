/*
 * Serves a fixed list of fragments to a pager by position and builds custom tab views. getTabView
 * inflates a tab layout and sets its title from tabTitles at the same position, so both lists must
 * line up with the pages.
 */
package cn.gallelia.android.note.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.gallelia.android.note.R
import cn.gallelia.framework.ui.base.FrameworkApplication

class NoteHomeTabAdapter(
        fm: FragmentManager,
        private var fragments: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // Only delegates to the base behaviour.
        super.destroyItem(container, position, obj)
    }

    fun getTabView(tabTitles: List<String>, position: Int): View {
        // The view is inflated with the application context and no parent, so the caller attaches
        // it to its tab.
        val view = LayoutInflater.from(FrameworkApplication.Companion.getInstance()).inflate(R.layout.bw_item_notehome_tab, null)
        val textView = view.findViewById<TextView>(R.id.tab_item_title)
        textView.text = tabTitles[position]
        return view
    }
}
