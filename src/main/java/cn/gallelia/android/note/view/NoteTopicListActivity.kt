/*
 * Shows a list of note topics and returns the one the user taps to the calling activity. Data
 * setup gets a NoteUploadViewModel, asks it to load the filtered topics, and observes its topics
 * LiveData. Each non-null list builds a new TopicAdapter and installs it, with a vertical
 * LinearLayoutManager, on the recycler view. Tapping a row sets RESULT_OK with the chosen topic
 * under the "param_topic" extra and finishes the activity.
 */
package cn.gallelia.android.note.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.gallelia.android.model.bean.NoteTopic
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteRecyclerBinding
import cn.gallelia.android.note.upload.NoteUploadViewModel

import java.io.Serializable

class NoteTopicListActivity : BaseNoteActivity<NoteRecyclerBinding>() {

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_note_topic_list
    }

    private lateinit var viewModel: NoteUploadViewModel

    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        // ViewModelProviders.of(this) scopes the model to this activity, so the same instance is
        // returned across configuration changes.
        viewModel = ViewModelProviders.of(this).get(NoteUploadViewModel::class.java)
        // Loading is requested before the observer is attached. This still works because LiveData
        // delivers its latest value to an observer when it becomes active.
        viewModel.loadFilteredTopics()
        viewModel.topicsLiveData.observe(this, object : Observer<List<NoteTopic>> {
            override fun onChanged(t: List<NoteTopic>?) {
                // A null emission is ignored, so whatever adapter is already installed stays in
                // place.
                if (t != null) {
                    // Every emission replaces both the adapter and the layout manager instead of
                    // updating the existing adapter's data.
                    val topicAdapter = TopicAdapter(this@NoteTopicListActivity, t)
                    findViewById<RecyclerView>(R.id.recyclerview).run {
                        layoutManager = LinearLayoutManager(this@NoteTopicListActivity)
                        adapter = topicAdapter
                    }
                }
            }
        })
    }

    override fun setUpView(state: Int) {
        super.setUpView(state)
        title = "选择主题"
    }

    /**
     * The adapter keeps the list it was created with. Row clicks look up the topic in that same
     * list by adapter position.
     */
    inner class TopicAdapter(private val context: Context, private val topics: List<NoteTopic>) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {

        private var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
            val view = inflater.inflate(R.layout.adapter_note_topic, parent, false)
            return TopicViewHolder(view)
        }

        override fun getItemCount(): Int {
            return topics.size
        }

        override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
            val topic = topics[position]
            holder.titleView.text = topic.name
        }

        inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var titleView: TextView = itemView.findViewById(R.id.topic_title)

            init {
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The cast to Activity depends on rows being inflated from the activity
                        // context passed in when the adapter is created.
                        val activity = itemView.context as Activity
                        activity.setResult(Activity.RESULT_OK, Intent().apply {
                            // The topic is stored as a Serializable extra, so the caller must read
                            // "param_topic" back with getSerializableExtra.
                            putExtra("param_topic", topics[adapterPosition] as Serializable)
                        })
                        activity.finish()
                    }
                })
            }
        }
    }

}
