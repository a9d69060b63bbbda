// Stand-in for the optical-flow native library's result type, which its native code fills.
package com.weltetec.offrame.data;

public class OFCalcResult {
    /**
     * The texture holding the computed flow.
     */
    public int ofId;
}
