/*
 * Holds video enhance state: source, clip, preview and result paths, the time range, a frame rate
 * defaulting to 24, a mode starting at 1, per-face and per-body beauty data keyed by id, and edit
 * segments over time. Maps and segment lists start empty, while undos and redos stay null until
 * assigned.
 */
package com.velnoza.enhancefox.model;

import com.prilaren.prettyo.model.video.BeautyBodyEditInfo;
import com.prilaren.prettyo.model.video.BeautyEditInfo;
import com.prilaren.prettyo.model.video.EditSegment;

import app.model.BeautyParam;
import app.model.BodyParam;
import app.model.MediaItem;
import app.model.ServerTask;
import app.model.ToneSettings;
import app.model.VideoServerTask;

import edit.HistoryState;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import annotation.ExposedApi;

public class ProjectVideoEnhance {
    public String preview1;
    public String preview2;
    public ServerTask preVideoEnhanceServerTask1;
    public ServerTask preVideoEnhanceServerTask2;
    public VideoServerTask enhanceVideoServerTask;

    public String srcPath;
    public String resultPath;
    public String demoResultPath;
    public String clipPath;
    public String wxt;
    public long startTime;
    public long endTime;
    public double frameRate = 24;
    public boolean usePortrait;
    public boolean useBasic;
    public boolean hasFace;
    public boolean hasBody;

    // 当前编辑的人脸
    public int selectFace;
    // 当前编辑的身体
    public int selectBody;

    public boolean useProCards = false;
    // 当前的编辑模式
    public int mode = 1;

    public ToneSettings adjustParam = new ToneSettings(true);

    public HashMap<Long, float[]> faceInfo = new HashMap<>();
    public HashMap<Long, float[]> bodyInfo = new HashMap<>();
    public HashMap<Integer, BeautyParam> beautyParams = new HashMap<>();
    public HashMap<Integer, BodyParam> bodyParams = new HashMap<>();

    // 按时间段区分
    public List<EditSegment<BeautyEditInfo>> beautyEditSegmentList = new LinkedList<>();
    public List<EditSegment<BeautyBodyEditInfo>> beautyBodyEditSegmentList = new LinkedList<>();

    public Stack<HistoryState> undos;
    public Stack<HistoryState> redos;

    /**
     * Unlike Project.isEnhanceServerTaskShouldSave, which reads state, this counts the video task
     * as worth saving when its type field is above zero; a null task gives false.
     */
    @ExposedApi
    public boolean isEnhanceVideoServerTaskShouldSave() {
        return enhanceVideoServerTask != null && enhanceVideoServerTask.type > 0;
    }
}
