/*
 * Both outcomes are ignored, so requests sent with this callback need no handling when they
 * return.
 */
package app.feedback.callback;

import net.NetError;
import net.NetworkCallbacks;

/**
 * 一个没有处理逻辑的 网络回调
 * 可以使用这个网络回调，而不在回调中实现任何逻辑
 */
public class NullResponseCallback implements NetworkCallbacks.ResponseListener {
    @Override
    public void onSuccess(String msg) {
    }

    @Override
    public void onError(NetError error, String msg) {
    }
}
