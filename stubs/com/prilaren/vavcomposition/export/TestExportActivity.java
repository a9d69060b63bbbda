// Stand-in for the vavcomposition library's export test screen: the views its export listeners update.
package com.prilaren.vavcomposition.export;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TestExportActivity extends Activity {

    public TextView statusTextView;
    public TextView tvProgress;
    public Button exportButton;
    public Button cancelButton;
    public Button resetButton;
    public Button secondExportButton;
    public Button secondCancelButton;
    public Button secondResetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        statusTextView = new TextView(this);
        root.addView(statusTextView);
        tvProgress = new TextView(this);
        root.addView(tvProgress);
        exportButton = addButton(root, "export");
        cancelButton = addButton(root, "cancel");
        resetButton = addButton(root, "reset");
        secondExportButton = addButton(root, "export 2");
        secondCancelButton = addButton(root, "cancel 2");
        secondResetButton = addButton(root, "reset 2");
        setContentView(root);
    }

    private Button addButton(LinearLayout root, String text) {
        Button button = new Button(this);
        button.setText(text);
        root.addView(button);
        return button;
    }

    /** Shows where a finished export was written. */
    public static void onExportSuccess(TestExportActivity activity, String outputPath) {
        activity.statusTextView.setText("exported: " + outputPath);
    }
}
