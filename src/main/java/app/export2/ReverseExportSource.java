package app.export2;

import app.media.metadata.MediaMetadata;
import player.BaseModule;

public class ReverseExportSource extends DebugFlags {

    /**
     * Pairs a reversing time mapper and a player built from the same metadata.
     */
    public ReverseExportSource(MediaMetadata metadata) {
        ReverseTimeMapper timeMapper = new ReverseTimeMapper(metadata);
        BaseModule player = new BaseModule(metadata);
        setSources(timeMapper, player);
    }

}
