/*
 * Lists photo folders in a RecyclerView, one item_album row per folder, showing a cover image, the
 * folder name with its photo count, and a highlight on the row whose index equals
 * selectedPosition. The cover index comes from displayMode through PhotoRangeUtil.clampPhotoCount
 * and is bounds-checked before Glide loads it. Row clicks go to an AdapterClickListener built from
 * the holder and its position. The holder exposes this adapter through its adapter field.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.bean.AlbumFolder;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;

import app.listener.AdapterClickListener;
import app.listener.PhotoRangeUtil;

import java.util.List;

/** 图集文件夹列表适配器 */
public class AlbumFolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AlbumFolder> folders;
    public OnItemClickListener listener;
    /**
     * Row index drawn as selected. onBindViewHolder compares it with each bound position, so after
     * changing it the affected rows must be rebound to update.
     */
    public int selectedPosition = 0; // 默认选中第一个
    /**
     * Read only in displayMode 5, where its albumDemoImg.demo2 decides the lookup arguments, so it
     * must be set before rows bind in that mode.
     */
    public FaceAnim faceAnim;

    /**
     * Chooses the arguments for the cover-index lookup. Modes 6 and 8, and any value not listed,
     * fall back to index 0.
     */
    public int displayMode;

    public AlbumFolderAdapter(Context context, List<AlbumFolder> folders, int displayMode) {
        this.context = context;
        this.folders = folders;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        return folders == null ? 0 : folders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Checks the holder's adapter position against the list size as a guard, then reads the
        // folder by the bound position.
        if (viewHolder.getAdapterPosition() < folders.size()) {
            AlbumFolder folder = folders.get(position);

            int coverIndex = 0;

            // 根据显示模式选取封面图片的下标
            if (AlbumFolderAdapter.this.displayMode == 0) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
            } else if (AlbumFolderAdapter.this.displayMode == 1) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
            } else if (AlbumFolderAdapter.this.displayMode == 2) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 1);
            } else if (AlbumFolderAdapter.this.displayMode == 3) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 1);
            } else if (AlbumFolderAdapter.this.displayMode == 4) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
            } else if (AlbumFolderAdapter.this.displayMode == 5) {
                // A non-null demo2 selects the same (1, 2) call as modes 0, 1, 4, 7 and 9.
                // Otherwise the call is (1, 1), as in modes 2 and 3.
                if (AlbumFolderAdapter.this.faceAnim.albumDemoImg.demo2 != null) {
                    coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
                } else {
                    coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 1);
                }
            } else if (AlbumFolderAdapter.this.displayMode == 7) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
            } else if (AlbumFolderAdapter.this.displayMode == 9) {
                coverIndex = PhotoRangeUtil.clampPhotoCount(folder, 1, 2);
            } else {
                coverIndex = 0;
            }
            // The index is range-checked before loading, so an empty folder skips the load and the
            // preview is cleared.
            if (coverIndex >= 0 && coverIndex < folder.getPhotos().size()) {
                Glide.with(((ViewHolder) holder).itemView)
                        .load(folder.getPhotos().get(coverIndex).getPath())
                        .centerCrop()
                        .into(((ViewHolder) holder).previewImage);
            } else {
                // Clearing through Glide cancels any request still pending for this reused view,
                // so an earlier folder's cover cannot land here later.
                Glide.with(((ViewHolder) holder).itemView).clear(((ViewHolder) holder).previewImage);
                ((ViewHolder) holder).previewImage.setImageDrawable(null);
            }

            // A folder named Camera holding twelve photos shows "Camera (12)".
            viewHolder.nameText.setText(folder.getAlbumName() + " (" + folder.getPhotos().size() + ")");

            // The tick is removed from layout when the row is unselected, while the background
            // stays INVISIBLE and so keeps its space.
            viewHolder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            viewHolder.bgImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            // A new listener is made on each bind and captures this position until the row is
            // rebound.
            viewHolder.itemView.setOnClickListener(new AdapterClickListener(viewHolder, position));
        }
    }

    /**
     * Click callback that receives the tapped row index.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that is given only the holder reach this adapter and its state.
         */
        public final AlbumFolderAdapter adapter = AlbumFolderAdapter.this;
        public ImageView previewImage;
        public ImageView selectedIcon;
        public ImageView bgImage;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_album_preview);
            bgImage = itemView.findViewById(R.id.iv_album_bg);
            nameText = itemView.findViewById(R.id.tv_album_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected_icon);

        }
    }

}
