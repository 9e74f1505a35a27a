/*
 * Lists JSON statistics records in a RecyclerView, with each row showing the "id", "sid" and "en"
 * values of the first object in the record's "events" array. setItems replaces the whole list and
 * clearItems empties it, and both redraw every row. Tapping a row inflates a detail view into a
 * dialog with a transparent window background. The dialog shows the same three fields, one line
 * per key in that event's "data" object, and a button that copies the record to the clipboard.
 * Binding and the dialog both read the shared items list, and the dialog finds its record by the
 * holder's adapter position at tap time.
 */
package cn.gallelia.android.utils.auxiliary.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import cn.gallelia.android.R
import cn.gallelia.utils.ToastUtil
import org.json.JSONObject

/**
 * context is used to inflate the dialog, create the attribute TextViews and reach the clipboard
 * service.
 */
class DebugStatisticsAdapter(val context: Context) : RecyclerView.Adapter<DebugStatisticsAdapter.ViewHolder>() {
    /**
     * setItems copies the caller's records into this list, so later adds or removes on the
     * caller's list do not change it.
     */
    private val items: MutableList<JSONObject> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(View.inflate(parent.context, R.layout.adapter_setting_developer_options_log, null))

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }


    fun setItems(items: List<JSONObject>?) {
        // A null list leaves the current rows untouched, while an empty list clears them.
        items?:return
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        // Rows whose "events" array is missing or empty show blank text.
        val jsonObject = data.optJSONArray("events")?.optJSONObject(0)
        // If there is no first event, the text is set to null and shows empty; a missing key gives
        // an empty string.
        holder.idText.text = jsonObject?.optString("id")
        holder.sidText.text = jsonObject?.optString("sid")
        holder.nameText.text = jsonObject?.optString("en")
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val idText: TextView = itemView.findViewById(R.id.id)
        val sidText: TextView = itemView.findViewById(R.id.sid)
        val nameText: TextView = itemView.findViewById(R.id.name)

        init {
            view.setOnClickListener {
                var rootView = LayoutInflater.from(context)
                    .inflate(R.layout.fg_setting_developer_options_debug_log_detail, null)
                AlertDialog.Builder(context).setView(rootView).create().apply {
                    // Color 0 is fully transparent, so only the detail layout's own background
                    // shows.
                    window?.setBackgroundDrawable(ColorDrawable(0))
                    // The fields are filled before show(), so the dialog appears already
                    // populated.
                    bindDetails(rootView, adapterPosition)
                    show()
                }
            }
        }

        private fun bindDetails(rootView: View, position: Int) {
            val data = items[position]
            val jsonArray = data.optJSONArray("events")

            // Without an "events" array this returns before the copy button gets its listener. An
            // empty array still reaches the copy setup.
            if (jsonArray == null) return

            if (jsonArray.length() > 0) {
                val jsonObject = jsonArray.optJSONObject(0)
                rootView.findViewById<TextView>(R.id.id).text = jsonObject.optString("id")
                rootView.findViewById<TextView>(R.id.sid).text = jsonObject.optString("sid")
                rootView.findViewById<TextView>(R.id.name).text = jsonObject.optString("en")
                val attrContainer = rootView.findViewById<LinearLayout>(R.id.attr_container)
                attrContainer.removeAllViews()
                val attrJson = jsonObject.optJSONObject("data")
                attrJson?.let {

                    val attrKeys = attrJson.keys()
                    while (attrKeys.hasNext()) {
                        val key = attrKeys.next()
                        val tv = TextView(context)
                        // Each entry becomes one line, e.g. key "page" with value 3 gives "page
                        // ->  3".
                        tv.text = "$key  ->  ${attrJson.optString(key)}"
                        attrContainer.addView(tv)
                    }
                }
            }
            rootView.findViewById<View>(R.id.copy).setOnClickListener {
                val cmb: ClipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the whole record, including every event, not just the first one shown.
                cmb.setPrimaryClip(ClipData.newPlainText("testurl", data.toString()))
                ToastUtil.showLongToast(context, "已经拷贝至剪贴板")
            }
        }


    }
}
