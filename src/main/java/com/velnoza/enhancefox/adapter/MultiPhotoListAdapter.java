/*
 * Shows photos in a multi-select list where each cell loads its image with Glide and shows a try
 * label for model photos. It also shows a selection overlay with the photo's selection number,
 * taken from the Photo itself. Clicks on the cell go to a ClickHandler with the holder, photo and
 * position, and clicks on the preview button go to a PhotoItemClickListener. Holders are built
 * from item_multi_photo and enlarge the counter text when the system font scale raises
 * scaledDensity above density.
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
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;

import app.listener.ClickHandler;

import app.listener.PhotoItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class MultiPhotoListAdapter extends RecyclerView.Adapter {

    public MultiPhotoListener listener;
    public Context context;
    public List<Photo> photos;
    public int selectedCount = 0;
    public ArrayList<Photo> selectedPhotos = new ArrayList<>();

    public MultiPhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before photos are available.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MultiPhotoViewHolder viewHolder = (MultiPhotoViewHolder) holder;
        Photo photo = photos.get(position);
        boolean isModel = photo.isModel();

        // Model photos load from their asset path and all others from their file path.
        if (isModel) {
            Glide.with(context).asBitmap().load(photo.getAssetPath()).into(viewHolder.photoImage);
        } else {
            Glide.with(context).asBitmap().load(photo.getPath()).into(viewHolder.photoImage);
        }

        viewHolder.tryLabel.setVisibility(isModel ? View.VISIBLE : View.GONE);
        // Both the overlay and the number are set on every bind. Because holders are recycled, a
        // cell would otherwise keep the selection shown for the photo it last displayed.
        if (photo.isSelected()) {
            viewHolder.selectView.setVisibility(View.VISIBLE);
            viewHolder.selectCount.setVisibility(View.VISIBLE);
            // The number goes through a StringBuilder so it reaches setText as text, e.g. 3
            // becomes "3". An int passed straight to setText is read as a string resource id.
            viewHolder.selectCount.setText(new StringBuilder().append(photo.getSelectedNum()).toString());
        } else {
            viewHolder.selectView.setVisibility(View.GONE);
            viewHolder.selectCount.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so they carry this bind's photo and position
        // rather than those of the cell's previous use.
        viewHolder.itemView.setOnClickListener(new ClickHandler(viewHolder, photo, position));

        viewHolder.previewButton.setOnClickListener(new PhotoItemClickListener(viewHolder, photo));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        MultiPhotoViewHolder viewHolder = new MultiPhotoViewHolder(inflater, parent);
        return viewHolder;
    }

    public class MultiPhotoViewHolder extends RecyclerView.ViewHolder {
        public final MultiPhotoListAdapter adapter = MultiPhotoListAdapter.this;

        public ImageView photoImage;
        public ImageView previewButton;
        public View selectView;
        public TextView selectCount;
        public static final int ZERO = 0;
        public TextView tryLabel;

        public MultiPhotoViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_multi_photo, parent, false));
            photoImage = itemView.findViewById(R.id.iv_photo);
            tryLabel = itemView.findViewById(R.id.tv_try);
            previewButton = itemView.findViewById(R.id.iv_preview);
            // This id is resolved through the com.weltetec.moledetect R class; the other ids and
            // the layout come from the app's own R.
            selectView = itemView.findViewById(com.weltetec.moledetect.R.id.view_select);
            selectCount = itemView.findViewById(R.id.tv_select_count);
            // scaledDensity is density times the user's font scale. With density 3.0 and font
            // scale 1.3, scaledDensity is 3.9, which is greater, so the count is set to 45 (sp,
            // the unit setTextSize(float) uses). At the default scale of 1.0 the two values are
            // equal and the layout size is kept.
            float density = context.getResources().getDisplayMetrics().density;
            float sd = context.getResources().getDisplayMetrics().scaledDensity;
            // Enlarge the counter when the user's font scale is above default.
            if (sd > density) {
                selectCount.setTextSize(45.0f);
            }
        }
    }

    public interface MultiPhotoListener {
    }

}
