/*
 * Holds the handle returned by nativeInit, and each other native method takes a handle, so callers
 * pass nativeHandle back to them. If nativeInit is not linked, the handle is set to -1 and the
 * constructor throws IllegalStateException.
 */
package com.weltetec.offrame.player.opticalflow;

import com.weltetec.offrame.data.OFCalcResult;

public class OpticalFlowObj {
    public long nativeHandle;

    public OpticalFlowObj() throws IllegalStateException {
        try {
            this.nativeHandle = nativeInit();
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            this.nativeHandle = -1L;
            unsatisfiedLinkError.printStackTrace();
            throw new IllegalStateException("native env init failed");
        }
    }

    public final native OFCalcResult nCalcOpticalFlow(long handle);

    public final native boolean nCheckDataVaild(long handle);

    public final native void nSetYData(long handle, byte[] yData, int width, int height, boolean flipX, boolean flipY);

    public final native void nativeDestroy(long handle);

    public final native long nativeInit();
}
