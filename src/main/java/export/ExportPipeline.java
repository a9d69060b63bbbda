/*
 * Drives a PreviewController with a VideoTrack and a SourceAudioTrack built from one source clip;
 * playToEnd plays from the given timestamp up to the clip's durationUs.
 */
package export;

import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;

public class ExportPipeline extends PreviewController {

    public MediaMetadata source;

    // 导出流程 直接调用play, 播放时长为素材时长
    public void playToEnd(long timestamp){
        play(timestamp, source.durationUs);
    }


    public ExportPipeline(MediaMetadata source){
        this(source, false);
    }

    public ExportPipeline(MediaMetadata source, boolean fitAspect){
        super(new VideoTrack(source, fitAspect), new SourceAudioTrack(source));
        this.source = source;
    }

}
