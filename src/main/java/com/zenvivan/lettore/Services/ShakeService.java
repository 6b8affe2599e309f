/*
 * Runs as a started, unbound service that listens to the accelerometer for its whole lifetime,
 * registering in onCreate and unregistering in onDestroy. It turns each sample that arrives more
 * than 100 ms after the last into a speed value. The first sample above the threshold arms a
 * delayed runnable, any lower sample cancels it, and the runnable sends the broadcast only if
 * shaking is still set. The sensor callback and the Handler share state through the fields.
 */
package com.zenvivan.lettore.Services;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Watches the accelerometer and sends the local broadcast "com.zenvivan.lettore.SHAKE" once motion
 * stays above SHAKE_THRESHOLD for SHAKE_DURATION ms.
 */
public class ShakeService extends Service implements SensorEventListener {

    private static final int SHAKE_THRESHOLD = 200;
    private static final int SHAKE_DURATION = 700;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private long lastUpdate = 0;
    private float last_x, last_y, last_z;
    /**
     * The no-argument Handler is bound to the looper of the thread that creates the service.
     */
    private Handler handler = new Handler();
    private boolean shaking = false;

    private Runnable shakeRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag after sending means the next high reading arms a new delay, so a
            // continued shake can fire again.
            if (shaking) {
                sendShakerEvent();
                shaking = false;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null; // This is not a bound service
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY; // Restart the service if the system kills it
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // The first sample has lastUpdate 0 and previous values of 0, so diffTime is huge and
            // the speed is close to zero.
            if ((curTime - lastUpdate) > 100) {
                long diffTime = (curTime - lastUpdate);
                lastUpdate = curTime;

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Compares the sum of the three axes with the previous sum, scaled per
                // millisecond. A change of 4 m/s² over 150 ms gives about 267, above 200, while 3
                // over 150 ms gives exactly 200 and does not count. A rise on one axis and a fall
                // on another can cancel out.
                float speed = Math.abs(x + y + z - last_x - last_y - last_z) / diffTime * 10000;

                if (speed > SHAKE_THRESHOLD) {
                    if (!shaking) {
                        shaking = true;
                        handler.postDelayed(shakeRunnable, SHAKE_DURATION);
                    }
                } else {
                    shaking = false;
                    // Removing the pending runnable ensures that only uninterrupted high readings
                    // for SHAKE_DURATION produce an event.
                    handler.removeCallbacks(shakeRunnable);
                }

                last_x = x;
                last_y = y;
                last_z = z;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void sendShakerEvent() {
        // Create an intent to send a broadcast that can be received by other parts of your app
        Intent intent = new Intent("com.zenvivan.lettore.SHAKE");
        // LocalBroadcastManager delivers only to receivers registered inside this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
