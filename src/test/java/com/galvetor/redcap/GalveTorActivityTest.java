/*
 * Exercises GalveTorActivity under Robolectric through GameHost's helpers: each test adds sensors,
 * launches the activity, feeds readings and checks the static angles, the matrix entries and the
 * listeners the sensor manager holds. A magnetometer is added before every test, so adding the
 * accelerometer or leaving it out decides whether the device has both sensors.
 */
package com.galvetor.redcap;

import static com.galvetor.redcap.GameHost.addSensor;
import static com.galvetor.redcap.GameHost.launch;
import static com.galvetor.redcap.GameHost.send;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalveTorActivityTest {
    private Sensor mag;

    @Before
    public void addMagnetometer() {
        mag = addSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    private static List<?> listeners() {
        return shadowOf(GameHost.sensorManager()).getListeners();
    }

    private static void assertAngles(float x, float y, float z) {
        assertArrayEquals(new float[] {x, y, z},
                new float[] {GalveTorActivity.getRotX(), GalveTorActivity.getRotY(), GalveTorActivity.getRotZ()}, 1e-5f);
    }

    @Test
    public void deviceMissingOneSensorHasNoCompassAndNoListeners() {
        launch().pause().stop();
        assertFalse(GalveTorActivity.supportsCompass());
        assertTrue(listeners().isEmpty());
    }

    @Test
    public void anglesFollowReadingsOnceBothKindsArrived() {
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        launch();
        assertTrue(GalveTorActivity.supportsCompass());
        // The fields are set to 1 so that the next check shows an accelerometer reading alone
        // writes no angles.
        GalveTorActivity.xrot = GalveTorActivity.yrot = GalveTorActivity.zrot = 1;
        send(acc, 0, 0, 9.81f);
        assertAngles(1, 1, 1);
        send(mag, 22, 0, -40);
        // Gravity (0,0,9.81) and field (22,0,-40) give east = field × gravity along -y, so the
        // first angle is atan2(-1, 0) = -π/2 and the others are 0.
        assertAngles((float) -Math.PI / 2, 0, 0);
        send(mag, 0, 22, -40);
        send(acc, 0, 1, 1);
        // Field (0,22,-40) with gravity (0,1,1) tilts the device 45° about x, so only the second
        // angle moves, to -π/4.
        assertAngles(0, (float) -Math.PI / 4, 0);
        // A zero gravity vector makes the cross product zero, so no matrix can be built and the
        // previous angles must stay.
        send(acc, 0, 0, 0);
        assertAngles(0, (float) -Math.PI / 4, 0);
    }

    @Test
    public void matrixIsRowMajor() {
        Sensor acc = addSensor(Sensor.TYPE_ACCELEROMETER);
        launch();
        send(acc, 0, 0, 9.81f);
        send(mag, 22, 0, -40);
        float[] expected = {0, -1, 0, 1, 0, 0, 0, 0, 1};
        for (int i = 0; i < 9; i++) {
            assertEquals(expected[i], GalveTorActivity.getR(i), 1e-5f);
        }
        // Index 9 is past the nine entries and must throw.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> GalveTorActivity.getR(9));
    }

    @Test
    public void stopUnregistersBothListeners() {
        addSensor(Sensor.TYPE_ACCELEROMETER);
        ActivityController<GalveTorActivity> game = launch();
        assertEquals(2, listeners().size());
        game.pause().stop();
        assertTrue(listeners().isEmpty());
    }
}
