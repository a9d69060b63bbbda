/*
 * Callback interface that receives one string message per call.
 */
package app.callback2;

public interface MessageListener {
    void onMessage2(String s);
}
