// Stands for Umeng's crash-report callback (UMCrashCallback): gives extra text for a report.
package com.umeng.umcrash;

public interface UMCrashCallback {
    String onCallback();
}
