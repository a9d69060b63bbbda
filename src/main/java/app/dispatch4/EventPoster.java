package app.dispatch4;

import app.model2.IntTag;

/** Posts an IntTag(code, channelId) event on the given bus. */
public final class EventPoster {
    public static void postEvent(int code, String channelId, org.greenrobot.eventbus.EventBus bus) {
        IntTag event = new IntTag(code, channelId);
        // Each call builds a new IntTag and hands it to bus.
        bus.post(event);
    }
}
