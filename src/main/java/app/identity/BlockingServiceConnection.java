/*
 * Lets a thread wait on the latch until a bound service answers, then read service. The connector
 * turns the binder into the service's interface, and volatile makes that value visible to the
 * waiting thread.
 */
package app.identity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;

/**
 * Releases the latch once the service is connected (or lost), with the service's interface kept in
 * service.
 */
public class BlockingServiceConnection implements ServiceConnection {
    public final CountDownLatch latch;
    public final ServiceConnector<?, ?> connector;
    public volatile Object service;

    public BlockingServiceConnection(CountDownLatch latch, ServiceConnector<?, ?> connector) {
        this.latch = latch;
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The finally releases the latch even if asInterface throws, so the waiter is not left
        // blocked; service then stays null.
        try {
            service = connector.asInterface(binder);
        } finally {
            latch.countDown();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The latch is released here without setting service, so a waiter woken by a lost
        // connection sees null unless an earlier connection set it.
        latch.countDown();
    }
}
