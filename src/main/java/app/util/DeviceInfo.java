/*
 * Collects device identity and environment facts for the app: a device identifier, model and OS
 * strings, and emulator checks. getDeviceId tries getDeviceIdentifier first, then the secure
 * Android ID, and last getInstallationId, which writes a random UUID to a file in the app's files
 * directory once and caches it in a static field. isEmulator combines three separate checks: Build
 * property matching, a scan of /proc/cpuinfo read through readCpuInfo, and readings from the
 * sticky battery broadcast. Several methods reach the Context through
 * AppApplication.getInstance(), so the application object must exist before they are called. Most
 * failures are caught and turn into false or an empty string.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import co.lorsalin.hookup.app.AppApplication;

import com.jaredrummler.android.device.DeviceName;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceInfo {

    /**
     * 检测X86 Cpu
     */
    public static boolean isX86Cpu(){
        // readCpuInfo returns lowercased text, so these lowercase substrings match whatever case
        // the kernel reports; an empty string from a failed read gives false.
        try {
            String text = readCpuInfo();
            if (text.contains("intel") || text.contains("amd")){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceId() {
        String deviceId = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            deviceId = Build.SERIAL;
        }

        // Identifier chain: each source is used only if it is non-empty and not one of the two
        // fixed values rejected here, otherwise the next source is tried.
        deviceId = getDeviceIdentifier(AppApplication.getInstance());
        if (!TextUtils.isEmpty(deviceId) && !"9774d56d682e549c".equals(deviceId) && !"0123456789ABCDEF".equals(deviceId)) {
            return deviceId;
        }

        String androidID = Settings.Secure.getString(AppApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidID) && !androidID.equals("9774d56d682e549c") && !"0123456789ABCDEF".equals(androidID)) {
            Log.d("[Device]","androidID= "  + androidID);
            return androidID;
        }
        // Final fallback; it cannot be empty, because getInstallationId either returns the
        // "i_"-prefixed file contents or throws.
        return getInstallationId(AppApplication.getInstance());
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceNameOrModel() {
        // Build.MODEL is the starting value, so an exception from the DeviceName library still
        // leaves a usable name; an empty name from getDeviceInfo falls back to
        // DeviceName.getDeviceName().
        String deviceName = getDeviceModel();
        try {
            DeviceName.init(AppApplication.getInstance());
            deviceName = DeviceName.getDeviceInfo(AppApplication.getInstance()).getName();
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = DeviceName.getDeviceName();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return deviceName;
    }

    /**
     * On API 29 and later only the secure Android ID is read; on older releases the telephony IMEI
     * (API 26+) or device ID is used, with the Android ID as fallback when the telephony ID is
     * null. Returns "" when READ_PHONE_STATE is not granted on API 23+, and "" or a partial value
     * if any call throws.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceIdentifier(Context context) {
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//29
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else  {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Runtime permission checks exist only from API 23 (M); on older releases the
                // manifest grant alone applies.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return "";
                }
                // getDeviceId() here only probes for null; the value actually kept is read again
                // from getImei() or getDeviceId() depending on the API level.
                if (null != tm.getDeviceId()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Log.d("[Device]","AndroidID_deviceId="  + deviceId);
                }
            }

            Log.d("[Device]","deviceId="  + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * Raw file text without the "i_" prefix; read and written only inside the synchronized
     * getInstallationId.
     */
    private static String installationId = null;

    /**
     * Synchronized, so within one process only one thread at a time can create or read the
     * INSTALLATION file. The file persists across launches, so the value stays the same until the
     * app's files directory is cleared. Unlike the other methods here, an I/O failure is rethrown
     * as RuntimeException.
     */
    public synchronized static String getInstallationId(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), "INSTALLATION");
            try {
                if (!installation.exists()) {
                    writeInstallationId(installation);
                }
                installationId = readFileText(installation);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        Log.d("[Device]","生成唯一安装设备号 = "  + installationId);
        return "i_" + installationId;
    }

    public static boolean isEmulator(Context context) {
        try {
            // The || chain short-circuits: cpuinfo is read only when the Build check finds
            // nothing, and the battery is queried only when both earlier checks find nothing.
            return isEmulatorBuild() || isX86Cpu() || isEmulatorByBattery(context);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tell if the given Build is for an emulator.
     *
     * @return     true if the devices running in emulator or not.
     */
    public static boolean isEmulatorBuild() {
        // Any single matching Build field returns true. The first fingerprint test is
        // case-sensitive, while the "vbox" and "test-keys" tests lowercase the fingerprint first;
        // the brand test counts only when DEVICE also starts with "generic".
        String fingerPrinting = Build.FINGERPRINT;
        if (fingerPrinting.startsWith("generic"))
        {
            return true;
        }
        else if (fingerPrinting.toLowerCase().contains("vbox"))
        {
            return true;
        }
        else if (fingerPrinting.toLowerCase().contains("test-keys"))
        {
            return true;
        }
        String model = Build.MODEL;
        if (model.contains("google_sdk"))
        {
            return true;
        }
        else if (model.contains("Emulator"))
        {
            return true;
        }
        else if (model.contains("Android SDK built for x86"))
        {
            return true;
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("Genymotion"))
        {
            return true;
        }
        String brand = Build.BRAND;
        if (brand.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        {
            return true;
        }
        String product = Build.PRODUCT;
        if ("google_sdk".equals(product))
        {
            return true;
        }
        return false;
    }


    /**
     * Get read Cpu info string
     *
     * @return device cpu info
     */
    public static String readCpuInfo(){
        String result ="";
        try {
            // Runs cat as a child process and joins all output lines with no separator, then
            // lowercases the result. An IOException yields ""; other exceptions reach the caller,
            // which is why isX86Cpu catches Exception.
            String[] args ={ "/system/bin/cat", "/proc/cpuinfo" };
            ProcessBuilder cmd =new ProcessBuilder(args);

            Process process =cmd.start();
            try {
                StringBuffer sb =new StringBuffer();
                String readLine ="";
                BufferedReader responseReader =new BufferedReader(new InputStreamReader(process.getInputStream(),"utf-8"));
                while ((readLine = responseReader.readLine())!= null) {
                    sb.append(readLine);
                }
                responseReader.close();
                result = sb.toString().toLowerCase();
            } finally {
                // Destroyed in finally so the child process is released even when reading throws.
                process.destroy();
            }
        }catch (IOException ex){}
        return result;
    }

    public static boolean isEmulatorByBattery(Context context) {
        try {
            // With a null receiver, registerReceiver only returns the last sticky battery intent
            // and registers nothing. Missing extras default to 99999, which matches neither
            // pattern; voltage 0 with temperature 0, or voltage 10000 with temperature 0, counts
            // as an emulator. A null intent throws inside the try and gives false.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int batVol = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 99999);
            int batTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);
            return (batVol == 0 && batTemp == 0) || (batVol == 10000 && batTemp == 0);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("resource")
    private static String readFileText(File installation) throws IOException {
        // Reads the whole file into one array sized from its length and decodes it with the
        // platform default charset, the same charset getBytes uses in writeInstallationId.
        RandomAccessFile raf = new RandomAccessFile(installation, "r");
        byte[] bytes = new byte[(int) raf.length()];
        raf.readFully(bytes);
        raf.close();
        return new String(bytes);
    }

    private static void writeInstallationId(File installation) throws IOException {
        // The plain FileOutputStream is wrapped by the Sentry factory before writing; the content
        // is the 36-character string form of a random UUID with no newline, so readFileText
        // returns exactly that string.
        FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(installation), installation);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
