/*
 * Casts a lesson video to a LeCast device by first resolving the resource's real playable URL on
 * an IO thread. showAvailableServices shows a progress dialog, resolves the URL, fetches the
 * available services and lets the user pick one from a dialog. Picking a service records it as
 * lastService and plays the URL on it. playByLastService skips the dialog and replays on that
 * stored service. The singleton holds both jobs and lastService as shared state: each entry point
 * cancels its own still-active job first, and cancelJobs clears all three.
 */
package cn.gallelia.android.player

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri

import androidx.appcompat.app.AlertDialog

import cn.gallelia.android.R
import cn.gallelia.android.lecast.DeviceListAdapter
import cn.gallelia.android.lecast.LeCastHelper
import cn.gallelia.framework.utils.audio.EncryptionHelper
import cn.gallelia.player.audio.ResourceModel

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import cn.dortatro.utils.log.Logger

object VideoCastHelper {

    private class ServiceClickListener(
        private val url: String,
        private val adapter: DeviceListAdapter,
        private val onSelected: (LelinkServiceInfo) -> Unit
    ) : DialogInterface.OnClickListener {
        /**
         * The clicked position indexes the adapter's item list; onSelected runs before playUrl, so
         * the chosen service is already stored when playback starts.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            val service = adapter.getItem(which)
            onSelected(service)
            LeCastHelper.playUrl(url, service)
            dialog?.dismiss()
        }
    }

    /**
     * Kept so that a new request or cancelJobs can stop a still-running launch of the same kind.
     */
    private var serviceSearchJob: Job? = null
    private var playJob: Job? = null
    /**
     * Set only through setLastService, which the device picker calls, and cleared by cancelJobs;
     * playByLastService does nothing while it is null.
     */
    private var lastService: LelinkServiceInfo? = null

    private fun showDeviceDialog(
        context: Context,
        list: List<LelinkServiceInfo>,
        url: String,
        onSelected: (LelinkServiceInfo) -> Unit
    ) {
        val builder = AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
        builder.setTitle(R.string.le_cast_dialog_title)
        val adapter = DeviceListAdapter(context, list)
        builder.setAdapter(
            adapter,
            VideoCastHelper.ServiceClickListener(
                url,
                adapter,
                onSelected
            )
        )
        // The builder is prepared regardless, but the dialog is only shown on an Activity that is
        // not finishing; otherwise nothing appears and no service is picked.
        if (context !is Activity || context.isFinishing) {
            return
        }
        builder.show()
    }

    fun cancelJobs() {
        // Only an active job is cancelled and nulled; a completed job stays referenced until
        // replaced.
        serviceSearchJob?.takeIf { it.isActive }?.let {
            it.cancel()
            serviceSearchJob = null
        }
        playJob?.takeIf { it.isActive }?.let {
            it.cancel()
            playJob = null
        }
        // After this, playByLastService is a no-op until a device is picked again.
        lastService = null
    }

    fun playByLastService(model: ResourceModel) {
        playJob?.takeIf { it.isActive }?.let {
            it.cancel()
            playJob = null
        }
        // Captured locally so the coroutine plays on the service current at call time, even if
        // setLastService changes it meanwhile.
        val service = lastService
        if (service != null) {
            Logger.log("[LeCast]", "last service name [${lastService?.name}]")
            playJob = GlobalScope.launch(Dispatchers.Main) {
                val resourceUri = Uri.parse(model.resourceUri)
                val encryptVersion = model.encryptVersion
                // For encryption version "v3" the course lookup gets course id "0" and flag true;
                // any other version, including null, gets model.courseId and false.
                val keyValue = encryptVersion == "v3"
                // Resolve the playable uri off the main thread
                val dataUri = withContext(Dispatchers.IO) {
                    // Known hosts resolve through the m3u8 lookup; every other host uses the
                    // course and lesson lookup.
                    if (EncryptionHelper.isKnownHost(resourceUri)) {
                        EncryptionHelper.fetchRealM3u8Url(resourceUri)
                    } else {
                        EncryptionHelper.fetchRealUrlByCourse(
                            resourceUri,
                            if(keyValue){
                                "0"
                            } else{
                                model.courseId
                            },
                            model.lessonId,
                            keyValue
                        )
                    }
                }
                Logger.log("[LeCast]", "[L] real uri - ${dataUri?.toString() ?: "error!"}")
                // A null result is only logged as "error!" and nothing is played.
                dataUri?.let {
                    LeCastHelper.playUrl(it.toString(), service)
                }
            }
        }
    }

    fun setLastService(service: LelinkServiceInfo?) {
        lastService = service
    }

    fun showAvailableServices(context: Context, model: ResourceModel) {
        serviceSearchJob?.takeIf { it.isActive }?.let {
            it.cancel()
            serviceSearchJob = null
        }
        // Shown at once on the caller's thread, before any network work starts.
        val progressDialog = ProgressDialog(context, R.style.Theme_AppCompat_Light_Dialog).apply {
            setMessage(context.getString(R.string.le_cast_loading_msg))
            show()
        }
        serviceSearchJob = GlobalScope.launch(Dispatchers.Main) {
            try {
                val resourceUri = Uri.parse(model.resourceUri)
                val encryptVersion = model.encryptVersion
                val keyValue = encryptVersion == "v3"
                // Resolve the playable uri off the main thread
                val dataUri = withContext(Dispatchers.IO) {
                    if (EncryptionHelper.isKnownHost(resourceUri)) {
                        EncryptionHelper.fetchRealM3u8Url(resourceUri)
                    } else {
                        EncryptionHelper.fetchRealUrlByCourse(
                            resourceUri,
                            if(keyValue){
                                "0"
                            } else{
                                model.courseId
                            },
                            model.lessonId,
                            keyValue
                        )
                    }
                }
                Logger.log("[LeCast]", "[F] real uri - ${dataUri?.toString() ?: "error!"}")
                // Services are fetched only when a URL was resolved and the Activity is still
                // alive; otherwise the flow ends with just the progress dialog closing.
                if (dataUri != null && context is Activity && !context.isFinishing) {
                    val list = LeCastHelper.fetchAvailableServices()
                    showDeviceDialog(context, list, dataUri.toString()){
                        setLastService(it)
                    }
                }
            } finally {
                // Runs on success, on a thrown error and on cancellation, so the progress dialog
                // never outlives the job.
                progressDialog.dismiss()
            }
        }
    }
}
