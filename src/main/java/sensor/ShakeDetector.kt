/*
 * Detects shakes by comparing each accepted sensor reading with the previous one and calling the
 * listener when the change per elapsed time reaches the threshold. Readings that arrive less than
 * 50 ms after the last accepted one are ignored and do not update the stored values.
 */
package sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * 摇晃检测（阈值 5000）。
 */
class ShakeDetector(val context: Context) : SensorEventListener {
    var sensorManager: SensorManager? = null
    var sensor: Sensor? = null
    var listener: ShakeListener? = null
    var lastX = 0f
    var lastY = 0f
    var lastZ = 0f
    var lastTimeMillis = 0L
    val shakeThreshold = 5000
    val minIntervalMillis = 50

    interface ShakeListener {
        fun onShake()
    }

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        val diff = now - lastTimeMillis
        if (diff < minIntervalMillis) return
        lastTimeMillis = now
        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]
        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ
        lastX = x
        lastY = y
        lastZ = z
        // The change magnitude is divided by the elapsed milliseconds and multiplied by 10000. For
        // example, a change of 25 over 50 ms gives 5000, which just reaches the threshold.
        val speed = Math.sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / diff * 10000
        if (speed >= shakeThreshold) {
            listener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
