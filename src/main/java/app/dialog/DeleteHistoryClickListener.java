/*
 * Click handler for the two buttons of DeleteHistoryDialogView. Mode 0 (cancel) hides the dialog
 * and logs a cancel event, with an extra type-specific event for project types 1, 2 and 4. Every
 * other mode deletes the draft through the activity, hides the dialog, logs the confirm events,
 * then gathers URL-encoded file references from the project's enhance, video-enhance and toon
 * server tasks. When any were found, they go to InferenceClient.clearServerTmp with a
 * DeleteSyncCallback for the same dialog.
 */
package app.dialog;

import android.text.TextUtils;
import android.view.View;

import app.billing.Analytics;
import app.model.ServerTask;
import app.model.VideoServerTask;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.InferenceClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public final class DeleteHistoryClickListener implements View.OnClickListener {
    /**
     * 0 selects the cancel branch; any other value, not only 1, runs the delete branch.
     */
    public final int mode;
    public final DeleteHistoryDialogView dialogView;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DeleteHistoryDialogView dialogView = this.dialogView;
                // GONE hides the dialog but leaves it in its parent and keeps its project
                // reference.
                dialogView.setVisibility(View.GONE);
                Analytics.logEvent("历史页_更多_删除_取消", "1.0");
                int type = dialogView.project.type;
                // Types other than 1, 2 and 4 log only the generic event above.
                if (type == 1) {
                    Analytics.logEvent("黑白上色_更多_删除_取消", "1.7");
                } else if (type == 2) {
                    Analytics.logEvent("历史页_背景虚化_更多_删除_取消", "1.9");
                } else if (type == 4) {
                    Analytics.logEvent("历史页_人脸增强_更多_删除_取消", "2.1");
                }
                return;
            }
            default: {
                DeleteHistoryDialogView dialogView = this.dialogView;
                // The draft is deleted first; dialogView.project still holds the project
                // afterwards, so the server cleanup below can read its tasks.
                dialogView.activity.deleteDraft(dialogView.project);
                dialogView.setVisibility(View.GONE);
                Analytics.logEvent("历史页_更多_删除_确认删除", "1.0");
                int type = dialogView.project.type;
                if (type == 1) {
                    Analytics.logEvent("黑白上色_更多_删除_确认删除", "1.7");
                } else if (type == 2) {
                    Analytics.logEvent("历史页_背景虚化_更多_删除_确认删除", "1.9");
                } else if (type == 4) {
                    Analytics.logEvent("历史页_人脸增强_更多_删除_确认删除", "2.1");
                }
                if (dialogView.project != null) {
                    // Collects the URL-encoded server file keys of the project for deletion
                    ArrayList<String> list = new ArrayList<>();
                    ServerTask enhanceServerTask = dialogView.project.enhanceServerTask;
                    if (enhanceServerTask != null) {
                        // TextUtils.isEmpty is true for both null and "", so missing references
                        // are skipped without encoding.
                        if (!TextUtils.isEmpty(enhanceServerTask.fileUrl)) {
                            String encoded;
                            try {
                                // Encodes as form data, for example "a b/c.jpg" becomes
                                // "a+b%2Fc.jpg"; UTF-8 is a required charset, so the catch branch
                                // leaves encoded as null only in theory.
                                encoded = URLEncoder.encode(enhanceServerTask.fileUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            // A non-empty input always encodes to a non-empty string, so in
                            // practice this check only filters out the null from the catch branch.
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                        if (!TextUtils.isEmpty(enhanceServerTask.resultUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(enhanceServerTask.resultUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                    }
                    // Only the tasks are null-checked; projectVideoEnhance and projectToon
                    // themselves must be non-null here, or the next lines throw
                    // NullPointerException.
                    Project project = dialogView.project;
                    ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
                    ServerTask preVideoEnhanceServerTask1 = projectVideoEnhance.preVideoEnhanceServerTask1;
                    ServerTask preVideoEnhanceServerTask2 = projectVideoEnhance.preVideoEnhanceServerTask2;
                    VideoServerTask enhanceVideoServerTask = projectVideoEnhance.enhanceVideoServerTask;
                    ServerTask toonServerTask = project.projectToon.serverTask;
                    // Entries are appended in a fixed order: enhance file and result, first and
                    // second pre-video file and result, video input and output keys, then toon
                    // file and result, which gives at most ten entries.
                    if (preVideoEnhanceServerTask1 != null) {
                        if (!TextUtils.isEmpty(preVideoEnhanceServerTask1.fileUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(preVideoEnhanceServerTask1.fileUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                        if (!TextUtils.isEmpty(preVideoEnhanceServerTask1.resultUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(preVideoEnhanceServerTask1.resultUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                    }
                    if (preVideoEnhanceServerTask2 != null) {
                        if (!TextUtils.isEmpty(preVideoEnhanceServerTask2.fileUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(preVideoEnhanceServerTask2.fileUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                        if (!TextUtils.isEmpty(preVideoEnhanceServerTask2.resultUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(preVideoEnhanceServerTask2.resultUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                    }
                    if (enhanceVideoServerTask != null) {
                        // Video tasks carry inputFileKey and outputFileKey instead of fileUrl and
                        // resultUrl, but they are encoded and filtered the same way.
                        if (!TextUtils.isEmpty(enhanceVideoServerTask.inputFileKey)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(enhanceVideoServerTask.inputFileKey, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                        if (!TextUtils.isEmpty(enhanceVideoServerTask.outputFileKey)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(enhanceVideoServerTask.outputFileKey, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                    }
                    if (toonServerTask != null) {
                        if (!TextUtils.isEmpty(toonServerTask.fileUrl)) {
                            String encoded;
                            try {
                                encoded = URLEncoder.encode(toonServerTask.fileUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                encoded = null;
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                        if (!TextUtils.isEmpty(toonServerTask.resultUrl)) {
                            // Starting from null here gives the same result as the other blocks,
                            // which assign null inside the catch.
                            String encoded = null;
                            try {
                                encoded = URLEncoder.encode(toonServerTask.resultUrl, "UTF-8");
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(encoded)) {
                                list.add(encoded);
                            }
                        }
                    }
                    // A project whose tasks are all null or have only empty references makes no
                    // server request.
                    if (!list.isEmpty()) {
                        long id = dialogView.project.id;
                        // The callback receives the dialog view, so it can reach the deleted
                        // project after this listener returns.
                        InferenceClient.instance.clearServerTmp(list, new DeleteSyncCallback(dialogView));
                    }
                }
                return;
            }
        }
    }

    /**
     * The second argument becomes the mode: the dialog passes 0 for cancel and 1 for delete.
     */
    public DeleteHistoryClickListener(DeleteHistoryDialogView deleteHistoryDialogView, int i) {
        this.mode = i;
        this.dialogView = deleteHistoryDialogView;
    }
}
