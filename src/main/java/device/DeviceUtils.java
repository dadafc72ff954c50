package device;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.milero.olim.android.base.App;

/** Identifiers of this device. */
public class DeviceUtils {

    /** The device's Android id; null or empty while the system has none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        return Settings.Secure.getString(App.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id the analytics events carry for this device (the Android id). */
    public static String getAaid() {
        return getDeviceId();
    }
}
