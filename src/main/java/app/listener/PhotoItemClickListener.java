/*
 * Routes taps on photo grid items to the matching callback. The two-argument constructor fixes
 * mode 2 and stores a multi-photo holder with its Photo, while the three-argument one stores a
 * PhotoListAdapter holder and a view whose tag carries the item position. Mode 0 passes the photo
 * to onPreviewClick, mode 1 to onItemClick, and any other mode shows the photo in the hosting
 * activity's preview view.
 */
package app.listener;

import android.view.View;

import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.util.ClickThrottle;

import app.click.ClickGuard;

import app.album.listener.MultiSelectAdapterListener;

public final class PhotoItemClickListener implements View.OnClickListener {
    /**
     * Typed as Object because the two constructors store different types; onClick casts holder and
     * target back by mode, so a mode that does not match the stored types throws
     * ClassCastException.
     */
    public final Object holder;
    public final Object target;
    public final int mode;

    // MultiPhoto variant
    public PhotoItemClickListener(MultiPhotoListAdapter.MultiPhotoViewHolder h, Photo p) {
        this.mode = 2;
        this.holder = h;
        this.target = p;
    }

    /**
     * m must be 0 or 1 here, since the default branch casts to the multi-photo holder and a Photo.
     */
    public PhotoItemClickListener(PhotoListAdapter.ViewHolder h, View v, int m) {
        this.mode = m;
        this.holder = h;
        this.target = v;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                PhotoListAdapter.ViewHolder h = (PhotoListAdapter.ViewHolder) this.holder;
                View v = (View) this.target;
                if (!ClickThrottle.allowClick()) return;
                // An untagged view is ignored; a tag must be an Integer that indexes
                // adapter.photos, for example tag 3 reads photos.get(3).
                if (v.getTag() == null) return;
                int pos = (int) v.getTag();
                Photo item = h.adapter.photos.get(pos);
                PhotoListAdapter.OnPhotoClickListener listener = h.adapter.listener;
                if (listener != null) listener.onPreviewClick(item);
                break;
            case 1:
                PhotoListAdapter.ViewHolder h1 = (PhotoListAdapter.ViewHolder) this.holder;
                View v1 = (View) this.target;
                if (!ClickThrottle.allowClick()) return;
                if (v1.getTag() == null) return;
                int pos1 = (int) v1.getTag();
                Photo item1 = h1.adapter.photos.get(pos1);
                PhotoListAdapter.OnPhotoClickListener listener1 = h1.adapter.listener;
                if (listener1 != null) listener1.onItemClick(item1);
                break;
            default:
                MultiPhotoListAdapter.MultiPhotoViewHolder mh = (MultiPhotoListAdapter.MultiPhotoViewHolder) this.holder;
                Photo tgt = (Photo) this.target;
                // This path checks ClickGuard.isBlocked rather than ClickThrottle.allowClick.
                if (ClickGuard.isBlocked()) return;
                MultiPhotoListAdapter.MultiPhotoListener ml = mh.adapter.listener;
                if (ml != null) {
                    // Requires the multi-photo listener to be a MultiSelectAdapterListener, whose
                    // activity binding owns previewView.
                    MultiSelectAdapterListener msl = (MultiSelectAdapterListener) ml;
                    msl.activity.binding.previewView.setVisibility(View.VISIBLE);
                    // The view is made visible, given the photo, then made focusable.
                    msl.activity.binding.previewView.setData(tgt);
                    msl.activity.binding.previewView.setFocusable(true);
                }
                break;
        }
    }
}
