package app.dialog4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.velnoza.enhancefox.databinding.DialogVideoTutorialBinding;

/**
 * Plays one tutorial video. The video's path is set off the UI thread (album TaskRunnable kind
 * 28), which also attaches the prepared and info listeners; tapping the video closes the dialog.
 */
public class VideoTutorialDialog extends BaseDialog<VideoTutorialDialog> {
    public DialogVideoTutorialBinding binding;

    public VideoTutorialDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        binding = DialogVideoTutorialBinding.inflate(LayoutInflater.from(context), contentLayout, false);
        return binding.getRoot();
    }

    @Override
    public void setupContent() {
        binding.videoView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void dismiss() {
        if (binding != null) {
            binding.videoView.stopPlayback();
        }
        super.dismiss();
    }
}
