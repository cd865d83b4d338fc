/*
 * Turns magnetometer and accelerometer readings into device orientation angles and publishes them
 * through static getters. onCreate looks up both sensors and sets compass_support; onResume
 * registers a listener on each at game rate only if both exist, and onStop removes them. Each
 * event stores the newest readings and calls updateRot, which computes only once both arrays are
 * present, so the getters return zeros until then and the last good values afterwards.
 */
package com.galvetor.redcap;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;

public class GalveTorActivity extends UnityPlayerActivity {
    private static final String TAG = "Compass";

    /**
     * Static, so supportsCompass reports the result of the most recent onCreate.
     */
    static boolean compass_support;

    private SensorManager mSensorManager;

    private Sensor mSensor;
    private Sensor mSensorAcc;

    public static float xrot;
    public static float yrot;
    public static float zrot;

    /**
     * Row-major 3x3 rotation matrix read through getR with indices 0 to 8; any larger index throws
     * ArrayIndexOutOfBoundsException.
     */
    static float[] R = new float[9];
    float[] mag; //磁気
    float[] acc; //加速度

    private final SensorEventListener mListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            mag = event.values;
            updateRot();
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //  not used
        }
    };

  private final SensorEventListener mListenerAcc = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            acc = event.values;
            updateRot();
        }
        
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            //  not used
        }
    };
    void updateRot() {
        // Both listeners call this, so the first event from either sensor arrives while the other
        // array is still null and is skipped.
        if(acc != null && mag != null)
        {
            float[] I = new float[9];
            // getRotationMatrix returns false when the readings can't give a matrix, as in free
            // fall; the angles then keep their previous values.
            if(SensorManager.getRotationMatrix(R, I, acc, mag))
            {
                float[] angles = new float[3];
                SensorManager.getOrientation(R, angles);
                // Angles are in radians, in the order azimuth, pitch, roll.
                xrot = angles[0];
                yrot = angles[1];
                zrot = angles[2];
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor        = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        mSensorAcc     = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        compass_support = mSensor != null && mSensorAcc != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(compass_support) {
            mSensorManager.registerListener(mListener, mSensor    , SensorManager.SENSOR_DELAY_GAME);
            mSensorManager.registerListener(mListenerAcc, mSensorAcc, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onStop() {
        // Same guard as onResume, so listeners are unregistered only when they could have been
        // registered.
        if(compass_support) {
            mSensorManager.unregisterListener(mListener);
            mSensorManager.unregisterListener(mListenerAcc);
        }
        super.onStop();
    }

    public static boolean supportsCompass() { return compass_support; }
    public static float   getR(int i)             { return R[i]; }

    public static float   getRotX() { return xrot; }
    public static float   getRotY() { return yrot; }
    public static float   getRotZ() { return zrot; }
}
