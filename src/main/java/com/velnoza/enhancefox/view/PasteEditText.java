/*
 * An edit text that logs an analytics event when the user pastes from the text context menu, but
 * only while a ClipListener is set. Cut, copy and every other menu action go to the platform
 * unchanged. getTextString returns an empty string instead of null.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import app.billing.Analytics;

public class PasteEditText extends AppCompatEditText {

	public interface ClipListener {

	}

	public ClipListener clipCallback;

	public PasteEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public String getTextString() {
		Editable text = super.getText();
		if (text == null) {
			return "";
		}
		return text.toString();
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// The platform handles the action first, and its result is returned whatever the logging
		// does.
		boolean consumed = super.onTextContextMenuItem(id);
		if (clipCallback != null) {
			switch (id) {
				case android.R.id.cut:
					break;
				case android.R.id.copy:
					break;
				case android.R.id.paste:
					Analytics.logEvent("\u8bbe\u7f6e\u9875_\u586b\u5199\u5206\u4eab\u7801_paste", "3.5");
					break;
				default:
					break;
			}
		}
		return consumed;
	}

	public void setClipCallback(ClipListener clipListener) {
		this.clipCallback = clipListener;
	}
}
