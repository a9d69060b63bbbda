/*
 * Keeps one shared history of changes as two stacks of UndoItem. A push puts the change on undos,
 * swaps in a fresh empty redos and passes the detached old redo stack to an UndoTask on
 * HandlerUtil.threadPool. undo and redo move the top item between the stacks and report it to
 * listener. Every change calls stateListener with whether each stack is non-empty, then
 * mergeFinalValue, which copies the stack references onto the current project and submits a
 * TaskDispatcher. uploadProjectParams collects URL-encoded server paths from a project and asks
 * InferenceClient to clear them. No method here takes a lock around its sequence of stack
 * operations.
 */
package app.undo;

import android.text.TextUtils;

import app.callback4.BooleanPairListener;
import app.callback4.ValueListener;
import app.model.MediaItem;
import app.model.ServerTask;
import app.task3.TaskDispatcher;

import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.server.InferenceClient;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Stack;

public class UndoManager {
    /**
     * Created eagerly, but the implicit public constructor still allows separate instances.
     */
    public static UndoManager instance = new UndoManager();
    /**
     * The top of undos is the most recent applied change, and the top of redos is the most
     * recently undone one.
     */
    public Stack<UndoItem> undos = new Stack<>();
    /**
     * Reassigned rather than cleared on each push, so the old Stack object handed to UndoTask is
     * never emptied while the task iterates it.
     */
    public Stack<UndoItem> redos = new Stack<>();
    public ValueListener<UndoItem> listener;
    public BooleanPairListener stateListener;
    /**
     * While this is null, mergeFinalValue does nothing and uploadProjectParams calls from UndoTask
     * return at once.
     */
    public Project project;

    /**
     * Returns false with nothing changed when redos is empty. Otherwise it moves the top item back
     * onto undos and sends onRemoved, the counterpart of the onAdded sent by undo. The listener
     * thus sees each item enter and leave the redo side.
     */
    public boolean redo() {
        if (redos.empty()) {
            return false;
        } else {
            UndoItem item = redos.pop();
            undos.push(item);
            if (listener != null) {
                listener.onRemoved(item);
            }
            if (stateListener != null) {
                // For example, with one item on each stack, redo leaves two undos and no redos, so
                // this reports (true, false).
                stateListener.onStateChanged(!undos.empty(), !redos.empty());
            }
            mergeFinalValue();
            return true;
        }
    }

    /**
     * Mirrors redo: returns false and changes nothing when there is nothing to undo; otherwise
     * moves the top undo item onto the redo stack and reports it to onAdded.
     */
    public boolean undo() {
        if (undos.empty()) {
            return false;
        }
        UndoItem item = undos.pop();
        redos.push(item);
        if (listener != null) {
            listener.onAdded(item);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(!undos.empty(), !redos.empty());
        }
        mergeFinalValue();
        return true;
    }

    /**
     * Does nothing when paramBefore is null or when paramBefore.isDefaultValue(paramAfter) returns
     * true. Otherwise it records a kind-1 item and drops the redo history, as pushProjectChange
     * does, but with UndoTask type 1.
     */
    public void pushParamChange(EnhanceParam paramBefore, EnhanceParam paramAfter) {
        if (paramBefore != null && !paramBefore.isDefaultValue(paramAfter)) {
            undos.push(new UndoItem(paramBefore, paramAfter));
            // Keeps a reference to the old redo stack before replacing it. A new edit makes every
            // redo item unreachable, and the detached stack is cleaned up in the background.
            Stack<UndoItem> stack = redos;
            redos = new Stack<>();
            if (stateListener != null) {
                stateListener.onStateChanged(!undos.empty(), !redos.empty());
            }
            mergeFinalValue();
            // Submitted after mergeFinalValue, so the project already holds the new empty redos
            // when the task walks the old one.
            UndoTask task = new UndoTask(this, stack, 1);
            HandlerUtil.threadPool.submit(task);
        }
    }

    /**
     * Unlike pushParamChange, records the change without any condition, even when either snapshot
     * is null.
     */
    public void pushProjectChange(Project projectBefore, Project projectAfter) {
        undos.push(new UndoItem(projectBefore, projectAfter));
        Stack<UndoItem> stack = redos;
        redos = new Stack<>();
        if (stateListener != null) {
            stateListener.onStateChanged(!undos.empty(), !redos.empty());
        }
        mergeFinalValue();
        UndoTask task = new UndoTask(this, stack, 0);
        HandlerUtil.threadPool.submit(task);
    }

    /**
     * Assigns the live stack objects to the project, not copies. Later pops and pushes on undos
     * therefore show up in project.undos at once. After a push replaces redos, the project sees
     * the new redo stack only once this runs again. A new TaskDispatcher bound to this manager is
     * submitted on every call that finds a project.
     */
    public final void mergeFinalValue() {
        if (project != null) {
            project.undos = undos;
            project.redos = redos;
            TaskDispatcher dispatcher = new TaskDispatcher(this);
            HandlerUtil.threadPool.submit(dispatcher);
        }
    }

    /**
     * Reads the argument, which shadows the project field. Empty strings are skipped, and so are
     * values that fail to encode. For example, a path "a/b c" is added as "a%2Fb+c".
     */
    public final void uploadProjectParams(Project project) {
        Project nowModel = project;
        // A null project returns without doing anything.
        if (nowModel != null) {
            ArrayList<String> serverTmpList = new ArrayList<>();
            ServerTask enhanceServerTask = nowModel.enhanceServerTask;
            if (enhanceServerTask != null) {
                if (!TextUtils.isEmpty(enhanceServerTask.originPath)) {
                    String s = null;
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch
                        // should not run. If it did, s would stay null and the value would be
                        // skipped.
                        s = URLEncoder.encode(enhanceServerTask.originPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }
                if (!TextUtils.isEmpty(enhanceServerTask.resultPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(enhanceServerTask.resultPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }
            }


            // projectVideoEnhance and projectToon are dereferenced without null checks, unlike the
            // server tasks, so a project missing either one throws NullPointerException here.
            ProjectVideoEnhance videoEnhance = nowModel.projectVideoEnhance;
            ServerTask videoEnhanceServerTask1 = videoEnhance.preVideoEnhanceServerTask1;
            ServerTask videoEnhanceServerTask2 = videoEnhance.preVideoEnhanceServerTask2;
            // From the media item, the author and tag strings are collected, not path fields.
            MediaItem mediaItem = videoEnhance.enhanceVideoServerTask;


            ServerTask serverTask = nowModel.projectToon.serverTask;

            if (videoEnhanceServerTask1 != null) {
                if (!TextUtils.isEmpty(videoEnhanceServerTask1.originPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(videoEnhanceServerTask1.originPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }
                if (!TextUtils.isEmpty(videoEnhanceServerTask1.resultPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(videoEnhanceServerTask1.resultPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }
            }

            if (videoEnhanceServerTask2 != null) {
                if (!TextUtils.isEmpty(videoEnhanceServerTask2.originPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(videoEnhanceServerTask2.originPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }

                if (!TextUtils.isEmpty(videoEnhanceServerTask2.resultPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(videoEnhanceServerTask2.resultPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }
            }


            if (mediaItem != null) {
                if (!TextUtils.isEmpty(mediaItem.author)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(mediaItem.author, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }

                if (!TextUtils.isEmpty(mediaItem.tag)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(mediaItem.tag, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }

            }


            if (serverTask != null) {
                if (!TextUtils.isEmpty(serverTask.originPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(serverTask.originPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }

                if (!TextUtils.isEmpty(serverTask.resultPath)) {
                    String s = null;
                    try {
                        s = URLEncoder.encode(serverTask.resultPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(s)) {
                        serverTmpList.add(s);
                    }
                }

            }

            // The list order is: enhance task, video task 1, video task 2, media author and tag,
            // then toon task, with origin before result in each task. No request is made when
            // nothing was collected.
            if (!serverTmpList.isEmpty()) {
                InferenceClient.Holder.INSTANCE.clearServerTmp(serverTmpList, new InferenceClient.CommitCallback() {
                    // Neither callback changes the manager or the project, so the result of the
                    // clear request has no effect on the undo state.
                    @Override
                    public void onSuccess() {
                        long projectId = nowModel.id;
                    }

                    @Override
                    public void onFailure() {
                        long projectId = nowModel.id;
                    }
                });
            }
        }
    }
}
