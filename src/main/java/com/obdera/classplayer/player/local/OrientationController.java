/*
 * Keeps one shared instance that turns an activity between portrait and landscape as the device
 * tilts. AccelerometerListener turns each reading into an angle from 0 to 359, or -1 when the
 * device is nearly flat, and posts it as message 888 to rotationHandler. The handler picks an
 * orientation from the angle band, the portrait flag, orientationLocked and the system auto-rotate
 * setting. toggleOrientation flips the orientation by hand and switches to RotationSensorListener,
 * which brings the accelerometer listener back only once the device is actually held the new way,
 * so a manual flip is not undone at once. start(activity) must come before toggling or message
 * handling, because both dereference activityRef.
 */
package com.obdera.classplayer.player.local;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 自动旋转相关
 */

public class OrientationController {

    /**
     * Both managers come from the same sensor service and both sensors are the accelerometer; the
     * two listeners only mark which mode is active.
     */
    private SensorManager accelerometerManager;
    private Sensor accelerometer;
    private AccelerometerListener accelerometerListener;
    private SensorManager orientationManager;
    private Sensor orientationSensor;
    private RotationSensorListener rotationListener;
    /**
     * Blocks the automatic changes in the 45–135, 225–315 and 0–45 bands, but not the
     * portrait-to-landscape switch at 315–340.
     */
    private boolean orientationLocked = false;
    // 是否竖屏
    private boolean portrait = true;
    /**
     * Held weakly so the shared instance does not keep a finished activity alive.
     */
    private WeakReference<Activity> activityRef;
    /**
     * volatile so the double-checked locking in getInstance never sees a half-built object.
     */
    private static volatile OrientationController instance;

    /**
     * Field initialisers run before this body, so rotationHandler is already set when it is passed
     * to the listener. Only the first getInstance context is used, and only for getSystemService.
     */
    private OrientationController(Context context) {
        // 查找系统的传感器管理器
        accelerometerManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 得到加速度传感器
        accelerometer = accelerometerManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 创建一个加速度传感器监听器
        accelerometerListener = new AccelerometerListener(rotationHandler);
        // 查找系统的传感器管理器
        orientationManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // 得到加速度传感器
        orientationSensor = orientationManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 创建一个加速度传感器监听器
        rotationListener = new RotationSensorListener();

    }

    public void setOrientationLocked(boolean orientationLocked) {
        this.orientationLocked = orientationLocked;
    }

    public static OrientationController getInstance(Context context) {
        if (instance == null) {
            synchronized (OrientationController.class) {
                if (instance == null) {
                    instance = new OrientationController(context);
                }
            }
        }
        return instance;
    }

    /**
     * Only the tilt listener is registered here; the rotation listener joins only after a manual
     * toggle.
     */
    public void start(Activity activity) {
        activityRef = new WeakReference<>(activity);
        accelerometerManager.registerListener(accelerometerListener,
                accelerometer, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Unregisters both listeners, since either one may be active at the time.
     */
    public void stop() {
        accelerometerManager.unregisterListener(accelerometerListener);
        orientationManager.unregisterListener(rotationListener);
    }

    /**
     * 手动触发切换屏幕方向时，取消之前注册的监听，避免触发不必要的方向切换
     */
    public void toggleOrientation() {
        // Switches to the rotation listener first, so the orientation requested below is not
        // reversed by the next tilt reading before the user turns the device.
        accelerometerManager.unregisterListener(accelerometerListener);
        orientationManager.registerListener(rotationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        if (portrait) {
            portrait = false;
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            portrait = true;
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    /**
     * Message 888 carries the angle in arg1. Bands use strict bounds, so -1, exact multiples of 45
     * such as 135 or 225, and 340 to 359 trigger no change.
     */
    private Handler rotationHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 888: {
                    int orientation = msg.arg1;
                    // Starts as true, so if reading the setting fails, auto-rotation counts as
                    // locked. The system value 1 means auto-rotate is on.
                    boolean rotationLocked = true;
                    try {
                        rotationLocked =
                                Settings.System.getInt(activityRef.get().getContentResolver(),
                                        Settings.System.ACCELEROMETER_ROTATION, 0) != 1;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Reverse landscape only when already landscape, so the screen can turn
                    // between landscape sides without leaving portrait.
                    if (orientation > 45 && orientation < 135) {
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            portrait = false;
                        }
                    } else if (orientation > 135 && orientation < 225) {
                        // Upside-down angles are only logged.
                        Log.e("orientation 2", orientation + ">>>>>>");
                    } else if (orientation > 225 && orientation < 315) {
                        Log.e("orientation 3", orientation + ">>>>>>");
                        // Same rule as the 45–135 band, going back to normal landscape.
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            portrait = false;
                        }
                    } else if (orientation > 315 && orientation < 340) {
                        // The only band that leaves portrait automatically. It honours the system
                        // rotation lock but not orientationLocked.
                        if (rotationLocked) {
                            return; // 锁定了屏幕方向，不自动转屏
                        }
                        Log.e("orientation", orientation + ">>>>>>");
                        if (portrait) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            portrait = false;
                        }
                    } else if (orientation > 0 && orientation < 45) {
                        // Near upright: returns to portrait from landscape unless either lock is
                        // set.
                        if (rotationLocked) {
                            return; // 锁定了屏幕方向，不自动转屏
                        }
                        if (!orientationLocked && !portrait) {
                            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            portrait = true;
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the sensor callback thread and only computes an angle; every orientation decision is
     * made on the handler's thread.
     */
    public class AccelerometerListener implements SensorEventListener {

        private Handler handler;

        public AccelerometerListener(Handler h) {
            this.handler = h;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] values = event.values;
            // Stays -1 when the reading is too flat to trust, and the handler ignores that value.
            int orientation = -1;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                // The check above requires the in-plane part of the reading to be at least half of
                // |Z|, about 27° of tilt. Lying flat, with X=Y=0, fails it.
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                // Example: values (9.8, 0, 0), device on its side, give X=-9.8 and angle 180, so
                // 90-180=-90, normalised to 270, the landscape band.
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }
            if (handler != null) {
                // arg1 carries the angle, -1 included; arg2 is unused padding.
                handler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }
    }

    /**
     * Active only after toggleOrientation. It uses the same angle math but never rotates the
     * screen; it only decides when to hand back to the tilt listener.
     */
    public class RotationSensorListener implements SensorEventListener {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {

            float[] values = event.values;
            int orientation = -1;
            float X = -values[0];
            float Y = -values[1];
            float Z = -values[2];
            float magnitude = X * X + Y * Y;
            // Don't trust the angle if the magnitude is small compared to the y
            // value
            if (magnitude * 4 >= Z * Z) {
                float OneEightyOverPi = 57.29577957855f;
                float angle = (float) Math.atan2(-Y, X) * OneEightyOverPi;
                orientation = 90 - (int) Math.round(angle);
                // normalize to 0 - 359 range
                while (orientation >= 360) {
                    orientation -= 360;
                }
                while (orientation < 0) {
                    orientation += 360;
                }
            }

            // Landscape was chosen and the device is now held sideways (225–315), so automatic
            // handling resumes.
            if (orientation > 225 && orientation < 315) {
                if (!portrait) {
                    // 注册切换横竖屏方向传感器监听，取消旋转传感器监听
                    accelerometerManager.registerListener(accelerometerListener,
                            accelerometer, SensorManager.SENSOR_DELAY_UI);
                    orientationManager.unregisterListener(rotationListener);

                }
            } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                // Portrait was chosen and the device is near upright (315–360 or 0–45), so
                // automatic handling resumes.
                if (portrait) {
                    // 注册切换横竖屏方向传感器监听，取消旋转传感器监听
                    accelerometerManager.registerListener(accelerometerListener,
                            accelerometer, SensorManager.SENSOR_DELAY_UI);
                    orientationManager.unregisterListener(rotationListener);
                }
            }
        }
    }

}
