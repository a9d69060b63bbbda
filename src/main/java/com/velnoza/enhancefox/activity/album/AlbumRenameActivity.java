/*
 * Edits an album's name, start and end dates and location, taken from the project held in
 * AlbumSession. onCreate copies the album's four values into the input fields through restoreInput
 * and shows them with refreshViews. It then attaches watchers to the two date fields and focus
 * listeners (indexes 0 to 3) to the four fields. It also attaches click listeners (indexes 0 to 3)
 * to cancel, confirm and the two clear icons. Focusing a field shows the revert and keep controls
 * through onEditFocused, and refreshViews hides them again. formatDate turns typed digits into the
 * dashed date form.
 */
package com.velnoza.enhancefox.activity.album;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.velnoza.enhancefox.activity.BaseActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.databinding.ActivityAlbumRenameBinding;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;

import app.album.listener.AlbumRenameFieldWatcher;
import app.album.listener.AlbumRenameTextWatcher;
import app.album.listener.RenameClickListener;
import app.album.listener.RenameFocusListener;
import app.billing.AlbumSession;

/**
 * 修改相册信息：名称、开始和结束日期（yyyy-MM-dd，输入时自动补分隔符）、地点。
 * 编辑中可确认或撤销，保存后写回相册工程。
 */
public class AlbumRenameActivity extends BaseActivity {

    public ActivityAlbumRenameBinding binding;
    public Project project;
    public ProjectAlbum projectAlbum;
    public String fromTag;
    public String inputName;
    public String inputStart;
    public String inputEnd;
    public String inputLocation;
    // a date field holding only separators counts as empty
    public String emptyText = "--";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAlbumRenameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fromTag = getIntent().getStringExtra("fromPlace");
        project = AlbumSession.getInstance().project;
        projectAlbum = project.projectAlbum;
        // restoreInput must come first, because refreshViews writes the four input fields to the
        // views and they are still null before restoreInput runs.
        restoreInput();
        refreshViews();
        // The watchers are added after refreshViews, so filling the fields at start does not
        // trigger them.
        binding.etStartDate.addTextChangedListener(new AlbumRenameFieldWatcher(this));
        binding.etEndDate.addTextChangedListener(new AlbumRenameTextWatcher(this));
        binding.etName.setOnFocusChangeListener(new RenameFocusListener(this, 0));
        binding.etStartDate.setOnFocusChangeListener(new RenameFocusListener(this, 1));
        binding.etEndDate.setOnFocusChangeListener(new RenameFocusListener(this, 2));
        binding.etLocation.setOnFocusChangeListener(new RenameFocusListener(this, 3));
        binding.cancelText.setOnClickListener(new RenameClickListener(this, 0));
        binding.confirmText.setOnClickListener(new RenameClickListener(this, 1));
        binding.clearIcon1.setOnClickListener(new RenameClickListener(this, 2));
        binding.clearIcon2.setOnClickListener(new RenameClickListener(this, 3));
    }

    /**
     * Keeps the digits of a date, at most eight, as yyyy-MM-dd: "2024051" gives "2024-05-1".
     */
    public static String formatDate(AlbumRenameActivity activity, String input) {
        // Typed dashes and other non-digits are removed first, so formatting an already formatted
        // value gives it back: "2024-05-1" becomes "2024051", then "2024-05-1" again.
        String digits = input.replaceAll("[^0-9]", "");
        if (digits.length() > 8) {
            digits = digits.substring(0, 8);
        }
        StringBuilder sb = new StringBuilder(digits);
        // The dash at 6 goes in before the one at 4, because inserting at 4 first would push the
        // month-day boundary to 7. For example, "20240517" becomes "202405-17", then "2024-05-17".
        // Six digits give "2024-05", and four or fewer get no dash; an empty input stays empty.
        if (digits.length() > 6) {
            sb.insert(6, '-');
        }
        if (digits.length() > 4) {
            sb.insert(4, '-');
        }
        return sb.toString();
    }

    /**
     * The length of a formatted date, where the cursor may go.
     */
    public static int getValidLength(AlbumRenameActivity activity, String text) {
        return text.length();
    }

    /**
     * While a field is edited the revert and confirm-input buttons show.
     */
    public void onEditFocused() {
        binding.clearIcon1.setVisibility(View.VISIBLE);
        binding.clearIcon2.setVisibility(View.VISIBLE);
        findViewById(R.id.tvRevert).setVisibility(View.VISIBLE);
        findViewById(R.id.tvKeep).setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Hides the soft keyboard, then asks the root view to take focus away from the edited
        // field.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
        binding.getRoot().requestFocus();
    }

    public void restoreInput() {
        // Copies the album's four values into the input fields; projectAlbum itself is not changed
        // here.
        inputName = projectAlbum.name;
        inputStart = projectAlbum.startDate;
        inputEnd = projectAlbum.endDate;
        inputLocation = projectAlbum.location;
    }

    public void refreshViews() {
        binding.etName.setText(inputName);
        binding.etStartDate.setText(inputStart);
        binding.etEndDate.setText(inputEnd);
        binding.etLocation.setText(inputLocation);
        // A refresh always leaves edit mode: the clear icons and the revert and keep controls are
        // hidden.
        binding.clearIcon1.setVisibility(View.GONE);
        binding.clearIcon2.setVisibility(View.GONE);
        findViewById(R.id.tvRevert).setVisibility(View.GONE);
        findViewById(R.id.tvKeep).setVisibility(View.GONE);
    }
}
