/*
 * Rates the device CPU as low (1), medium (2) or high (3). getCpuModel builds a model string once:
 * it uses MemoryUtils.label if already set, otherwise the Hardware line of /proc/cpuinfo or
 * Build.HARDWARE, and then removes the spaces. refreshCpuLevel matches that string against a high
 * list and then a medium list, taken from a bundled JSON config or from built-in defaults.
 * isHighEnd runs the rating lazily on first use, and the results live in static fields shared by
 * every caller.
 */
package device.cpu;

import android.os.Build;
import android.text.TextUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.prettyo.bean.CPUModelConfig;
import com.prilaren.utils.JsonUtil;

import app.asset.AssetUtils;
import app.asset.MemoryUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class CpuModelHelper {
    private static final String CPU_MODEL_CONFIG_PATH = "config/cpu_model_config.json";
    /**
     * Static initialization calls getFilesDir on BaseApplication.appContext, so that context must
     * exist before this class is first used.
     */
    private static final File cpuModelConfigPath = new File(BaseApplication.appContext.getFilesDir(), "config");

    public static String cpuModel;
    // -1 = not evaluated, 1 = low, 2 = medium, 3 = high
    public static int cpuLevel = -1;
    public static boolean cpuInfoLoaded;

    public static String getCpuModel() {
        // The model is computed once and cached; a null result is not cached and is retried on the
        // next call.
        if (cpuModel == null) {
            String hardware = MemoryUtils.label;
            // MemoryUtils.label is shared, so once it has been set elsewhere, /proc/cpuinfo is not
            // read.
            if (hardware == null) {
                try {
                    String line = "";
                    FileReader fr = new FileReader("/proc/cpuinfo");
                    BufferedReader br = new BufferedReader(fr);

                    try {
                        while ((line = br.readLine()) != null) {
                            // Each matching line overwrites the label, so the last Hardware line
                            // wins. split(":")[1] keeps only the text between the first and second
                            // colon, and a matching line with no colon throws
                            // ArrayIndexOutOfBoundsException, which the catch below absorbs.
                            if (line.contains("Hardware")) {
                                MemoryUtils.label = line.split(":")[1];
                            }
                        }
                    } finally {
                        br.close();
                    }
                } catch (Exception e) {
                    // falls back to Build.HARDWARE below
                } finally {
                    // This runs after any outcome, including a successful read with no Hardware
                    // line, so Build.HARDWARE fills a label that is still null.
                    MemoryUtils.label = MemoryUtils.label == null ? Build.HARDWARE : MemoryUtils.label;
                }

                if (MemoryUtils.label != null) {
                    // Removes every lowercase "vendor" (the match is case-sensitive), then trims
                    // the surrounding whitespace.
                    MemoryUtils.label = MemoryUtils.label.replace("vendor", "").trim();
                }

                hardware = MemoryUtils.label;
            }

            cpuModel = hardware;
            // Deletes every run of spaces, so "Hardware\t: Qualcomm Technologies, Inc SM8250" ends
            // as "QualcommTechnologies,IncSM8250", the spelling the lists use.
            cpuModel = cpuModel != null ? cpuModel.replaceAll(" +", "") : null;
        }

        return cpuModel;
    }

    /**
     * Builds a fresh list on each call; refreshCpuLevel uses it only when the config gives no high
     * list, and entries that differ only in case match alike.
     */
    public static List<String> getHighList() {
        List<String> highList = new ArrayList<>(50);
        highList.add("HisiliconKirin9000E");
        highList.add("HisiliconKirin9000");
        highList.add("HisiliconKirin990E");
        highList.add("HisiliconKirin990");
        highList.add("HisiliconKirin985");
        highList.add("HisiliconKirin980");
        highList.add("HisiliconKirin970");
        highList.add("HisiliconKirin810");

        highList.add("HisiliconKirin820");
        highList.add("kirin990E");
        highList.add("kirin990");
        highList.add("kirin985");
        highList.add("kirin980");
        highList.add("kirin970");
        highList.add("kirin9000");
        highList.add("kirin9000E");

        highList.add("kirin820");
        highList.add("kirin810");
        // Matching is by substring, so any model containing "qcom" rates high.
        highList.add("qcom");
        highList.add("VenusbasedonQualcommTechnologies,IncSM8350");
        highList.add("QualcommTechnologies,IncSM8350");
        highList.add("QualcommTechnologies,IncKONA");
        highList.add("QualcommTechnologies,IncSM8250");
        highList.add("QualcommTechnologies,IncSM8250_Plus");

        highList.add("QualcommTechnologies,IncSM8250AB");
        highList.add("QualcommTechnologies,IncSM8250AC");
        highList.add("QualcommTechnologies,IncSM8150_Plus");
        highList.add("QualcommTechnologies,IncSM8150");
        highList.add("QualcommTechnologies,IncSM8150P");
        highList.add("QualcommTechnologies,IncSDM845");
        highList.add("QualcommTechnologies,IncSDM730GAIE");
        highList.add("QualcommTechnologies,IncSDM730");

        highList.add("QualcommTechnologies,IncSDM768GAIE");
        highList.add("QualcommTechnologies,IncSDM765");
        highList.add("QualcommTechnologies,IncSDM765GATE");
        highList.add("QualcommTechnologies,IncMSM8998");
        highList.add("samsungexynos2100");
        highList.add("SAMSUNGExynos9820");
        highList.add("SAMSUNGExynos9810");
        highList.add("SAMSUNGExynos990");

        highList.add("SAMSUNGExynos9825");
        highList.add("SAMSUNGExynos9820");
        highList.add("SAMSUNGExynos980");
        highList.add("SAMSUNGExynos1080");
        highList.add("MT6893");
        highList.add("MT6891Z");
        highList.add("MT6889Z/CZA");
        highList.add("MT6877");

        return highList;
    }

    /**
     * Same shape as the high list; it is checked only after no high entry has matched.
     */
    public static List<String> getMediumList() {
        List<String> mediumList = new ArrayList<>(36);
        mediumList.add("QualcommTechnologies,IncSDM636");
        mediumList.add("QualcommTechnologies,IncSDM660");
        mediumList.add("QualcommTechnologies,IncSDM665");
        mediumList.add("QualcommTechnologies,IncSDM670");

        mediumList.add("QualcommTechnologies,IncSDM675");
        mediumList.add("QualcommTechnologies,IncMSM8996");
        mediumList.add("QualcommTechnologies,IncMSM8996pro");
        mediumList.add("QualcommTechnologies,IncSM7125");

        mediumList.add("QualcommTechnologies,IncSM6150");
        mediumList.add("QualcommTechnologies,IncMSM8976SG");
        mediumList.add("QualcommTechnologies,IncSM7150");
        mediumList.add("HisiliconKirin710");

        mediumList.add("HisiliconKirin960");
        mediumList.add("HisiliconKirin950");
        mediumList.add("HisiliconKirin955");
        mediumList.add("HisiliconKirin965");

        mediumList.add("samsungexynos8890");
        mediumList.add("SAMSUNGExynos8895");
        mediumList.add("samsungexynos890");
        mediumList.add("MT6885");

        mediumList.add("MT6875");
        mediumList.add("MT6873");
        mediumList.add("MT6853");
        mediumList.add("MTK6785");

        mediumList.add("MT6771");
        mediumList.add("MT6768");
        mediumList.add("MT6762");
        mediumList.add("MT6763");

        mediumList.add("MT6785V/CC");

        return mediumList;
    }

    public static boolean isHighEnd() {
        // -1 means the CPU is not yet rated; each path through refreshCpuLevel that returns leaves
        // 1, 2 or 3, so later calls skip it.
        if (cpuLevel == -1) {
            refreshCpuLevel();
        }
        return cpuLevel == 3;
    }

    /**
     * A null or empty model rates low. A missing, empty or unparsable config file falls back to both
     * built-in lists.
     */
    public static synchronized void refreshCpuLevel() {
        String cpuModel = CpuModelHelper.getCpuModel();
        // The empty test also covers null, so a missing model rates low without reading the
        // config.
        if (TextUtils.isEmpty(cpuModel)) {
            cpuLevel = 1;

            return;
        }

        String configJson = AssetUtils.readAssetText(CPU_MODEL_CONFIG_PATH);
        CPUModelConfig config = null;
        try {
            if (!TextUtils.isEmpty(configJson)) {
                config = JsonUtil.deserialize(configJson, CPUModelConfig.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null == config) {
            config = new CPUModelConfig();
        }

        List<String> highList = config.highList;
        // Only a null list is replaced; a config that supplies an empty list keeps it, and that
        // tier can then never match.
        config.highList = highList == null ? getHighList() : highList;
        List<String> mediumList = config.mediumList;
        config.mediumList = mediumList == null ? getMediumList() : mediumList;

        // Both sides are lowercased, which makes the match case-insensitive.
        String cpuModelLower = cpuModel.toLowerCase();
        for (String high : config.highList) {
            String highLower = high.toLowerCase();
            // Matches in either direction: the model "kirin" lies inside "hisiliconkirin9000e" and
            // rates high, and "QualcommTechnologies,IncSM8250AB" contains
            // "QualcommTechnologies,IncSM8250". High is tested first, so a model found in both
            // lists rates high.
            if (highLower.contains(cpuModelLower) || cpuModelLower.contains(highLower)) {
                cpuLevel = 3;
                return;
            }
        }
        for (String medium : config.mediumList) {
            String mediumLower = medium.toLowerCase();
            if (mediumLower.contains(cpuModelLower) || cpuModelLower.contains(mediumLower)) {
                cpuLevel = 2;
                return;
            }
        }

        // No entry in either list matched, so the model rates low.
        cpuLevel = 1;
    }
}
