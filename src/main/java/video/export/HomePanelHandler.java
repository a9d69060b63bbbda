/*
 * One completion callback for both decoder tracks and the player surface view: whatever its type,
 * it calls playToEnd(0L) on a non-null pipeline and does nothing for null. The three shared
 * instances differ only in the stored type, which does not change what happens.
 */
package video.export;

import com.velnoza.enhancefox.view.OneMorePanel;

import export.ExportPipeline;

import media.encoder.DecoderTrack;

import app.video4.PlayerSurfaceView;

final public class HomePanelHandler
    implements DecoderTrack.OnCompletionListener, PlayerSurfaceView.OnCompletionListener
{  
    public HomePanelHandler(int i)
    {
        type = i;
    }

    @Override
    public void onCompletion(ExportPipeline pipeline)
    {
        switch(type)
        {
        case 1: //use OneMorePanel
            if(pipeline!=null)
            {
                pipeline.playToEnd(0L);
                return;
            } else return;
        default: //use home view
            if(pipeline!=null)
            {
                pipeline.playToEnd(0L);
                return;
            } else return;
        }
    }


    public final static HomePanelHandler defaultHandler = new HomePanelHandler(0);
    public final static HomePanelHandler oneMorePanelHandler = new HomePanelHandler(1);
    public final static HomePanelHandler mainHomeHandler = new HomePanelHandler(2);
    /**
     * Read only by onCompletion's switch.
     */
    public final int type;

}
