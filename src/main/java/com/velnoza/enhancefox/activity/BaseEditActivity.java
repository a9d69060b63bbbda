package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.model.Project;

import app.billing.ProjectDataManager;
import java.util.UUID;

/**
 * Base of the edit screens. It keeps whether the photo was opened from the history and the mode
 * the user picked, both handed on by the starting intent and passed again to the result screen.
 */
public class BaseEditActivity extends BaseActivity {

    public boolean isFromHistory;
    public int userSelectMode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromHistory = getIntent().getBooleanExtra("isFromHistory", false);
        userSelectMode = getIntent().getIntExtra("userSelectMode", 0);
    }

    /**
     * The project the intent opens: a history project by its id (null when it is gone, and the
     * screen finishes), else a new one of the given type for the picked photo.
     */
    public Project openProject(int type) {
        Intent intent = getIntent();
        if ("HISTORY".equals(intent.getStringExtra("fromPlace"))) {
            isFromHistory = true;
            Project project = ProjectDataManager.getInstance().findProjectById(intent.getLongExtra("curProjectId", -1L));
            if (project == null) {
                finish();
            }
            return project;
        }
        Project project = new Project(type);
        project.id = UUID.randomUUID().getLeastSignificantBits();
        project.isModel = intent.getBooleanExtra("isModel", false);
        String saveMimeType = intent.getStringExtra("saveMimeType");
        project.saveMimeType = saveMimeType == null ? "png" : saveMimeType;
        project.demoOrigin = intent.getStringExtra("before");
        project.demoResult = intent.getStringExtra("after");
        return project;
    }

    /** The photo to edit: a history project's original, else the picked photo. */
    public String openImagePath(Project project) {
        if (isFromHistory) {
            return project.curOrigin;
        }
        String path = getIntent().getStringExtra("imagePath");
        return path != null ? path : getIntent().getStringExtra("photoPath");
    }
}
