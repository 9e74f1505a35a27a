/*
 * Abstract shake detector tied to an activity's lifecycle. It registers for accelerometer events
 * on resume and removes itself on pause. Incoming samples are thinned to at most one every 300 ms.
 * A sample counts as a shake when any axis exceeds 19 in absolute value. On the first shake it
 * sets a latch, vibrates and calls onShake. Later shakes are ignored until the subclass calls
 * setTriggered(false). The instance must be added as a lifecycle observer, because registerSensor
 * also assigns the vibrator that onSensorChanged uses.
 */
package cn.gallelia.android.utils.auxiliary.functions

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Vibrator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import kotlin.math.abs

abstract class BaseSensor(val mActivity: Activity) : LifecycleObserver, SensorEventListener {

    /**
     * Lazy, so the system service is looked up on the first resume rather than at construction.
     */
    private val sensorManagerLazy = lazy { mActivity.getSystemService(Context.SENSOR_SERVICE) as SensorManager }

    private val accelerometerLazy = lazy { sensorManagerLazy.value.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) }

    private lateinit var vibrator: Vibrator

    /**
     * Latch that stops onShake from firing again while its result, such as a dialog, is still
     * active.
     */
    private var triggered = false

    /**
     * Set for every accelerometer sample that passes the interval check, whether or not it was a
     * shake.
     */
    private var lastShakeTime = 0L

    /**
     * Compared against each raw axis value in m/s². Gravity alone (about 9.8) stays under it.
     */
    private val shakeThreshold = 19

    private val shakeIntervalMs = 300

    /**
     * Subclasses call this with false once their shake action is finished, which re-arms
     * detection.
     */
    protected fun setTriggered(triggered: Boolean) {
        this.triggered = triggered
    }

    abstract fun onShake()

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event?.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
            val currentTime = System.currentTimeMillis()
            // Example: samples arriving at 0, 100, 250 and 310 ms. Only the samples at 0 and 310
            // are examined, because 100 and 250 fall within 300 ms of 0.
            if ((currentTime - lastShakeTime) < shakeIntervalMs) {
                return
            }
            lastShakeTime = currentTime
            event.values.apply {
                val x = get(0)
                val y = get(1)
                val z = get(2)
                // Example: x = -20.5 gives abs 20.5, which is over 19, so a shake fires even when
                // y and z are small.
                if (abs(x) > shakeThreshold || abs(y) > shakeThreshold || abs(z) > shakeThreshold) {
                    if (!triggered) {
                        triggered = true
                        // Vibrates for 300 ms before onShake runs.
                        vibrator.vibrate(300)
                        onShake()
                    }
                }
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun registerSensor() {
        // Registered on resume and removed on pause.
        sensorManagerLazy.value.registerListener(this, accelerometerLazy.value, SensorManager.SENSOR_DELAY_UI)
        vibrator = mActivity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun unregisterSensor() {
        // Removes this listener from every sensor it was registered for, so no events arrive while
        // the activity is paused.
        sensorManagerLazy.value.unregisterListener(this)
    }
}
