/*
 * Sets up the Robolectric device and feeds it readings, both for GalveTorActivityTest, which
 * imports these static helpers, and for run(). run() splits the property into space-separated
 * tokens: acc:x,y,z goes to the accelerometer, any other token with a four-character prefix goes
 * to the magnetometer, and stop pauses and stops the activity. After each token it prints the
 * token, the three angles and the nine matrix entries.
 */
package com.galvetor.redcap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

// Does the engine's part: launches the activity on a device with both sensors and feeds it -Dreadings.
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    static SensorManager sensorManager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    static Sensor addSensor(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager()).addSensor(sensor);
        return sensor;
    }

    /**
     * Events go straight to the listeners registered for this sensor, so the activity's state can
     * be read as soon as this returns.
     */
    static void send(Sensor sensor, float... values) {
        shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    static ActivityController<GalveTorActivity> launch() {
        return Robolectric.buildActivity(GalveTorActivity.class).create().start().resume();
    }

    @Test
    public void run() {
        Sensor mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        ActivityController<GalveTorActivity> game = launch();
        System.out.println("supportsCompass " + GalveTorActivity.supportsCompass());
        // With no property set, splitting the empty string still yields one empty token, so one
        // line with the starting state is printed.
        for (String item : System.getProperty("readings", "").trim().split(" +")) {
            if (item.equals("stop")) {
                game.pause().stop();
            } else if (!item.isEmpty()) {
                // A token shorter than four characters, one with fewer than three values, or one
                // with a non-number fails the run with an exception.
                String[] v = item.substring(4).split(",");
                send(item.startsWith("acc:") ? acc : mag, Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]));
            }
            String line = item + " " + GalveTorActivity.getRotX() + " " + GalveTorActivity.getRotY() + " " + GalveTorActivity.getRotZ();
            for (int i = 0; i < 9; i++) {
                line += " " + GalveTorActivity.getR(i);
            }
            System.out.println(line);
        }
    }
}
