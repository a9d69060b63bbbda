package app.dialog4;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.velnoza.enhancefox.databinding.DialogPreviewBinding;

/**
 * Shows a downloaded preview video; the path arrives through CallbackRouter once the download
 * succeeds and is played by DialogUpdateTask.
 */
public class PreviewDialog extends Dialog {
    public DialogPreviewBinding binding;

    public PreviewDialog(Context context) {
        super(context);
        binding = DialogPreviewBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
    }

    @Override
    public void dismiss() {
        binding.videoView.stopPlayback();
        super.dismiss();
    }
}
