/*
 * Collects a report reason from a radio list and sends it for a note or a comment through
 * NoteViewModel, then closes once the view model reports the outcome. The launcher puts an id and
 * a type in the intent, and getBundleExtras copies them into fields that the button handler
 * checks. setUpData creates the view model and observes its events. The button handler calls into
 * that view model, so setUpData has to run before any click.
 */
package cn.gallelia.android.note.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import cn.gallelia.android.model.pojo.NoteEvent
import cn.gallelia.android.note.R
import cn.gallelia.android.note.binding.NoteInputBinding
import cn.gallelia.android.note.upload.NoteViewModel
import cn.gallelia.http.Api.BaseResultEntity
import cn.gallelia.utils.ToastUtil

/**
 * Lets the user pick a reason and report a note or a comment.
 */
class NoteReportActivity: BaseNoteActivity<NoteInputBinding>(){

    /**
     * Stays 0 when the intent has no extras, and then no request is sent.
     */
    private var reportType = 0

    /**
     * 0 means no target, and the button then sends nothing.
     */
    private var reportId = 0L

    private lateinit var noteDetailVM: NoteViewModel


    override fun getBundleExtras(extras: Bundle) {
        super.getBundleExtras(extras)
        val bundle  = intent.extras
        if (bundle != null) {
            reportId = bundle.getLong("id")
            reportType = bundle.getInt("type")
        }
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.bw_ac_note_report
    }

    override fun setUpData(bundle: Bundle?) {
        noteDetailVM = ViewModelProviders.of(this@NoteReportActivity).get(NoteViewModel::class.java)
        // Only event codes 6 and 7 are handled; any other event is ignored.
        noteDetailVM.eventLiveData.observe(this@NoteReportActivity, Observer<NoteEvent> { event ->
            when(event.event){
                6, 7 -> {
                  // Success shows a toast and closes the screen.
                  if (event.success){
                      ToastUtil.showLongToast(applicationContext,"收到举报了")
                      finish()
                  }else{
                      // A Throwable's message is only printed to standard output, while a result
                      // entity's msg is printed and also shown as a toast. Any other payload shows
                      // nothing, and the screen closes in every failure case.
                      if (event.data is Throwable){
                          val error = event.data as Throwable
                          print(error.message)
                      }else if (event.data is BaseResultEntity<*>){
                          val  baseResultEntity = event.data as BaseResultEntity<*>
                          print(baseResultEntity.msg)
                          ToastUtil.showLongToast(applicationContext,baseResultEntity.msg)
                      }
                      finish()
                  }
                }
            }
        })
    }

    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        setTitle("举报")

        findViewById<TextView>(R.id.btnReport).setOnClickListener {
            val radioGroup = findViewById<RadioGroup>(R.id.reportList)
            // Stays empty when no reason is checked, and the empty reason is still sent.
            var text = ""
            when(radioGroup.checkedRadioButtonId){
                R.id.type1 -> {
                    text = findViewById<RadioButton>(R.id.type1).text.trim() as String
                }
                R.id.type2 -> {
                    text = findViewById<RadioButton>(R.id.type2).text.trim() as String
                }
                R.id.type3 -> {
                    text = findViewById<RadioButton>(R.id.type3).text.trim() as String
                }
            }

            if (reportId != 0L){
                // Type 1 reports a note and type 2 a comment, as the callers start it. Any other type
                // sends nothing and the screen stays open.
                if (reportType == 1){
                    noteDetailVM.reportNote(reportId,text)
                }
                if (reportType == 2){
                    noteDetailVM.reportComment(reportId,text)
                }
            }

        }
    }

    companion object NoteReportLauncher{
        /**
         * getBundleExtras reads the id and type back under these same keys.
         */
        fun start(context: Context, id:Long, type: Int){
            Intent().let { intent ->
                intent.setClass(context, NoteReportActivity::class.java)
                intent.putExtra("id", id)
                intent.putExtra("type", type)
                context.startActivity(intent)
            }
        }
    }
}
