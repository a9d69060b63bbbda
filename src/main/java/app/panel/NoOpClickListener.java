/*
 * Click listener that does nothing; its constructor argument is ignored.
 */
package app.panel;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(IntellFilterPanel intellFilterPanel) {
    }

    @Override
    public void onClick(View v) {

    }
}
