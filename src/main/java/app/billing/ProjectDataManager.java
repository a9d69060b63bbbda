/*
 * Keeps the app's list of saved projects in memory and on disk, and writes each project's images
 * into that project's own directory under the project root. getProjects lazily reads the JSON list
 * of project ids, then loads and filters each project's info file. Later edits to the list and the
 * ids go back to disk through persistProjectIds or the project's own save. Bitmap writes either
 * run inline or are queued as Runnables on one background HandlerThread, where a newer bitmap save
 * of the same project replaces a pending one. getProjects, the async save methods and the handler
 * share the instance monitor. Other helpers gather server result paths, count saves per 24-hour
 * window for analytics, submit cleanup of unused projects, and turn an imported share of albums
 * into new album projects.
 */
package app.billing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.Album;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Pic;
import com.velnoza.enhancefox.bean.share.RequestAlbumRemark;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.FileUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.album.listener.TaskRunnable;
import app.enhance.EnhanceManager;
import app.model2.StringCarrier;
import app.io.PathChecker;
import app.model.MediaItem;
import app.model.ServerTask;
import app.task3.TaskDispatcher;

/**
 * Several methods hand out or mutate the same cached list objects in place, so a caller that keeps
 * the list from getProjects sees later reorders and removals.
 */
public class ProjectDataManager {

    /**
     * Published through getInstance with double-checked locking; volatile makes the fully built
     * manager visible to other threads once the second null check has assigned it. The field and
     * the constructor are both public, so an instance with its own save thread can also be built
     * directly.
     */
    public static volatile ProjectDataManager instance;

    /**
     * The first null check skips locking once the instance exists; the second, under the class
     * lock, stops two threads that both saw null from building two managers and starting two save
     * threads.
     */
    public static ProjectDataManager getInstance() {
        if (instance == null) {
            synchronized (ProjectDataManager.class) {
                if (instance == null) {
                    instance = new ProjectDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the excluded server keys first, then starts the single save thread, so every queued
     * save runs one at a time, in send order, on that thread's looper.
     */
    public ProjectDataManager() {
        loadExcludedKeys();
        saveThread = new HandlerThread("Project Save");
        saveThread.start();
        saveHandler = new Handler(saveThread.getLooper()) {
            // Runs the Runnable carried by any message, both the what-0 bitmap saves and the
            // what-1 info saves. The pending bitmap marker is cleared under the same monitor that
            // saveBitmapsAsync takes, and before the run, so a bitmap save sent meanwhile no
            // longer tries to remove a message that has already left the queue.
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                synchronized (ProjectDataManager.this) {
                    if (pendingBitmapSave == msg.obj) {
                        pendingBitmapSave = null;
                    }
                }
                ((Runnable) msg.obj).run();
            }
        };
    }

    /**
     * The looper thread that runs every save queued by saveProjectAsync and saveBitmapsAsync; it
     * is started in the constructor and not quit anywhere in this class.
     */
    public HandlerThread saveThread;
    public Handler saveHandler;

    /**
     * The Runnable of the latest bitmap save still thought to be queued, or null once the handler
     * has taken it; it is the token given to removeMessages, so it must be the exact object stored
     * in the message.
     */
    private Object pendingBitmapSave;
    /**
     * Project id of pendingBitmapSave, only meaningful while that field is non-null; compared with
     * the next bitmap save's project id to decide whether to replace it.
     */
    private long pendingBitmapProjectId;


    /**
     * Project ids in display order, as read from the ids file; null until getProjects first runs.
     * Removals made while loading or deleting stay in memory until persistProjectIds writes the
     * list back.
     */
    public List<Long> projectIds;
    /**
     * Loaded projects in display order, built once by getProjects and then edited in place. It can
     * hold fewer entries than projectIds, because projects dropped during loading keep their id.
     */
    public List<Project> projects;

    /**
     * Server resource keys whose files getServerResultPaths leaves out; loadExcludedKeys replaces
     * a null with an empty list, so the constructor leaves this non-null.
     */
    public List<String> excludedKeys;


    /**
     * Walks every loaded project and collects the local files of its photo enhance, de-scratch,
     * two pre-video, video and toon server tasks, skipping a task whose key is missing or
     * excluded. Each task adds up to two paths, result then origin, skipping empty ones; three
     * projects that each have only an enhance task with both paths give six entries. Duplicates
     * are not merged.
     */
    public List<String> getServerResultPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (Project project : getProjects()) {
            ServerTask enhanceServerTask = project.enhanceServerTask;
            // loadExcludedKeys returns the cached list after the first call, so the repeated calls
            // in this loop do not reread the file.
            if (enhanceServerTask != null && enhanceServerTask.resId != null
                    && !loadExcludedKeys().contains(enhanceServerTask.resId)) {
                if (!TextUtils.isEmpty(enhanceServerTask.resultPath)) {
                    paths.add(enhanceServerTask.resultPath);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(enhanceServerTask.originPath)) {
                    paths.add(enhanceServerTask.originPath);// 服务器原图文件
                }
            }

            ServerTask enhanceDeScratchServerTask = project.enhanceDeScratchServerTask;
            if (enhanceDeScratchServerTask != null && enhanceDeScratchServerTask.resId != null
                    && !loadExcludedKeys().contains(enhanceDeScratchServerTask.resId)) {
                if (!TextUtils.isEmpty(enhanceDeScratchServerTask.resultPath)) {
                    paths.add(enhanceDeScratchServerTask.resultPath);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(enhanceDeScratchServerTask.originPath)) {
                    paths.add(enhanceDeScratchServerTask.originPath);// 服务器原图文件
                }
            }

            ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
            ServerTask taskInfo1 = projectVideoEnhance.preVideoEnhanceServerTask1;
            ServerTask taskInfo2 = projectVideoEnhance.preVideoEnhanceServerTask2;
            // The video task is a MediaItem, not a ServerTask: its path is the exclusion key, and
            // its tag and author fields are the result and origin files gathered below.
            MediaItem videoServerTask = projectVideoEnhance.enhanceVideoServerTask;
            ServerTask toonServerTask = project.projectToon.serverTask;
            if (taskInfo1 != null && taskInfo1.resId != null
                    && !loadExcludedKeys().contains(taskInfo1.resId)) {
                if (!TextUtils.isEmpty(taskInfo1.resultPath)) {
                    paths.add(taskInfo1.resultPath);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(taskInfo1.originPath)) {
                    paths.add(taskInfo1.originPath);// 服务器原图文件
                }
            }

            if (taskInfo2 != null && taskInfo2.resId != null
                    && !loadExcludedKeys().contains(taskInfo2.resId)) {
                if (!TextUtils.isEmpty(taskInfo2.resultPath)) {
                    paths.add(taskInfo2.resultPath);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(taskInfo2.originPath)) {
                    paths.add(taskInfo2.originPath);// 服务器原图文件
                }
            }

            if (videoServerTask != null && videoServerTask.path != null
                    && !loadExcludedKeys().contains(videoServerTask.path)) {
                if (!TextUtils.isEmpty(videoServerTask.tag)) {
                    paths.add(videoServerTask.tag);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(videoServerTask.author)) {
                    paths.add(videoServerTask.author);// 服务器原图文件
                }
            }

            if (toonServerTask != null && toonServerTask.resId != null
                    && !loadExcludedKeys().contains(toonServerTask.resId)) {
                if (!TextUtils.isEmpty(toonServerTask.resultPath)) {
                    paths.add(toonServerTask.resultPath);// 服务器结果文件
                }

                if (!TextUtils.isEmpty(toonServerTask.originPath)) {
                    paths.add(toonServerTask.originPath);// 服务器原图文件
                }
            }
        }
        return paths;
    }

    /**
     * Loads from disk only while either cache is null; after that it returns the same list object,
     * so edits made on that list elsewhere are what later callers see. Synchronized so two first
     * callers cannot both build the lists.
     */
    public synchronized List<Project> getProjects() {
        Log.e("DataManager", "getProjects: ");
        if (projectIds == null || projects == null) {
            // projectIds is set to an empty list before the read, so a missing or unreadable ids
            // file leaves no ids rather than null; if the parser returns null instead, the guard
            // below leaves projects empty.
            projectIds = new ArrayList<>();
            // read ids
            try {
                String idsStr = FileUtil.readString(MediaUtil.projectIdsPath);
                if (idsStr != null) {
                    projectIds = JsonUtil.readValue(idsStr, new TypeReference<List<Long>>() {
                    });
                }
            } catch (Exception e) {
                Log.e("DataManager", "getProjects: ", e);
            }

            // read projects
            projects = new ArrayList<>();
            if (projectIds != null) {
                // Iterates over a copy because ids are removed from projectIds inside the loop;
                // removing from the list being iterated would make its iterator throw
                // ConcurrentModificationException.
                ArrayList<Long> ids = new ArrayList<>(projectIds);
                Project project;
                for (Long id : ids) {
                    try {
                        // A null entry in the ids file is skipped but stays in projectIds.
                        if(id == null) continue;
                        File projectFile = new File(Project.getInfoPath(id));
                        if (!projectFile.exists()) {
                            // remove is given a Long, so the id is removed by value, not treated
                            // as an index.
                            projectIds.remove(id);
                            continue;
                        }
                        String s = FileUtil.readString(projectFile.getAbsolutePath());
                        // A null read counts as unreadable and drops the id just like a missing
                        // file.
                        if (s == null) {
                            projectIds.remove(id);
                            continue;
                        }
                        project = JsonUtil.readValue(s, Project.class);
                        // An album project (type 7) with no photos is dropped; types 8 and 12 are
                        // kept as read; every other type goes through Project.isValidate, which
                        // may return null to drop it. Projects dropped in these branches keep
                        // their id in projectIds.
                        if (project.type == 7) {
                            if (project.projectAlbum.albumPhotos.size() == 0) {
                                project = null;
                            }
                        } else if (project.type != 8
                                && project.type != 12) {
                            project = Project.isValidate(project);
                        }

                        if (project != null) {
                            projects.add(project);
                        }
                    } catch (IOException e) {
                        Log.e("DataManager", "getProjects: " + e);
                        e.printStackTrace();
                        projectIds.remove(id);
                    }
                }
            }
        }

        return projects;

    }

    /**
     * Reads the excluded key list once and caches it. An empty or null read, or a deserialize that
     * yields null, ends in an empty list that is cached too, so a file written later is not picked
     * up while this manager lives.
     */
    public List<String> loadExcludedKeys() {
        if (excludedKeys == null) {
            String idsStr = FileUtil.readString(MediaUtil.deleteOnlineResIdPath);
            if (!TextUtils.isEmpty(idsStr)) {
                excludedKeys = JsonUtil.deserialize(idsStr, ArrayList.class, String.class);
            }
        }
        if (excludedKeys == null) {
            excludedKeys = new ArrayList<>();
        }
        return excludedKeys;
    }

    /**
     * Copies album projects (type 7) that still have photos into a new list, so changes to the
     * result do not touch the cache.
     */
    public synchronized List<Project> getAlbumProjects() {
        List<Project> projects = ProjectDataManager.getInstance().getProjects();
        ArrayList<Project> array = new ArrayList<>();
        for (Project project : projects) {
            if (project.type == 7 && project.projectAlbum.albumPhotos.size() > 0) {
                array.add(project);
            }
        }
        return array;
    }

    /**
     * Linear search of the loaded list; returns null for a null id or when no loaded project
     * matches.
     */
    public Project findProjectById(@Nullable Long id) {
        if (id == null) {
            return null;
        }
        List<Project> projects = getProjects();
        for (Project project : projects) {
            if (project.id == id) {
                return project;
            }
        }
        return null;
    }


    /**
     * Reads one project info file without touching the cache; nothing is added to the loaded list.
     * Unlike getProjects, types 8 and 12 also pass through Project.isValidate here. Returns null
     * for an empty file, an album with no photos, a rejected project or an IOException.
     */
    public Project loadProject(String projectPath) {
        Project project = null;

        File file = new File(projectPath);
        try {
            String s = FileUtil.readString(file.getAbsolutePath());
            if (TextUtils.isEmpty(s)) {
                return null;
            }

            project = JsonUtil.readValue(s, Project.class);
            if (project.type == 7) {
                if (project.projectAlbum.albumPhotos.size() == 0) {
                    project = null;
                }
            } else {
                project = Project.isValidate(project);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return project;
    }

    //--------------------------------------------------------------------------------------------
    public void persistProjectIds() {
        // Writes the in-memory id order back to the ids file. Before getProjects has created the
        // list this does nothing, so an unloaded manager cannot overwrite the file; a
        // serialization failure is only printed.
        if (projectIds == null) {
            return;
        }
        try {
            String s1 = JsonUtil.writeValueAsString(projectIds);
            if (s1 != null) {
                FileUtil.writeString(s1, MediaUtil.projectIdsPath);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


    //--------------------------------------------------------------------------------------------
    public void deleteProject(Project project) {
        // getProjects runs first so both caches exist before projectIds is touched. The id is
        // passed as an object, so it is removed by value; then the project's whole directory is
        // deleted and the shorter id list saved.
        getProjects().remove(project);
        projectIds.remove(project.id);
        long id = project.id;
        FileUtil.delete(MediaUtil.projectDir + File.separator + id);
        persistProjectIds();
    }

    /**
     * Moves the project to index 0 of both the loaded list and the id list, removing only the
     * first match in each, so a project not yet listed is simply inserted at the front; it ends by
     * calling project.saveProjectInfo.
     */
    public void moveProjectToFront(Project project) {
        // list
        for (int i = 0; i < getProjects().size(); i++) {
            Project item = getProjects().get(i);
            if (item != null && item.equals(project)) {
                getProjects().remove(i);
                break;
            }
        }
        getProjects().add(0, project);

        // ids
        for (int i = 0; i < projectIds.size(); i++) {
            if (projectIds.get(i) != null && projectIds.get(i).equals(project.id)) {
                projectIds.remove(i);
                break;
            }
        }
        projectIds.add(0, project.id);
        project.saveProjectInfo();
    }

    //--------------------------------------------------------------------------------------------
    public synchronized void saveProjectAsync(Project project) {
        // Queues a TaskRunnable for this project as a what-1 message on the save thread;
        // synchronized like the bitmap path, so both enqueue under the same monitor.
        Message message = saveHandler.obtainMessage(1);
        TaskRunnable runnable = new TaskRunnable(this, project);
        message.obj = runnable;
        // Every info save runs: a pending one may carry another project (an import of several
        // albums queues one each), which dropping it would leave unwritten.
        saveHandler.sendMessage(message);
    }

    /**
     * The bitmap save object is built on the caller's thread and run later on the save thread.
     * Example: bitmap saves A1 then A2 for project 5, sent before the thread reaches A1, drop A1
     * and run A2; A1 for project 5, B1 for project 6, then A2 for project 5 run all three, since
     * the marker then holds B1.
     */
    public void saveBitmapsAsync(Project project, Bitmap baseOrigin, Bitmap normal, Bitmap comic, Bitmap face) {
        Message message = saveHandler.obtainMessage(0);
        SaveBitmapsTask runnable = new SaveBitmapsTask(this, project, baseOrigin, normal, comic, face);
        message.obj = runnable;
        // what 0 is kept apart from the what-1 info saves, so a bitmap save and an info save never
        // cancel each other; a newer bitmap save replaces a pending one of the same project.
        synchronized (this) {
            if (pendingBitmapSave != null && pendingBitmapProjectId == project.id) {
                // removeMessages matches both the what code and the obj reference, so only that
                // exact queued bitmap save is removed; if the handler already took it, nothing is
                // removed.
                saveHandler.removeMessages(0, pendingBitmapSave);
            }
            pendingBitmapSave = runnable;
            pendingBitmapProjectId = project.id;
            // Sending inside the lock keeps the marker in step with the queue, since the handler
            // clears the marker under the same lock.
            saveHandler.sendMessage(message);
        }
    }

    //--------------------------------------------------------------------------------------------
    public void saveCurOrigin(Project project, Bitmap origin) {
        // Writes the current origin only when the project has no origin file yet, so an existing
        // file is kept. The name is curOrigin.jpg when saveMimeType is "jpeg" and curOrigin.png
        // for any other value, null included, at quality 100; the path is stored only if the write
        // succeeded.
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (origin != null && (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }
    }

    /**
     * A valid origin always replaces the current one, deleting the old file first; then each
     * enhance and denoise output is written only if the project does not already have that file.
     * EnhanceManager.running is checked before each output and again just before its write; once
     * it is true the method returns, leaving later outputs with empty fields or missing files for
     * a later call.
     */
    public void saveDenoiseBitmaps(Project project, Bitmap origin, Bitmap normal, Bitmap comic, Bitmap face, Bitmap w2DeNoise, Bitmap deNoise, Bitmap portraitDeNoise) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(origin)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            // The old origin is deleted even when its extension differs from the new path, so a
            // change of saveMimeType does not leave a stale origin file behind.
            FileUtil.delete(project.curOrigin);
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (normal != null && (TextUtils.isEmpty(project.curWaifu) || !new File(project.curWaifu).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curNormal.jpg";
            } else {
                path = projectPath + File.separator + "curNormal.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(normal, path, 100, project.saveMimeType);
            if (o) {
                project.curWaifu = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        // The comic output goes to the curEsr file name while its field is curComic.
        if (comic != null && (TextUtils.isEmpty(project.curComic) || !new File(project.curComic).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curEsr.jpg";
            } else {
                path = projectPath + File.separator + "curEsr.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(comic, path, 100, project.saveMimeType);
            if (o) {
                project.curComic = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (face != null && (TextUtils.isEmpty(project.curFace) || !new File(project.curFace).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curFace.jpg";
            } else {
                path = projectPath + File.separator + "curFace.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(face, path, 100, project.saveMimeType);
            if (o) {
                project.curFace = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (w2DeNoise != null && (TextUtils.isEmpty(project.basicW2DeNoiseResult) || !new File(project.basicW2DeNoiseResult).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "basicW2DeNoiseResult.jpg";
            } else {
                path = projectPath + File.separator + "basicW2DeNoiseResult.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(w2DeNoise, path, 100, project.saveMimeType);
            if (o) {
                project.basicW2DeNoiseResult = path;
            }
        }
        if (EnhanceManager.running) {
            return;
        }

        if (deNoise != null && (TextUtils.isEmpty(project.basicDeNoiseResult) || !new File(project.basicDeNoiseResult).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "basicDeNoiseResult.jpg";
            } else {
                path = projectPath + File.separator + "basicDeNoiseResult.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(deNoise, path, 100, project.saveMimeType);
            if (o) {
                project.basicDeNoiseResult = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (portraitDeNoise != null && (TextUtils.isEmpty(project.portraitDeNoiseResult) || !new File(project.portraitDeNoiseResult).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "portraitDeNoiseResult.jpg";
            } else {
                path = projectPath + File.separator + "portraitDeNoiseResult.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(portraitDeNoise, path, 100, project.saveMimeType);
            if (o) {
                project.portraitDeNoiseResult = path;
            }
        }
    }

    /**
     * The server result is written once and then kept, while a valid origin always replaces the
     * stored one. Unlike saveColorizeBitmaps, nothing here checks EnhanceManager.running.
     */
    public void saveColorizeServerResult(Project project, Bitmap serverResult, Bitmap origin) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (serverResult != null && (TextUtils.isEmpty(project.projectColorization.serverResult) || !new File(project.projectColorization.serverResult).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "serverResult.jpg";
            } else {
                path = projectPath + File.separator + "serverResult.png";
            }
            boolean o = BitmapUtil.saveBitmap(serverResult, path, 100, project.saveMimeType);
            if (o) {
                project.projectColorization.serverResult = path;
            }
        }

        if (BitmapUtil.isBitmapValid(origin)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            FileUtil.delete(project.curOrigin);
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }
    }

    /**
     * Same pattern as saveDenoiseBitmaps for the colorize outputs: the origin is always refreshed,
     * the colorize and denoise results only when missing, and a running enhance stops the method
     * before either is written.
     */
    public void saveColorizeBitmaps(Project project, Bitmap origin, Bitmap colorize, Bitmap denoise) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(origin)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            FileUtil.delete(project.curOrigin);
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (colorize != null && (TextUtils.isEmpty(project.projectColorization.curColorize) || !new File(project.projectColorization.curColorize).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curColorize.jpg";
            } else {
                path = projectPath + File.separator + "curColorize.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(colorize, path, 100, project.saveMimeType);
            if (o) {
                project.projectColorization.curColorize = path;
            }
        }

        if (EnhanceManager.running) {
            return;
        }

        if (denoise != null && (TextUtils.isEmpty(project.projectColorization.baseDeNoise) || !new File(project.projectColorization.baseDeNoise).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "baseDeNoise.jpg";
            } else {
                path = projectPath + File.separator + "baseDeNoise.png";
            }
            if (EnhanceManager.running) {
                return;
            }
            boolean o = BitmapUtil.saveBitmap(denoise, path, 100, project.saveMimeType);
            if (o) {
                project.projectColorization.baseDeNoise = path;
            }
        }
    }

    /**
     * The result, origin, normal, smart, radius, round and line bitmaps are rewritten on every
     * call that passes them non-null, without deleting the old file first; only source and
     * portrait are written once and kept.
     */
    public void saveBlurBitmaps(Project project, Bitmap source, Bitmap origin, Bitmap blur, Bitmap portrait, Bitmap normal, Bitmap smart, Bitmap radius, Bitmap round, Bitmap line) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (blur != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curBlur.jpg";
            } else {
                path = projectPath + File.separator + "curBlur.png";
            }
            boolean o = BitmapUtil.saveBitmap(blur, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.resultPath = path;
            }
        }

        if (source != null && (TextUtils.isEmpty(project.projectBlur.sourcePath) || !new File(project.projectBlur.sourcePath).exists())) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "source.jpg";
            } else {
                path = projectPath + File.separator + "source.png";
            }
            boolean o = BitmapUtil.saveBitmap(source, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.sourcePath = path;
            }
        }

        if (origin != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }

        if (portrait != null && (TextUtils.isEmpty(project.projectBlur.portraitPath) || !new File(project.projectBlur.portraitPath).exists())) {
            // The portrait is always saved as PNG under a fixed name, whatever saveMimeType says.
            String path = projectPath + File.separator + "curPortrait.png";
            boolean o = BitmapUtil.saveBitmap(portrait, path, 100, "png");
            if (o) {
                project.projectBlur.portraitPath = path;
            }
        }

        if (normal != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curNormal.jpg";
            } else {
                path = projectPath + File.separator + "curNormal.png";
            }
            boolean o = BitmapUtil.saveBitmap(normal, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.normalPath = path;
            }
        }

        if (smart != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curSmart.jpg";
            } else {
                path = projectPath + File.separator + "curSmart.png";
            }
            boolean o = BitmapUtil.saveBitmap(smart, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.smartPath = path;
            }
        }

        if (radius != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curRadius.jpg";
            } else {
                path = projectPath + File.separator + "curRadius.png";
            }
            boolean o = BitmapUtil.saveBitmap(radius, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.radiusPath = path;
            }
        }

        if (round != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curRound.jpg";
            } else {
                path = projectPath + File.separator + "curRound.png";
            }
            boolean o = BitmapUtil.saveBitmap(round, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.roundPath = path;
            }
        }

        if (line != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curLine.jpg";
            } else {
                path = projectPath + File.separator + "curLine.png";
            }
            boolean o = BitmapUtil.saveBitmap(line, path, 100, project.saveMimeType);
            if (o) {
                project.projectBlur.linePath = path;
            }
        }
    }

    /**
     * Every valid bitmap replaces its previous file: the old path is deleted, the new one written,
     * and the field updated only when the write succeeds. File names differ from field names: the
     * denoise bitmap goes to baseDeNoise and the crop to originalSize.
     */
    public void saveAdjustBitmaps(Project project, Bitmap origin, Bitmap denoise, Bitmap crop, Bitmap result) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(origin)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            FileUtil.delete(project.curOrigin);
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }

        if (BitmapUtil.isBitmapValid(denoise)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "baseDeNoise.jpg";
            } else {
                path = projectPath + File.separator + "baseDeNoise.png";
            }
            FileUtil.delete(project.projectAdjust.curDeNoise);
            boolean o = BitmapUtil.saveBitmap(denoise, path, 100, project.saveMimeType);
            if (o) {
                project.projectAdjust.curDeNoise = path;
            }
        }

        if (BitmapUtil.isBitmapValid(crop)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "originalSize.jpg";
            } else {
                path = projectPath + File.separator + "originalSize.png";
            }
            FileUtil.delete(project.projectAdjust.curOriginalSize);
            boolean o = BitmapUtil.saveBitmap(crop, path, 100, project.saveMimeType);
            if (o) {
                project.projectAdjust.curOriginalSize = path;
            }
        }

        if (BitmapUtil.isBitmapValid(result)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "result.jpg";
            } else {
                path = projectPath + File.separator + "result.png";
            }
            FileUtil.delete(project.projectAdjust.curResult);
            boolean o = BitmapUtil.saveBitmap(result, path, 100, project.saveMimeType);
            if (o) {
                project.projectAdjust.curResult = path;
            }
        }
    }

    /**
     * Free projects skip every check and the save counter and are only stamped and moved to the
     * front. A null project or a model project does nothing.
     */
    public void saveEditedProject(Project project, Bitmap mOrigin, Bitmap colorize, Bitmap deColorize) {
        if (project == null) {
            return;
        }
        if (!project.isFree) {
            if (project.isModel) {
                return;
            }
            // && binds tighter than ||, so this returns when mOrigin is null, or when both
            // colorize bitmaps are null and no server enhance result needs keeping. Example:
            // mOrigin set, both colorize bitmaps null, server task to save gives no return here.
            if (mOrigin == null ||
                    (colorize == null && deColorize == null)
                            && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }

            // A project whose two colorize views are both hidden is saved only when it has a
            // server enhance result to keep.
            if (!(project.projectColorization.isColorizeVisible || project.projectColorization.isStrengthenColorizeVisible)
                    && !project.isEnhanceServerTaskShouldSave()) {
                return;
            }

            // Counted only after every check passes, so the early returns never add to the 24-hour
            // save count.
            updateSaveTimesStatistics();
        }

        project.editTime = System.currentTimeMillis();
        getInstance().moveProjectToFront(project);
    }

    /**
     * Each server result is written only when its layer has no existing file, as checked by
     * saveCompositeBitmap, and a field changes only when a new path comes back; the origin passes
     * null as its existing path, so a valid origin is rewritten on every call.
     */
    public void saveCompositeResults(Project project, Bitmap boduoOrigin, Bitmap enhance, Bitmap colorize, Bitmap denoise, Bitmap toon) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        String outServerResultPath = saveCompositeBitmap(enhance, project.projectComposite.enhanceServerResult, "EnhanceServerResult", project.saveMimeType, projectPath);
        if (!TextUtils.isEmpty(outServerResultPath)) {
            project.projectComposite.enhanceServerResult = outServerResultPath;
        }

        String colorizeServerResultPath = saveCompositeBitmap(colorize, project.projectComposite.colorizeServerResult, "ColorizeServerResult", project.saveMimeType, projectPath);
        if (!TextUtils.isEmpty(colorizeServerResultPath)) {
            project.projectComposite.colorizeServerResult = colorizeServerResultPath;
        }

        String deScratchServerResultPath = saveCompositeBitmap(denoise, project.projectComposite.deScratchServerResult, "DescratchServerResult", project.saveMimeType, projectPath);
        if (!TextUtils.isEmpty(deScratchServerResultPath)) {
            project.projectComposite.deScratchServerResult = deScratchServerResultPath;
        }

        String toonServerResultPath = saveCompositeBitmap(toon, project.projectComposite.toonServerResult, "ToonServerResult", project.saveMimeType, projectPath);
        if (!TextUtils.isEmpty(toonServerResultPath)) {
            project.projectComposite.toonServerResult = toonServerResultPath;
        }

        String originResultPath = saveCompositeBitmap(boduoOrigin, null, "curOrigin", project.saveMimeType, projectPath);
        if (!TextUtils.isEmpty(originResultPath)) {
            project.curOrigin = originResultPath;
        }
    }

    /**
     * Returns the written path, or null when the bitmap is not valid, when serverResultPath
     * already names an existing file, or when the write fails. Example: saveMimeType "jpeg" and s
     * "ToonServerResult" give projectPath/ToonServerResult.jpg; any other mime type gives the .png
     * name.
     */
    public final String saveCompositeBitmap(Bitmap bitmap, String serverResultPath, String s, String saveMimeType, String projectPath) {
        if (BitmapUtil.isBitmapValid(bitmap)
                && (TextUtils.isEmpty(serverResultPath) || !PathChecker.exists(serverResultPath))) {
            String path;
            if ("jpeg".equals(saveMimeType)) {
                path = projectPath + File.separator + s + ".jpg";
            } else {
                path = projectPath + File.separator + s + ".png";
            }
            boolean o = BitmapUtil.saveBitmap(bitmap, path, 100, saveMimeType);
            if (o) {
                return path;
            }
        }
        return null;
    }

    /**
     * Needs a valid selfie origin: without one, not even the result is saved. The result replaces
     * the previous result file on each call, while the origin is written only when none exists
     * yet.
     */
    public void saveSelfieBitmaps(Project project, Bitmap selfieOrigin, Bitmap result) {
        if (!BitmapUtil.isBitmapValid(selfieOrigin)) {
            return;
        }

        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (result != null) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "result.jpg";
            } else {
                path = projectPath + File.separator + "result.png";
            }
            FileUtil.delete(project.projectSelfie.curResult);
            boolean o = BitmapUtil.saveBitmap(result, path, 100, project.saveMimeType);
            if (o) {
                project.projectSelfie.curResult = path;
            }
        }

        if (TextUtils.isEmpty(project.curOrigin) || !new File(project.curOrigin).exists()) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            boolean o = BitmapUtil.saveBitmap(selfieOrigin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }
    }

    /**
     * Counts a save and moves the project to the front only when both bitmaps are present and the
     * project is not a model; a null project does nothing.
     */
    public void recordProjectEdit(Project project, Bitmap originBitmap, Bitmap resultBitmap) {
        if (project != null) {
            if (project.isModel) {
                return;
            }
            if (originBitmap == null || resultBitmap == null) {
                return;
            }
            updateSaveTimesStatistics();
            project.editTime = System.currentTimeMillis();
            ProjectDataManager.getInstance().moveProjectToFront(project);
        }
    }

    /**
     * 统计24小时内的保存次数, 超过24小时后上报上一周期的次数并重新计数
     */
    public final void updateSaveTimesStatistics() {
        // The window starts at the first save after the previous one expired, not at a fixed hour.
        // Example: on first use the stored timestamp 0 makes the gap exceed 86,400,000 ms, so
        // nothing is reported because times is 0, the timestamp becomes now and the count becomes
        // 1; later saves within 24 hours raise it to 2, 3 and so on.
        int times = SpUtil.getInt2("save_times_in_24_hours", 0);
        long timestamp = SpUtil.getLong("last_24_hours_timestamp", 0);
        long currentTimeMillis = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, so the product does not
        // overflow before the long comparison.
        if (currentTimeMillis - timestamp > 24 * 60 * 60 * 1000) {
            if (times > 0) {
                // Counts 1 to 15 each get their own event name built from the number, so 5 saves
                // log the name containing 5; 16 or more share one event.
                if (times < 16) {
                    String key = "增强次数" + times + "次";
                    Log.e("DataManager", "updateSaveTimesStatistics: " + key);
                    Analytics.logEvent(key, "1.1");
                } else {
                    Analytics.logEvent("增强次数16次以上", "1.1");
                }
            }
            SpUtil.putLong("last_24_hours_timestamp", currentTimeMillis);
            times = 0;
        }
        // The pre-increment stores the count including this save, so the save that opens a new
        // window is stored as 1.
        SpUtil.putInt2("save_times_in_24_hours", ++times);
    }

    /**
     * id selects the project kind: 0, 1 and 13 each check their own results to keep, while any
     * other value returns true without looking at the project. Example: case 0 with the project
     * not in the loaded list but isFaceVisible true returns false.
     */
    public final boolean shouldCleanup(Project project, int id) {
        boolean b = true;
        // 项目不在列表中且没有需要保留的结果时才清理
        switch (id) {
            case 0:
                b = !getProjects().contains(project) &&
                        !(project.isFaceVisible || project.isNormalVisible || project.isComicVisible || project.isEnhanceServerTaskShouldSave());
                break;
            case 1:
                b = !getProjects().contains(project) &&
                        !(project.projectColorization.isColorizeVisible);
                break;
            case 13:
                b = !getProjects().contains(project) &&
                        !(project.projectComposite.layers.size() > 1 || project.isEnhanceServerTaskShouldSave());
                break;
        }
        return b;
    }

    /**
     * Hands the cleanup to a TaskDispatcher for the project on HandlerUtil.executor, so the work
     * runs off the caller's thread. The checks run under this manager's monitor, which
     * getProjects, reached through shouldCleanup, takes again without blocking because Java
     * monitors are reentrant.
     */
    public synchronized void cleanIfUnused(Project project, int id) {
        if (project == null) return;
        if (!shouldCleanup(project, id)) return;

        TaskDispatcher taskDispatcher = new TaskDispatcher(project);
        HandlerUtil.executor.submit(taskDispatcher);
    }

    /**
     * Overwrites the origin whenever the bitmap is valid, without deleting an old file of the
     * other extension first.
     */
    public void saveOriginalBitmap(Project project, Bitmap origin) {
        final String projectPath = MediaUtil.projectDir + File.separator + project.id;

        if (BitmapUtil.isBitmapValid(origin)) {
            String path;
            if ("jpeg".equals(project.saveMimeType)) {
                path = projectPath + File.separator + "curOrigin.jpg";
            } else {
                path = projectPath + File.separator + "curOrigin.png";
            }
            boolean o = BitmapUtil.saveBitmap(origin, path, 100, project.saveMimeType);
            if (o) {
                project.curOrigin = path;
            }
        }
    }

    /**
     * Turns each album of an imported share into a new album project (type 7) whose photos are
     * copied out of the downloaded share directory, then removes that directory. Albums are
     * handled from last to first; each one is queued for an async info save and announced with a
     * StringCarrier event.
     */
    public void importAlbumProjects(ImportParam importParam, String shareId) {
        Analytics.logEvent("历史页_相册_云分享_下载成功", "3.5");
        // The share id is appended to shareCodeDir with no separator added here.
        String shareCodeDirPath = MediaUtil.shareCodeDir + shareId;
        for (int i = importParam.getAlbums().size() - 1; i >= 0; i--) {
            Album mAlbum = importParam.getAlbums().get(i);
            Project project = new Project(7);
            // The id is the low 64 bits of a random UUID, whose variant bits set the top bit, so
            // the id is always negative; it also names the project directory.
            project.id = UUID.randomUUID().getLeastSignificantBits();
            ProjectAlbum projectAlbum = project.projectAlbum;
            projectAlbum.name = mAlbum.getAlbumName();
            if (!TextUtils.isEmpty(mAlbum.getAlbumDesc())) {
                // The album description is JSON; when it parses, its start date, end date and
                // location fill the album, otherwise those fields keep their defaults.
                RequestAlbumRemark albumRemark = JsonUtil.deserialize(mAlbum.getAlbumDesc(), RequestAlbumRemark.class);
                if (albumRemark != null) {
                    projectAlbum.startDate = albumRemark.startDate;
                    projectAlbum.endDate = albumRemark.endDate;
                    projectAlbum.location = albumRemark.location;
                }
            }

            List<Pic> pics = importParam.getAlbums().get(i).getPics();
            for (int i1 = 0; i1 < pics.size(); i1++) {
                long currentTimeMillis = System.currentTimeMillis();
                // Each photo gets a directory and a file named after the current time in
                // milliseconds; a millisecond already taken moves on to the next.
                while (new File(MediaUtil.projectDir + File.separator + project.id + File.separator + currentTimeMillis).exists()) {
                    currentTimeMillis++;
                }
                String dirPath = MediaUtil.projectDir + File.separator + project.id + File.separator + currentTimeMillis;
                String imgPath = dirPath + File.separator + currentTimeMillis + ".png";
                Pic pic = pics.get(i1);
                // getPicUrl is joined to the share directory, so a value such as ../x.png could
                // point outside it; isInsideDir catches that, and such pics, like ones flagged
                // illegal, get the bundled error image instead.
                String sharePicPath1 = shareCodeDirPath + File.separator + pic.getPicUrl();
                if (pic.isIllegal() || !isInsideDir(shareCodeDirPath, sharePicPath1)) {
                    AssetUtils.instance.copyAssets("shareCode/error.jpg", imgPath, false);
                } else {
                    FileUtil.copyFile(sharePicPath1, imgPath);
                }
                AlbumPhoto photo = new AlbumPhoto(dirPath, imgPath, null, null);
                projectAlbum.albumPhotos.add(photo);
            }

            getInstance().saveProjectAsync(project);
            EventBus.getDefault().post(new StringCarrier("update projects when addAlbumProject"));
        }
        // Runs once after the loop, so every album has copied its photos out of the share
        // directory before it is removed.
        FileUtils.deleteDir(shareCodeDirPath, true);
    }

    /**
     * Resolves both paths to canonical form, which removes . and .. parts and follows symbolic
     * links, then requires the target to start with the base plus a separator. Example: base
     * /s/abc and target /s/abc/../abd/p.png resolve to /s/abc and /s/abd/p.png, so the check
     * fails; the separator also rejects a sibling such as /s/abcd and the base itself. Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(String dirPath, String filePath) {
        try {
            String base = new File(dirPath).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
