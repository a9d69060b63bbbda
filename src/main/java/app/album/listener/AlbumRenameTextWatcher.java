/*
 * Does the same formatting and cursor handling as the start-date watcher, but for etEndDate. The
 * input goes through AlbumRenameActivity.formatDate and any change is written back, which raises
 * this callback again. Text matching emptyText clears the field, and a 10-character replacement at
 * position 0 is left as it is. Cursor moves skip the separator positions.
 */
package app.album.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;

public class AlbumRenameTextWatcher implements TextWatcher {

    public final AlbumRenameActivity activity;

    public AlbumRenameTextWatcher(AlbumRenameActivity albumRenameActivity) {
        activity = albumRenameActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        String filtered = AlbumRenameActivity.formatDate(activity, input);
        if (!filtered.equals(input)) {
            // This setText re-enters onTextChanged with the filtered text, and the rest of this
            // call still works with the original start, before and count values.
            activity.binding.etEndDate.setText(filtered);
        }
        if (filtered.equals(activity.emptyText)) {
            activity.binding.etEndDate.setText(null);
            return;
        }
        if (start == 0 && count == 10) {
            return;
        }
        if (before != 0) {
            // after a deletion, step back over a separator
            if (start == 5) {
                start = 4;
            } else if (start == 8) {
                start = 7;
            }
            // A deletion at position 5 or 8 puts the cursor one place earlier, at 4 or 7.
            activity.binding.etEndDate.setSelection(start);
        } else if (count != 0) {
            // after an insertion, place the cursor behind any separator
            int selection = Math.min(Math.min(10, start + count), AlbumRenameActivity.getValidLength(activity, filtered));
            switch (selection) {
                case 4:
                    selection = 5;
                    break;
                case 5:
                    selection = 6;
                    break;
                case 7:
                    selection = 8;
                    break;
                case 8:
                    selection = 9;
                    break;
            }
            activity.binding.etEndDate.setSelection(selection);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
