/*
 * Shows a label that follows the selected state: setSelected(true) sets the Alter string and
 * setSelected(false) sets the Go string. Both happen after the superclass has applied the selected
 * state.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.velnoza.enhancefox.cn.R;

public class RetouchGoView extends AppCompatTextView {

    public RetouchGoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            setText(R.string.Alter);
        } else {
            setText(R.string.Go);
        }
    }
}
