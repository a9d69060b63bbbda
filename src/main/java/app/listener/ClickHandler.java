/*
 * Dispatches a view tap to one of nine behaviours chosen by kind, which each constructor fixes
 * together with the owning holder or dialog (target), an item payload (data) and an int
 * (position). Kinds 0 and 1 open or toggle photos in two album grids and report selection changes
 * through the adapter's listener. Kind 2 switches the chosen result template and either shows a
 * cached result or starts a render. Kinds 3 to 8 pop a large preview image on a dialog, animating
 * it out from the tapped thumbnail. All state it changes lives on the target, its adapter or the
 * listener's activity; the handler holds only its four final fields.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.adapter.TemplateAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.bean.video.ResultTemplate;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.enhancefox.view.dialogview.AlbumTipsDialogView;
import com.velnoza.enhancefox.view.dialogview.AlbumVideoTipsDialogView;

import app.album.listener.AlbumPhotoListener;
import app.album.listener.MultiSelectAdapterListener;
import app.billing.Analytics;
import app.callback3.AlbumActivityCallback;
import app.callback3.AlbumCallback;
import app.callback3.AlbumFaceAnimTipsCallback;
import app.callback3.AlbumDialogListener;
import app.callback3.ShareCallbacks;
import app.callback3.TemplateRenderTask;
import app.dialog.AlbumFaceAnimTipsDialog;
import app.dialog.RetouchTipsDialog;
import app.dialog.TipsDialogView;
import dialog.ClickDialog;
import app.click.ClickGuard;

import java.io.File;
import java.util.List;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Each constructor sets a different value from 0 to 8, and 8
     * has no case of its own, so it falls to the default branch.
     */
    public final int kind;
    /**
     * Holder or dialog the tap acts on. onClick casts it to the type its kind expects, so kind and
     * target must come from the same constructor.
     */
    public final Object target;
    /**
     * Per-item payload: a file path for kind 0, a Photo for 1, a ResultTemplate for 2, and the
     * thumbnail ImageView for the preview kinds.
     */
    public final Object data;
    /**
     * Adapter position for kinds 0 to 2. For the preview kinds it carries the drawable resource id
     * shown in the large preview.
     */
    public final int position;

    @Override
    public final void onClick(View v) {
        // kind tells which owner this listener was created for
        switch (this.kind) {
            case 0: {
                AlbumPhotoAdapter.ViewHolder h = (AlbumPhotoAdapter.ViewHolder) this.target;
                String photoPath = (String) this.data;
                int position = this.position;
                // A tap for which ClickGuard.isFastClick() returns true is dropped entirely.
                if (!ClickGuard.isFastClick()) {
                    // A selectedIndex of -1 makes the tap open the photo. Any other value makes it
                    // toggle the photo in the selection.
                    if (h.adapter.selectedIndex == -1) {
                        if (h.adapter.listener != null) {
                            AlbumPhotoListener listener = (AlbumPhotoListener) h.adapter.listener;
                            // If no file exists at photoPath the tap does nothing.
                            if (new File(photoPath).exists()) {
                                // The viewer receives the tapped position as selectPos. Modes -1,
                                // 0 and 1 differ only in the logged event, the action extra and
                                // whether finishSelect runs. Any other mode starts nothing.
                                Intent intent = new Intent(listener.activity, AlbumShowActivity.class);
                                intent.putExtra("selectPos", position);
                                if (listener.activity.mode == -1) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u5355\u5f20\u7167\u7247\u70b9\u51fb", "3.1");
                                    listener.activity.startActivity(intent);
                                } else if (listener.activity.mode == 0) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u589e\u5f3a\u5e76\u9009\u62e9\u4e00\u5f20\u7167\u7247", "3.1");
                                    intent.putExtra("action", "enhance");
                                    listener.activity.startActivity(intent);
                                    // In modes 0 and 1 finishSelect is called right after the
                                    // viewer is started.
                                    listener.activity.finishSelect();
                                } else if (listener.activity.mode == 1) {
                                    Analytics.logEvent("\u7167\u7247\u626b\u63cf_\u76f8\u518c\u9875_\u4e0a\u8272\u5e76\u9009\u62e9\u4e00\u5f20\u7167\u7247", "3.1");
                                    intent.putExtra("action", "colorize");
                                    listener.activity.startActivity(intent);
                                    listener.activity.finishSelect();
                                }
                            }
                        }
                    } else {
                        // Membership toggles on h.photo, the photo bound to this holder, and the
                        // select view mirrors the new state.
                        if (h.adapter.selectedPhotos.contains(h.photo)) {
                            h.adapter.selectedPhotos.remove(h.photo);
                            h.selectView.setSelected(false);
                        } else {
                            h.adapter.selectedPhotos.add(h.photo);
                            h.selectView.setSelected(true);
                        }

                        if (h.adapter.listener != null) {
                            List<AlbumPhoto> selectedPhotos = h.adapter.selectedPhotos;
                            AlbumPhotoAdapter.OnPhotoSelectListener photoSelectListener = h.adapter.listener;
                            AlbumPhotoListener listener = (AlbumPhotoListener) photoSelectListener;
                            // An empty selection resets the select-all control to its check_all
                            // label and disables the mode 3 share bar or the mode 4 action bar.
                            if (selectedPhotos.size() == 0) {
                                listener.activity.binding.ivSelectAll.setSelected(false);
                                listener.activity.binding.tvSelectAll.setText(R.string.check_all);
                                if (listener.activity.mode == 3) {
                                    listener.activity.modeThreeBar.setShareEnabled(false);
                                } else if (listener.activity.mode == 4) {
                                    listener.activity.modeFourBar.setActionsEnabled(false);
                                }
                            } else {
                                // Select-all shows as active only when the selection size equals
                                // the album's photo count. For example, 5 of 5 shows unselect_all,
                                // while 4 of 5 shows check_all.
                                if (selectedPhotos.size() == listener.activity.album.albumPhotos.size()) {
                                    listener.activity.binding.ivSelectAll.setSelected(true);
                                    listener.activity.binding.tvSelectAll.setText(R.string.unselect_all);
                                } else {
                                    listener.activity.binding.ivSelectAll.setSelected(false);
                                    listener.activity.binding.tvSelectAll.setText(R.string.check_all);
                                }

                                if (listener.activity.mode == 3) {
                                    listener.activity.modeThreeBar.setShareEnabled(true);
                                } else if (listener.activity.mode == 4) {
                                    listener.activity.modeFourBar.setActionsEnabled(true);
                                }
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                MultiPhotoListAdapter.MultiPhotoViewHolder h = (MultiPhotoListAdapter.MultiPhotoViewHolder) this.target;
                Photo photo = (Photo) this.data;
                int position = this.position;
                // Without a listener the tap changes nothing, not even the photo's own selected
                // flag.
                if (h.adapter.listener != null) {
                    int count;
                    // Deselecting renumbers the rest so the numbers stay a gap-free run from 1 to
                    // selectedCount. For example, with photos numbered 1, 2 and 3, removing number
                    // 2 leaves 1 and 2 and a selectedCount of 2.
                    if (photo.isSelected()) {
                        photo.setSelected(false);
                        h.adapter.selectedCount--;
                        int removedNum = photo.getSelectedNum();
                        Log.d("PhotoListAdapter", "bindData:    size" + h.adapter.selectedPhotos.size());

                        // shift down the numbers of photos selected after the removed one
                        for (int i = 0; i < h.adapter.selectedPhotos.size(); ++i) {
                            Photo p = h.adapter.selectedPhotos.get(i);
                            int num = p.getSelectedNum();
                            if (num > removedNum) {
                                p = h.adapter.selectedPhotos.get(i);
                                --num;
                                p.setSelectedNum(num);
                            }
                        }

                        h.adapter.selectedPhotos.remove(photo);
                        MultiPhotoListAdapter adapter = h.adapter;
                        MultiPhotoListAdapter.MultiPhotoListener adapterListener = adapter.listener;
                        count = h.adapter.selectedCount;
                        ((MultiSelectAdapterListener) adapterListener).onSelectedCountChanged(count);
                        // The whole list is redrawn because renumbering can touch any visible
                        // item. Adding a photo only needs the single notifyItemChanged below.
                        h.adapter.notifyDataSetChanged();
                    } else {
                        MultiPhotoListAdapter adapter = h.adapter;
                        // At most 20 photos can be selected. A tap on a 21st unselected photo only
                        // shows the import_tips_1 message.
                        if (adapter.selectedCount < 20) {
                            photo.setSelected(true);
                            ++h.adapter.selectedCount;
                            count = h.adapter.selectedCount;
                            // A new selection takes the next number, equal to the updated count,
                            // so the numbers follow the order of the taps.
                            photo.setSelectedNum(count);
                            h.adapter.selectedPhotos.add(photo);
                            h.adapter.notifyItemChanged(position);
                            MultiPhotoListAdapter.MultiPhotoListener adapterListener = h.adapter.listener;
                            count = h.adapter.selectedCount;
                            ((MultiSelectAdapterListener) adapterListener).onSelectedCountChanged(count);
                        } else {
                            // Above API level 23 the message goes through ToastUtil2, otherwise
                            // through ToastUtil. Both show the same string resource.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                ToastUtil2.showNetworkToastWithResId(R.string.import_tips_1);
                            } else {
                                ToastUtil.showToastResource(R.string.import_tips_1);
                            }
                        }
                    }
                }
                return;
            }
            case 2: {
                TemplateAdapter.TemplateViewHolder h = (TemplateAdapter.TemplateViewHolder) this.target;
                int position = this.position;
                ResultTemplate template = (ResultTemplate) this.data;
                // Tapping the template that is already at selectedPosition does nothing.
                if (position != h.adapter.selectedPosition) {
                    // A toon template never becomes the selected position, so after
                    // notifyDataSetChanged the highlight stays on the previous template.
                    if (!"toon".equalsIgnoreCase(template.type)) {
                        h.adapter.selectedPosition = position;
                    }

                    h.adapter.notifyDataSetChanged();
                    if (h.adapter.listener != null) {
                        ShareCallbacks listener = (ShareCallbacks) h.adapter.listener;
                        // When the activity is flagged as reported, only a short toast is shown
                        // and the template is not applied.
                        if (listener.activity.isReported) {
                            ToastUtil.showToastWithDuration("\u56fe\u7247\u88ab\u4e3e\u62a5\uff0c\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u65e0\u6cd5\u4fdd\u5b58\u4e0e\u5206\u4eab", Toast.LENGTH_SHORT);
                        } else {
                            // Toon leaves selectedItem and the player unchanged.
                            if (!"toon".equalsIgnoreCase(template.type)) {
                                // Before any new result is shown, an existing player is marked not
                                // playing and released, and it gives up audio focus.
                                listener.activity.selectedItem = template;
                                if (listener.activity.videoPlayer != null) {
                                    listener.activity.videoPlayer.playing = false;
                                    listener.activity.videoPlayer.released = true;
                                    listener.activity.videoPlayer.audioManager.abandonAudioFocus(null);
                                }
                            }

                            // Video templates are always rendered on the thread pool with flag 0,
                            // while images use flag 1.
                            if ("video".equalsIgnoreCase(template.type)) {
                                // While a render runs, both the video container and the still
                                // preview are hidden and the loading view is made visible.
                                listener.activity.binding.videoContainer.setVisibility(View.INVISIBLE);
                                listener.activity.binding.ivPreview.setVisibility(View.INVISIBLE);
                                listener.activity.loadingView.setVisibility(View.VISIBLE);
                                TemplateRenderTask task = new TemplateRenderTask(listener.activity, template, 0);
                                HandlerUtil.threadPool.submit(task);
                            } else if ("image".equalsIgnoreCase(template.type)) {
                                // Rendered images are looked up by template name in templateCache.
                                // A valid cached bitmap is shown at once, with no new task.
                                Bitmap bitmap = listener.activity.templateCache.get(template.name);
                                if (BitmapUtil.isBitmapValid(bitmap)) {
                                    listener.activity.binding.videoContainer.setVisibility(View.INVISIBLE);
                                    listener.activity.binding.ivPreview.setVisibility(View.VISIBLE);
                                    listener.activity.showResult(bitmap);
                                } else {
                                    listener.activity.binding.videoContainer.setVisibility(View.INVISIBLE);
                                    listener.activity.binding.ivPreview.setVisibility(View.INVISIBLE);
                                    listener.activity.loadingView.setVisibility(View.VISIBLE);
                                    TemplateRenderTask task = new TemplateRenderTask(listener.activity, template, 1);
                                    HandlerUtil.threadPool.submit(task);
                                }
                            } else if ("toon".equalsIgnoreCase(template.type)) {
                                // The toon dialog is built once and then reused, and its style is
                                // set to 3 before each show.
                                if (listener.activity.toonDialog == null) {
                                    ShareCallbacks callbacks = new ShareCallbacks(listener.activity, 4);
                                    listener.activity.toonDialog = new ClickDialog(listener.activity, callbacks);
                                }

                                listener.activity.toonDialog.style = 3;
                                listener.activity.toonDialog.show();
                            } else {
                                // Any other template type falls back to the activity's
                                // resultBitmap in the still preview.
                                listener.activity.showResult(listener.activity.resultBitmap);
                                listener.activity.binding.videoContainer.setVisibility(View.INVISIBLE);
                                listener.activity.binding.ivPreview.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                return;
            }
            case 3: {
                AlbumFaceAnimTipsDialog h = (AlbumFaceAnimTipsDialog) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                // A tap is ignored when ClickGuard.isRapidClick() returns true.
                if (!ClickGuard.isRapidClick()) {
                    // The event is logged only when a callback is attached. The preview opens
                    // either way.
                    if (h.callback2 != null) {
                        AlbumFaceAnimTipsCallback callback2 = (AlbumFaceAnimTipsCallback) h.callback2;
                        Analytics.logEvent("FA\u5bfc\u5165\u9875_\u70b9\u51fb\u5927\u56fe\u9884\u89c8", "2.7");
                    }

                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    // The start offset is the thumbnail's window centre minus the screen centre,
                    // and the start scale is height / (screenWidth / 2) / 2, that is, height over
                    // screen width. For example, a 200x300 thumbnail at (100, 1500) on a 1080x2340
                    // screen has centre (200, 1650), offset (-340, 480) and scale 300/540/2 ≈
                    // 0.278.
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    // The offsets and scale are saved on the dialog as well as used for the
                    // opening animation.
                    h.translateX = targetImageCenterX - previewImageLeft;
                    h.translateY = targetImageCenterY - previewImageTop;
                    h.scaleValue = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    // The preview scales about its own centre. Both animations share the set's
                    // 500 ms and its interpolator.
                    set.addAnimation(new ScaleAnimation(h.scaleValue, 1.0F, h.scaleValue, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    // TranslateAnimation's float constructor takes absolute pixels, so the preview
                    // starts over the thumbnail and slides to its laid-out place while growing to
                    // full size.
                    set.addAnimation(new TranslateAnimation(h.translateX, 0.0F, h.translateY, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
            case 4: {
                RetouchTipsDialog h = (RetouchTipsDialog) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                if (!ClickGuard.isRapidClick()) {
                    // As in kind 3, the event needs an attached callback. The preview maths and
                    // the 500 ms animation are the same, with the results kept in translateX,
                    // translateY and scaleValue.
                    if (h.callback3 != null) {
                        AlbumDialogListener callback3 = (AlbumDialogListener) h.callback3;
                        Analytics.logEvent("\u5bfc\u5165\u9875_\u6742\u7269\u64e6\u9664_\u70b9\u51fb\u5927\u56fe\u9884\u89c8", "2.0");
                    }

                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    h.translateX = targetImageCenterX - previewImageLeft;
                    h.translateY = targetImageCenterY - previewImageTop;
                    h.scaleValue = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    set.addAnimation(new ScaleAnimation(h.scaleValue, 1.0F, h.scaleValue, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    set.addAnimation(new TranslateAnimation(h.translateX, 0.0F, h.translateY, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
            case 5: {
                TipsDialogView h = (TipsDialogView) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                if (!ClickGuard.isRapidClick()) {
                    // The preview path is the same and logs only with callback4 set. The start
                    // offset and scale go into hideOffsetX, hideOffsetY and hideScale.
                    if (h.callback4 != null) {
                        AlbumActivityCallback callback4 = (AlbumActivityCallback) h.callback4;
                        Analytics.logEvent("\u4eba\u50cf\u7f8e\u989c_\u70b9\u51fb\u5927\u56fe\u9884\u89c8", "2.8");
                    }

                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    h.hideOffsetX = targetImageCenterX - previewImageLeft;
                    h.hideOffsetY = targetImageCenterY - previewImageTop;
                    h.hideScale = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    set.addAnimation(new ScaleAnimation(h.hideScale, 1.0F, h.hideScale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    set.addAnimation(new TranslateAnimation(h.hideOffsetX, 0.0F, h.hideOffsetY, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
            case 6: {
                AlbumTipsDialogView h = (AlbumTipsDialogView) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                if (!ClickGuard.isRapidClick()) {
                    // This dialog logs on every accepted tap. Its start offset and scale are kept
                    // in sampleIndex, sampleTotal and previewAlpha.
                    Analytics.logEvent("\u56fe\u7247\u589e\u5f3a_\u70b9\u51fb\u5927\u56fe\u9884\u89c8", "1.2");
                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    h.sampleIndex = targetImageCenterX - previewImageLeft;
                    h.sampleTotal = targetImageCenterY - previewImageTop;
                    h.previewAlpha = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    set.addAnimation(new ScaleAnimation(h.previewAlpha, 1.0F, h.previewAlpha, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    set.addAnimation(new TranslateAnimation(h.sampleIndex, 0.0F, h.sampleTotal, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
            case 7: {
                AlbumVideoTipsDialogView h = (AlbumVideoTipsDialogView) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                if (!ClickGuard.isRapidClick()) {
                    // No event is logged for this dialog. The start values go into lastX, lastY
                    // and scale.
                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    h.lastX = targetImageCenterX - previewImageLeft;
                    h.lastY = targetImageCenterY - previewImageTop;
                    h.scale = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    set.addAnimation(new ScaleAnimation(h.scale, 1.0F, h.scale, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    set.addAnimation(new TranslateAnimation(h.lastX, 0.0F, h.lastY, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
            default: {
                // Reached by kind 8, set by the app.dialog.AlbumTipsDialogView constructor.
                app.dialog.AlbumTipsDialogView h = (app.dialog.AlbumTipsDialogView) this.target;
                int previewImageResId = this.position;
                ImageView targetImageView = (ImageView) this.data;
                if (!ClickGuard.isRapidClick()) {
                    // The event is logged only when the callback's activity is in mode 1. The
                    // start values land in startWidth, startHeight and startAlpha.
                    if (h.callback != null && ((AlbumCallback) h.callback).activity.mode == 1) {
                        Analytics.logEvent("\u9ed1\u767d\u4e0a\u8272_\u70b9\u51fb\u5927\u56fe\u9884\u89c8", "1.7");
                    }

                    h.previewImage.setImageResource(previewImageResId);
                    h.previewImage.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    targetImageView.getLocationInWindow(location);
                    int targetImageCenterX = targetImageView.getWidth() / 2 + location[0];
                    int targetImageCenterY = targetImageView.getHeight() / 2 + location[1];
                    int previewImageLeft = AppUtils.getScreenWidth() / 2;
                    int previewImageTop = AppUtils.getScreenHeight() / 2;
                    h.startWidth = targetImageCenterX - previewImageLeft;
                    h.startHeight = targetImageCenterY - previewImageTop;
                    h.startAlpha = (float) targetImageView.getHeight() / previewImageLeft / 2.0F;
                    AnimationSet set = new AnimationSet(true);
                    set.setDuration(500L);
                    set.addAnimation(new ScaleAnimation(h.startAlpha, 1.0F, h.startAlpha, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F));
                    set.addAnimation(new TranslateAnimation(h.startWidth, 0.0F, h.startHeight, 0.0F));
                    h.previewImage.startAnimation(set);
                }
                return;
            }
        }
    }

    /**
     * Kind 0 takes the album grid holder, the photo's file path and its position, which is passed
     * on as selectPos.
     */
    public ClickHandler(AlbumPhotoAdapter.ViewHolder target, String data, int position) {
        this.kind = 0;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    /**
     * Kind 1 takes the multi-select holder and its Photo. The position is used for
     * notifyItemChanged when the photo is selected.
     */
    public ClickHandler(MultiPhotoListAdapter.MultiPhotoViewHolder target, Photo data, int position) {
        this.kind = 1;
        this.target = target;
        this.data = data;
        this.position = position;
    }

    /**
     * Kind 2 takes the template holder. Its position is compared with the adapter's
     * selectedPosition.
     */
    public ClickHandler(TemplateAdapter.TemplateViewHolder target, int position, ResultTemplate data) {
        this.kind = 2;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    /**
     * Each preview constructor takes the resource id for the large image and the thumbnail the
     * image grows from.
     */
    public ClickHandler(AlbumVideoTipsDialogView target, int position, ImageView data) {
        this.kind = 7;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public ClickHandler(AlbumTipsDialogView target, int position, ImageView data) {
        this.kind = 6;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public ClickHandler(AlbumFaceAnimTipsDialog target, int position, ImageView data) {
        this.kind = 3;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public ClickHandler(RetouchTipsDialog target, int position, ImageView data) {
        this.kind = 4;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    public ClickHandler(TipsDialogView target, int position, ImageView data) {
        this.kind = 5;
        this.target = target;
        this.position = position;
        this.data = data;
    }

    /**
     * Kind 8 has no case of its own in onClick and is served by the default branch.
     */
    public ClickHandler(app.dialog.AlbumTipsDialogView target, int position, ImageView data) {
        this.kind = 8;
        this.target = target;
        this.position = position;
        this.data = data;
    }
}
