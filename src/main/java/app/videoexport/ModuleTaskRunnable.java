/*
 * One Runnable type whose kind, fixed by the constructor overload, picks one of eleven jobs on an
 * untyped target. The short jobs refresh detection after a body error, flag a body processor
 * active, finish a segment decoder, save a project, build a view's children, release or destroy
 * EGL surfaces and release a pooled thumbnail. Kinds 6, 9 and 10 are loops that block the thread
 * running them. The key frame and metadata loops end on interrupt, and the seek/decode loop ends
 * when the worker's running flag turns true.
 */
package app.videoexport;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;

import com.velnoza.enhancefox.model.Project;
import com.prilaren.prettyo.view.FaceDetectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dispatch.EventWorker;
import app.dispatch.TimeMark;
import app.decoder.BodyFrameProcessor;
import app.decoder.SegmentDecoder;
import app.gl.EglCore;
import app.egl.EglSurfaceHolder;
import app.export2.KeyFrameCache;
import app.history.EditHistory;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MetadataManager;
import app.media.metadata.ResultDispatcher;
import app.thumb.pool.ThumbPool;
import app.thumb.Thumb;
import app.video3.VideoGlRenderer;

public final class ModuleTaskRunnable implements Runnable {
    /**
     * Set only by the constructor; each overload selects the matching case in run.
     */
    public final int kind;
    public final Object target;
    @Override
    public final void run() {
        switch(kind){
            case 0: {
                // Runs after a body error, so bodyDetected is already true. refreshDetect then
                // schedules release of the body detector unless faceDetected is set, and marks the
                // skin detector's output pending because enableBodyDetect is false.
                FaceBodyDetectModule module = ((FaceBodyDetectModule.BodyDetectCallback) target).getModule();
                module.refreshDetect(!module.faceDetected, false);
                break;
            }
            case 1: ((BodyFrameProcessor) target).active = true;
                break;
            case 2: {
                SegmentDecoder decoder = (SegmentDecoder) target;
                // Marks output pending first, then reports 100% progress followed by finish to any
                // listener.
                decoder.outputPending = true;
                if (decoder.listener != null) {
                    decoder.listener.onProgress(100);
                    decoder.listener.onFinish();
                }
            }
            break;
            // Saves only when the history has a project; a null project is skipped.
            case 3: Project project = ((EditHistory) target).project;
                if (project != null) {
                    project.saveProjectInfo();
                }
                break;
            case 4: ((FaceDetectView) target).initViews();
                break;
            case 5:
                VideoGlRenderer glRenderer = ((VideoGlRenderer) target);
                glRenderer.eglCore.releaseSurface(glRenderer.eglSurface);
                break;
            case 6:
                KeyFrameCache cache = ((KeyFrameCache) target);
                // workerRunning stays true while the loop runs. take() blocks until a source is
                // queued, and an InterruptedException ends the loop.
                cache.workerRunning = true;
                while (!Thread.interrupted()) {
                    try {

                        MediaMetadata dataSource = cache.pendingQueue.take();
                        // The source stays in loadingList while extraction runs outside the lock,
                        // so other threads can see that it is in progress.
                        cache.loadingList.add(dataSource);
                        ArrayList<Long> keyFrames = cache.extractKeyFrames(dataSource);
                        // Under the lock, the source leaves loadingList and goes either into the
                        // cache or, when extraction returned null, into rejectedList. notifyAll
                        // then wakes threads waiting on the lock for the outcome.
                        synchronized (cache.lock) {
                            if (keyFrames != null) {
                                cache.keyFrameCache.put(dataSource, keyFrames);
                            } else {
                                cache.rejectedList.add(dataSource);
                            }
                            cache.loadingList.remove(dataSource);
                            cache.lock.notifyAll();
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // Restoring the interrupt flag lets the while condition see it and end the
                        // loop, after which workerRunning returns to false.
                        Thread.currentThread().interrupt();
                    }

                }
                cache.workerRunning = false;
                break;
            case 7:
                EglSurfaceHolder holder = (EglSurfaceHolder) target;
                // Makes the surface current before destroying it, then makes nothing current so
                // the destroyed surface is not left bound.
                holder.eglCore.makeCurrent(holder.surface);
                EglCore eglCore = holder.eglCore;
                EGLSurface surface = holder.surface;
                EGL14.eglDestroySurface(eglCore.display, surface);
                holder.eglCore.makeNothingCurrent();
                break;
            case 8:
                Thumb thumb = ((Thumb) target);
                ThumbPool.PooledThumb pool = thumb.cacheEntry;
                if (pool != null) {
                    pool.release();
                }
                break;
            case 9:
            MetadataManager manager = ((MetadataManager) target);
            Objects.requireNonNull(manager);
            // Handles one key at a time until interrupted. An interrupt ends the loop; any other
            // Throwable is logged and the loop continues.
            while (!Thread.interrupted()) {
                try {
                    MetadataManager.CacheKey task = null;
                    List<MetadataManager.PendingRequest> waiters;

                    Log.e("MmdManager", "1111: " + manager.pendingRequests.size());
                    synchronized (manager.lock) {
                        // wait releases the lock until another thread adds a request and notifies,
                        // and the while re-checks emptiness after every wake-up.
                        while (manager.pendingRequests.isEmpty()) {
                            manager.lock.wait();
                        }
                        Log.e("MmdManager", "3333: ");
                        // Takes the first key with its waiter list and puts them back, so the
                        // entry stays in pendingRequests while metadata is built outside the lock.
                        task = manager.pendingRequests.keyAt(0);
                        waiters = manager.pendingRequests.removeAt(0);
                        manager.pendingRequests.put(task, waiters);
                    }
                    Log.e("MmdManager", "222: ");

                    // Built outside the lock from the key's media type, its path (passed twice)
                    // and its source.
                    MediaMetadata mediaMetadata = new MediaMetadata(task.mediaType, task.path, task.path, task.fileFrom);
                    Log.e("MmdManager", "4444: ");

                    // An invalid result is not cached: the entry is removed, and each waiter with
                    // a callback gets a ResultDispatcher with code 0 posted to its handler.
                    if (!mediaMetadata.isValid()) {
                        synchronized (manager.lock) {
                            waiters = manager.pendingRequests.remove(task);
                        }
                        for (MetadataManager.PendingRequest waiter : waiters) {
                            if (waiter.callback != null) {
                                waiter.handler.post(new ResultDispatcher(waiter, mediaMetadata, 0));
                            }
                        }
                        continue;
                    }

                    Log.e("MmdManager", "5555: ");


                    // A valid result is cached under the same key, and dispatch with code 1
                    // happens while the lock is still held.
                    synchronized (manager.lock) {
                        waiters = manager.pendingRequests.remove(task);
                        manager.metadataCache.put(task, mediaMetadata);
                        for (MetadataManager.PendingRequest waitr : waiters) {
                            if (waitr.callback != null) {
                                waitr.handler.post(new ResultDispatcher(waitr, mediaMetadata, 1));
                            }
                        }

                    }
                    Log.e("MmdManager", "66666: ");

                } catch (InterruptedException e) {
                    // Re-setting the interrupt flag lets the while condition end the loop.
                    Thread.currentThread().interrupt();
                } catch (Throwable e) {
                    Log.e("MmdManager", "MmdManager: ", e);
                }
            }

                break;
            case 10:
                EventWorker worker = (EventWorker) target;

                // Loops until worker.running turns true, checking again right after each take so a
                // worker stopped while blocked exits without handling the mark.
                while (!worker.running) {
                    TimeMark mark = null;
                    try {
                        mark = worker.queue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (worker.running)
                        break;

                    // A null mark, which only an interrupted take produces, re-reports the owner's
                    // current time without decoding.
                    if (mark == null) {
                        worker.reportProgress(worker.owner.currentTime, false);
                        continue;
                    }

                    worker.startTime = mark.time;
                    // A mark equal to the last handled time is only re-reported.
                    if (worker.startTime == worker.lastTime) {
                        worker.lastTime = worker.startTime;
                        worker.reportProgress(worker.startTime, false);
                    } else {

                        int res;
                        if (mark.flag) {
                            long seekTime = worker.startTime < 0 ? 0 : worker.startTime;
                            worker.paused = false;
                            worker.lastTime = worker.startTime;
                            worker.owner.seekTo(seekTime);

                            // Decode results: 1 seeks again and retries, 4 (also used when decode
                            // throws) retries, 3 stops, and 2 stops with the worker paused; any
                            // other value retries in this loop.
                            while (true) {
                                try {
                                    res = worker.owner.decode(seekTime, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    res = 4;
                                }
                                if (res == 1) {
                                    worker.owner.seekTo(seekTime);
                                    continue;
                                }
                                if (res == 4) {
                                    continue;
                                }
                                if (res == 3) {
                                    break;
                                }
                                if (res == 2) {
                                    worker.paused = true;
                                    break;
                                }
                            }
                            continue;

                        } else {
                            long startTime = System.currentTimeMillis();
                            long targetTime = worker.startTime < 0 ? 0 : worker.startTime;
                            long lastTime = worker.lastTime;
                            worker.lastTime = worker.startTime;
                            boolean moveForward = targetTime > lastTime;

                            if (!moveForward)
                                worker.paused = false;

                            // A forward target is only re-reported with the current time when the
                            // worker is paused or the owner is already at or past it; for example,
                            // last 1,000,000, target 1,500,000 and current 2,000,000 decodes
                            // nothing.
                            if (worker.paused && moveForward ||
                                    targetTime <= worker.owner.currentTime && moveForward) {
                                worker.reportProgress(worker.owner.currentTime, false);
                            } else {
                                // Seeks for target 0, for any backward or same-time move, or when
                                // the target is more than 5,000,000 beyond the owner's current
                                // time. Nearer forward targets decode on from where the owner is;
                                // for example, current 1,000,000 and target 7,000,000 seeks, while
                                // target 5,000,000 does not.
                                if (targetTime == 0 || !moveForward || targetTime > worker.owner.currentTime + 5000000) {
                                    worker.owner.seekTo(targetTime);
                                }

                                while (true) {
                                    try {
                                        res = worker.owner.decode(targetTime, true);

                                    } catch (Exception e) {
                                        Log.e("videoDecoder.decode", "videoDecoder.decode exception:", e);
                                        res = 4;
                                    }
                                    // Same codes as the exact-seek loop, except that 1 also clears
                                    // paused, 2 also reports the current time, and any unlisted
                                    // code reports the current time and stops instead of retrying.
                                    if (res == 1) {
                                        worker.owner.seekTo(targetTime);
                                        worker.paused = false;
                                        continue;
                                    }
                                    if (res == 4) {
                                        continue;
                                    }
                                    if (res == 3) {
                                        break;
                                    }
                                    if (res == 2) {
                                        worker.paused = true;
                                        worker.reportProgress(worker.owner.currentTime, false);
                                        break;
                                    }
                                    worker.reportProgress(worker.owner.currentTime, false);
                                    break;
                                }
                            }
                            continue;
                        }

                    }


                }
        }

    }

    public ModuleTaskRunnable(FaceBodyDetectModule.BodyDetectCallback callback) {
        this.kind = 0;
        this.target = callback;
    }

    public ModuleTaskRunnable(EglSurfaceHolder holder) {
        this.kind = 7;
        this.target = holder;
    }

    public ModuleTaskRunnable(EventWorker worker) {
        this.kind = 10;
        this.target = worker;
    }

    public ModuleTaskRunnable(FaceDetectView view) {
        this.kind = 4;
        this.target = view;
    }

    public ModuleTaskRunnable(BodyFrameProcessor processor) {
        this.kind = 1;
        this.target = processor;
    }

    public ModuleTaskRunnable(SegmentDecoder decoder) {
        this.kind = 2;
        this.target = decoder;
    }

    public ModuleTaskRunnable(EditHistory history) {
        this.kind = 3;
        this.target = history;
    }

    public ModuleTaskRunnable(Thumb thumb) {
        this.kind = 8;
        this.target = thumb;
    }

    public ModuleTaskRunnable(MetadataManager manager) {
        this.kind = 9;
        this.target = manager;
    }

    public ModuleTaskRunnable(VideoGlRenderer renderer) {
        this.kind = 5;
        this.target = renderer;
    }

    public ModuleTaskRunnable(KeyFrameCache cache) {
        this.kind = 6;
        this.target = cache;
    }
}
