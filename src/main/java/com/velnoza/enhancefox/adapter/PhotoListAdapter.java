/*
 * Lays out photos as square cells, three per row, sized once from the screen width in the
 * constructor. Binding loads each image with Glide, toggles the try label for model photos and
 * stores the position as the cell's tag. Click listeners are attached once per holder: the image
 * gets code 0 and the preview button gets code 1, and both are given the item view that carries
 * the tag.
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
import com.velnoza.enhancefox.util.AppUtils;

import java.util.List;

import app.listener.PhotoItemClickListener;

public class PhotoListAdapter extends RecyclerView.Adapter {

    public OnPhotoClickListener listener;
    public Context context;
    public List<Photo> photos;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public PhotoListAdapter(Context context, List<Photo> photos) {
        this.context = context;
        this.photos = photos;
        // Subtracts 50dp of outer space and two 10dp gaps, then divides by 3 using integer
        // division. On a 1080px-wide screen at density 3, this is (1080 − 150 − 60) / 3 = 290px.
        this.itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0f) - AppUtils.dpToPx(10.0f) * 2) / 3;
        this.itemHeight = this.itemWidth;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Photo photo = photos.get(position);
        // A null photo binds nothing, so a recycled cell keeps whatever it last showed.
        if (photo != null) {
            boolean isModel = photo.isModel();
            // Non-model photos and face-animation models load from the file path; only other
            // models use the asset path, which differs from MultiPhotoListAdapter.
            if (!isModel || photo.isFaceAnim()) {
                Glide.with(viewHolder.itemView).asBitmap().load(photo.getPath()).into(viewHolder.photoImage);
            } else {
                Glide.with(viewHolder.itemView).asBitmap().load(photo.getAssetPath()).into(viewHolder.photoImage);
            }

            viewHolder.tryLabel.setVisibility(isModel ? View.VISIBLE : View.GONE);
            // The position is kept as a tag because the holder's listeners are built once and are
            // not rebound per item.
            viewHolder.itemView.setTag(position);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching makes the parent build layout params, so
        // getLayoutParams is non-null and can be resized to the fixed square.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        itemView.setLayoutParams(layoutParams);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final PhotoListAdapter adapter = PhotoListAdapter.this;

        public ImageView photoImage;
        public ImageView previewButton;
        public static final int ZERO = 0;
        public TextView tryLabel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoImage = itemView.findViewById(R.id.iv_photo);
            tryLabel = itemView.findViewById(R.id.tv_try);
            previewButton = itemView.findViewById(R.id.iv_preview);
            // Listeners are set here rather than in onBindViewHolder, so one listener pair serves
            // every item the holder displays.
            photoImage.setOnClickListener(new PhotoItemClickListener(this, itemView, ZERO));
            previewButton.setOnClickListener(new PhotoItemClickListener(this, itemView, 1));
        }
    }

    public interface OnPhotoClickListener {
        void onItemClick(Photo photo);

        void onPreviewClick(Photo photo);
    }

}
