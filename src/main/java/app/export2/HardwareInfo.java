/*
 * Reports the CPU hardware name, using the last line of /proc/cpuinfo when it is a Hardware entry
 * and falling back to Build.HARDWARE otherwise. A single instance is created lazily on the first
 * call to getInstance.
 */
package app.export2;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class HardwareInfo {

    public static HardwareInfo instance;

    public boolean hardwareChecked = false;
    public boolean hardwareFlag = false;

    public static HardwareInfo getInstance() {
        if (instance == null) {
            instance = new HardwareInfo();
        }
        return instance;
    }

    /**
     * Reads /proc/cpuinfo line by line and keeps only the final line.
     */
    public String readCpuHardware() {
        String lastLine = "";
        try (FileReader fileReader = new FileReader("/proc/cpuinfo");
             BufferedReader bufferedReader = new BufferedReader(fileReader)) {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                lastLine = line;
            }
            // A last line such as "Hardware : X" is split at the first colon and the whitespace
            // after it, and "X" is returned.
            if (lastLine.contains("Hardware")) {
                String[] hardwareLine = lastLine.split(":\\s+", 2);
                return hardwareLine[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached when the file is empty, its last line is not a Hardware entry, or reading fails.
        return Build.HARDWARE;
    }

}
