/*
 * Keeps all persistent state of one editing project and writes it as JSON to an info.json file in
 * a folder named after the project id. The typed constructor builds a new project with a random
 * id, fresh sub-state objects for each feature and preset enhance parameters. A project read back
 * goes through isValidate, which drops enhance or colorize projects without usable results and
 * fills in missing sub-state and parameters. The version predicates compare the stored version
 * against fixed thresholds, and the censor and report helpers test the integer status fields.
 * saveProjectInfo serializes the object and then persists the project id list.
 */
package com.velnoza.enhancefox.model;

import android.util.Log;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.util.ImageEnhancer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.utils.FileUtil;
import com.prilaren.utils.JsonUtil;

import app.undo.UndoItem;

import app.billing.ProjectDataManager;

import app.model.EditState;
import app.model.ProjectComposite;
import app.model.ProjectDeScratch;
import app.model.ProjectFrameRate;
import app.model.ProjectToon;
import app.model.ServerTask;

import edit.history.Op;

import java.io.File;
import java.util.Stack;
import java.util.UUID;

import annotation.ExposedApi;

public class Project {
    private static final String TAG = "Project";
    /**
     * Thresholds for the version predicates below; a project created by this code carries the
     * newest one, 24, in its version field.
     */
    @ExposedApi
    private static final int PROJECT_VERSION_18 = 18;

    private static final int PROJECT_VERSION_19 = 19;

    private static final int PROJECT_VERSION_20 = 20;

    private static final int PROJECT_VERSION_21 = 21;

    private static final int PROJECT_VERSION_22 = 22;

    private static final int PROJECT_VERSION_23 = 23;

    private static final int PROJECT_VERSION_24 = 24;

    /**
     * Returns the same value the version field starts with, so every older-version predicate is
     * false for a project created now.
     */
    @ExposedApi
    public static int getCurrentVersion() {
        return PROJECT_VERSION_24;
    }

    /**
     * Builds projectDir, then the id, then info.json, joined with the platform separator; the id
     * comes from UUID.getLeastSignificantBits and can be negative, so id -17 gives a folder named
     * -17.
     */
    @ExposedApi
    public static String getInfoPath(long projectId) {
        return MediaUtil.projectDir + File.separator + projectId + File.separator + "info.json";
    }

    @Deprecated
    public String initOrigin;
    /**
     * 初始原图大小
     */
    public long resolution;
    public long maxFaceResolution;
    @Deprecated
    public String initWaifu;
    @Deprecated
    public String initFace;

    //processId  0：enhance 1：colorize 2：blur 3：retouch 4：selfie
    public int type;
    /**
     * Random 64-bit value set by the typed constructor; equals compares it together with type, and
     * getInfoPath uses it as the folder name.
     */
    public long id;
    @Deprecated
    public int lastestVersion = 2;
    public long editTime;
    public String coverPath;
    public Project lastProject;

    //enhance project
    public Project curProject;
    public String curOrigin;
    public String curWaifu;
    public String noAnyDeNoiseCurWaifu;
    public String noDeNoiseCurWaifu;
    public String curFace;
    public String noAnyDeNoiseCurFace;
    public String noDeNoiseCurFace;
    public String curHighWaifu;
    public String curHighFace;
    public String curComic;
    public String curServerResult;
    @Deprecated
    public String waifuTemp;
    public String demoOrigin;
    public String demoResult;
    public String demoResult2;
    public int curShow;
    public int processMethod;
    public int faceCount;
    public boolean isNormalOver;
    public boolean isComicOver;
    public boolean isFaceOver;
    public boolean isWaifuTempOver;
    public boolean isNormalVisible;
    public boolean isFaceVisible;
    public boolean isComicVisible;
    public boolean isColorized = false;
    public boolean isTooned = false;
    public boolean isDescratched = false;
    public boolean isServerDeNoise = false;
    public boolean isBasicDeNoise = false;
    public boolean isComicDeNoise = true;

    public int basicFilterParameter;
    public int portraitFilterParameter;
    public boolean isPortraitDeNoise = false;
    public int basicDeNoiseMode = -1;
    public int portraitDeNoiseMode = -1;
    // Which basic result the project shows: 0 for projects from before comic mode, 1 and 2 as
    // set by the enhance task.
    public int basicMode;
    public String basicDeNoiseResult;
    public String basicW2DeNoiseResult;
    public String serverDeNoiseResult;
    public String portraitDeNoiseResult;

    public int basicEnhanceStrategy;
    public int portraitEnhanceStrategy;

    public boolean neeShowServerWm = false;
    public boolean useServerTrial;
    public boolean saveServerTrial;
    public boolean isFree;
    public boolean serverUsedCredits;
    @Deprecated
    public boolean hasCropOrigin;
    @Deprecated
    public boolean hasCropWaifu;
    @Deprecated
    public boolean hasCropFace;
    public boolean isModel;
    public boolean useServerEnhanceDeScratch;
    public String saveMimeType = "jpeg";
    /**
     * Starts at -1, which neither isReportSuccess nor isIllegalState accepts; 0 counts as success
     * only, while 2 and 4 count as both success and illegal.
     */
    public int reportState = -1;
    /**
     * 这次Project 上报的reportId
     */
    public String reportId;

    /**
     * The field initializer gives 24 to every instance, including ones made with the no-argument
     * constructor, and the version predicates compare against this value.
     */
    public int version = PROJECT_VERSION_24;
    // 图片鉴定违规
    public int imgCensor = 0;
    // 处理结果鉴定违规
    public int resultCensor = 0;
    // 图片审查反馈过
    public boolean isCensorFeedback = false;
    /**
     * Values for imgCensor and resultCensor; both fields start at the unknown value 0, so neither
     * the compliance checks nor the non-compliance checks hold for a new project.
     */
    public static final int IMG_CENSOR_REVIEW_UNKNOW = 0;
    public static final int IMG_CENSOR_REVIEW_COMPLIANCE = 1;
    public static final int IMG_CENSOR_REVIEW_NON_COMPLIANCE = 2;
    // 确认过input/ result 是违规图片
    public boolean isNonComplianceEnsure = false;
    // 违规鉴定的返回结果
    public String nonComplianceResult;

    /**
     * These field initializers run for both constructors, so album, video, descratch, dehaze, toon
     * and frame-rate state is not null right after construction; the typed constructor then
     * replaces most of them with new instances.
     */
    public ProjectAlbum projectAlbum = new ProjectAlbum();

    public ProjectVideoEnhance projectVideoEnhance = new ProjectVideoEnhance();

    //project scratch
    public ProjectDeScratch projectDeScratch = new ProjectDeScratch();

    //project haze
    public EditState projectDeHaze = new EditState();

    //project colorization
    public ProjectColorization projectColorization;

    //project blur
    public ProjectBlur projectBlur;

    //project retouch
    public ProjectRetouch projectRetouch;

    //project faceMaster
    public ProjectSelfie projectSelfie;


    /**
     * Like colorization, blur, retouch, selfie, adjust and composite, this stays null after the
     * no-argument constructor; only the typed constructor and isValidate create it.
     */
    public ProjectFaceAnim projectFaceAnim;


    //project adjust
    public ProjectAdjust projectAdjust;

    // project cartoon
    public ProjectToon projectToon = new ProjectToon();

    // project combination
    public ProjectComposite projectComposite;
    // project frame rate
    public ProjectFrameRate projectFrameRate = new ProjectFrameRate();



    /**
     * Neither constructor nor isValidate creates undos and redos, so they are null until assigned
     * elsewhere, unlike undoList and redoList.
     */
    public Stack<UndoItem> undos;
    public Stack<UndoItem> redos;

    /**
     * The typed constructor and isValidate fill the basic and comic parameters from preset 1 and
     * the face ones from preset 2, while serverParam is set differently by each of them.
     */
    public EnhanceParam comicParam;
    public EnhanceParam notAnyDeNoiseParam;
    public EnhanceParam deNoiseHighParam;
    public EnhanceParam notDeNoiseWaifuParam;
    public EnhanceParam deNoiseWaifuParam;
    public EnhanceParam notAnyDeNoiseFaceParam;
    public EnhanceParam deNoiseHighFaceParam;
    public EnhanceParam notDeNoiseFaceParam;
    public EnhanceParam deNoiseFaceParam;
    public EnhanceParam serverParam;
    /**
     * isEnhanceServerTaskShouldSave reads this task's state; a task it accepts keeps an enhance or
     * colorize project alive in isValidate even without finished results.
     */
    public ServerTask enhanceServerTask;
    public ServerTask enhanceDeScratchServerTask;

    public Stack<Op> undoList;
    public Stack<Op> redoList;

    /**
     * Values for type; only TYPE_ENHANCE and TYPE_COLORIZE get result checks in isValidate, while
     * other types only get missing parts filled.
     */
    public static final int TYPE_ENHANCE = 0;
    public static final int TYPE_COLORIZE = 1;
    public static final int TYPE_BLUR = 2;
    public static final int TYPE_RETOUCH = 3;
    public static final int TYPE_SELFIE = 4;
    public static final int TYPE_FACEANIM = 5;
    public static final int TYPE_ADJUST = 6;
    public static final int TYPE_SCAN = 7;
    public static final int TYPE_ENHANCE_VIDEO = 8;
    public static final int TYPE_DESCRATCH = 9;
    public static final int TYPE_DEHAZE = 10;
    public static final int TYPE_TOON = 11;
    public static final int TYPE_FRAME_RATE = 12;
    public static final int TYPE_COMPOSITE = 13;

    /**
     * Applies only the field initializers: id and type are 0 and the feature objects without
     * initializers stay null until isValidate fills them.
     */
    public Project() {
    }

    @ExposedApi
    public Project(int type) {
        this.type = type;
        // Only the low 64 bits of a random UUID are kept, so the id can be negative, and it is not
        // compared with existing projects here.
        id = UUID.randomUUID().getLeastSignificantBits();

        {
            projectComposite = new ProjectComposite();
        }

        {
            projectColorization = new ProjectColorization();
        }

        {
            projectBlur = new ProjectBlur();
        }

        {
            projectRetouch = new ProjectRetouch();
        }

        {
            projectSelfie = new ProjectSelfie();
        }

        {
            projectFaceAnim = new ProjectFaceAnim();
        }

        {
            projectAdjust = new ProjectAdjust();
        }

        {
            projectAlbum = new ProjectAlbum();
        }

        {
            projectVideoEnhance = new ProjectVideoEnhance();
        }

        {
            projectDeScratch = new ProjectDeScratch();
        }

        {
            projectDeHaze = new EditState();
        }

        {
            projectToon = new ProjectToon();
        }

        // Basic and comic parameters take preset 1 and face parameters take preset 2; serverParam
        // starts as an empty EnhanceParam.
        comicParam = ImageEnhancer.getPresetParam(1);
        notAnyDeNoiseParam = ImageEnhancer.getPresetParam(1);
        deNoiseHighParam = ImageEnhancer.getPresetParam(1);
        notDeNoiseWaifuParam = ImageEnhancer.getPresetParam(1);
        deNoiseWaifuParam = ImageEnhancer.getPresetParam(1);
        notAnyDeNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        deNoiseHighFaceParam = ImageEnhancer.getPresetParam(2);
        notDeNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        deNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        serverParam = new EnhanceParam();


        // Only the Op history stacks are created here; undos and redos stay null.
        undoList = new Stack<>();
        redoList = new Stack<>();
    }

    /**
     * Checks and repairs a loaded project in place, returning the same instance or null when it
     * should be dropped; project must be non-null, and one with no curOrigin is always rejected.
     */
    @ExposedApi
    public static Project isValidate(Project project) {
        if (project.curOrigin == null) {
            return null;
        }

        // For enhance, an over flag is cleared when all of its result paths are null. Example:
        // with curWaifu and curHighWaifu null but curComic set and isComicOver true, the project
        // is kept, unless all three visible flags are false while isFree is false and no server
        // task needs saving.
        if (project.type == TYPE_ENHANCE) {
            if (project.curWaifu == null && project.curHighWaifu == null) {
                project.isNormalOver = false;
            }
            if (project.curComic == null) {
                project.isComicOver = false;
            }
            if (project.curFace == null && project.curHighFace == null) {
                project.isFaceOver = false;
            }
            // Free projects and projects with a saved server task pass both checks even with no
            // finished or visible result.
            if (!project.isNormalOver && !project.isComicOver
                    && !project.isFaceOver && !project.isFree
                    && !project.isEnhanceServerTaskShouldSave()) {
                return null;
            }
            if (!project.isNormalVisible && !project.isComicVisible
                    && !project.isFaceVisible && !project.isFree
                    && !project.isEnhanceServerTaskShouldSave()) {
                return null;
            }
        } else if (project.type == TYPE_COLORIZE) {
            // Colorize follows the enhance checks, with curColorize guarding the basic flag and
            // baseDeNoise guarding the strengthened flag.
            ProjectColorization colorization = project.projectColorization;

            if (colorization.curColorize == null) {
                colorization.isColorizeOver = false;
            }

            if (colorization.baseDeNoise == null) {
                colorization.isStrengthenColorizeOver = false;
            }

            if (!colorization.isColorizeOver && !colorization.isStrengthenColorizeOver
                    && !project.isFree && !project.isEnhanceServerTaskShouldSave()) {
                return null;
            }

            if (!colorization.isColorizeVisible && !colorization.isStrengthenColorizeVisible
                    && !project.isFree && !project.isEnhanceServerTaskShouldSave()) {
                return null;
            }
        }

        // Every project that reaches this point, whatever its type, gets the missing sub-state
        // objects listed below created.
        if (project.projectComposite == null) {
            project.projectComposite = new ProjectComposite();
        }

        if (project.projectColorization == null) {
            project.projectColorization = new ProjectColorization();
        }

        if (project.projectBlur == null) {
            project.projectBlur = new ProjectBlur();
        }

        if (project.projectRetouch == null) {
            project.projectRetouch = new ProjectRetouch();
        }

        if (project.projectSelfie == null) {
            project.projectSelfie = new ProjectSelfie();
        }

        if (project.projectFaceAnim == null) {
            project.projectFaceAnim = new ProjectFaceAnim();
        }

        if (project.projectAdjust == null) {
            project.projectAdjust = new ProjectAdjust();
        }

        if (project.projectAlbum == null) {
            project.projectAlbum = new ProjectAlbum();
        }

        if (project.projectVideoEnhance == null) {
            project.projectVideoEnhance = new ProjectVideoEnhance();
        }

        if (project.projectDeScratch == null) {
            project.projectDeScratch = new ProjectDeScratch();
        }

        if (project.projectDeHaze == null) {
            project.projectDeHaze = new EditState();
        }

        if (project.projectToon == null) {
            project.projectToon = new ProjectToon();
        }

        if (project.comicParam == null) {
            project.comicParam = ImageEnhancer.getPresetParam(1);
        }
        if (project.notAnyDeNoiseParam == null) {
            project.notAnyDeNoiseParam = ImageEnhancer.getPresetParam(1);
        }
        if (project.deNoiseHighParam == null) {
            project.deNoiseHighParam = ImageEnhancer.getPresetParam(1);
        }
        if (project.notDeNoiseWaifuParam == null) {
            project.notDeNoiseWaifuParam = ImageEnhancer.getPresetParam(1);
        }
        if (project.deNoiseWaifuParam == null) {
            project.deNoiseWaifuParam = ImageEnhancer.getPresetParam(1);
        }
        if (project.notAnyDeNoiseFaceParam == null) {
            project.notAnyDeNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        }
        if (project.deNoiseHighFaceParam == null) {
            project.deNoiseHighFaceParam = ImageEnhancer.getPresetParam(2);
        }
        if (project.notDeNoiseFaceParam == null) {
            project.notDeNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        }
        if (project.deNoiseFaceParam == null) {
            project.deNoiseFaceParam = ImageEnhancer.getPresetParam(2);
        }
        // Unlike the typed constructor, which uses an empty EnhanceParam, this sets a missing
        // serverParam to the preset keyed by portraitFilterParameter.
        if (project.serverParam == null) {
            project.serverParam = ImageEnhancer.getPresetParam(project.portraitFilterParameter);

        }

        // A loaded project with no saveMimeType becomes png, so isSavePng returns true for it,
        // while new projects default to jpeg.
        if (project.saveMimeType == null) {
            project.saveMimeType = "png";
        }

        // A zero or negative resolution is replaced by the fixed default 2073600.
        if (project.resolution <= 0) {
            project.resolution = 2073600L;
        }

        return project;
    }

    /**
     * Two projects are equal when both id and type match; the same id with a different type is not
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o instanceof Project) {
            Project project = (Project) o;
            return id == project.id && type == project.type;
        }
        return false;
    }

    @ExposedApi
    public boolean isEnhanceServerTaskShouldSave() {
        return enhanceServerTask != null && enhanceServerTask.state > 0;
    }

    @ExposedApi
    public boolean isResultNonCompliance() {
        return resultCensor == IMG_CENSOR_REVIEW_NON_COMPLIANCE;
    }

    @ExposedApi
    public boolean shouldShowResultNonComplianceFlag() {
        // True only when resultCensor is the non-compliant value 2 and isNonComplianceEnsure is
        // still false; the same ensure flag also silences shouldShowNonComplianceFlag.
        if (isResultNonCompliance()) {
            if (!isNonComplianceEnsure) {
                return true;
            }
        }
        return false;
    }

    @ExposedApi
    public boolean isCompliance() {
        return imgCensor == IMG_CENSOR_REVIEW_COMPLIANCE;
    }

    // 图片是否违规
    @ExposedApi
    public boolean isNonCompliance() {
        return imgCensor == IMG_CENSOR_REVIEW_NON_COMPLIANCE;
    }

    @ExposedApi
    public boolean shouldShowNonComplianceFlag() {
        if (isNonCompliance()) {
            if (!isNonComplianceEnsure) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each version predicate is true when the stored version is below its threshold; for a
     * version-20 project the 21, 22 and 23 checks give true and the 18, 19 and 20 checks give
     * false.
     */
    @ExposedApi
    public boolean isNotCustomizeColorizeProject() {
        return version < PROJECT_VERSION_19;
    }


    @ExposedApi
    public boolean isNotCustomizeEnhanceProject() {
        return version < PROJECT_VERSION_18;
    }

    // 查看某个项目是否支持了分离去噪
    @ExposedApi
    public boolean isNotNewDeNoiseEnhanceProject() {
        return version < PROJECT_VERSION_21;
    }

    @ExposedApi
    public boolean isNotPrettyProject() {
        return version < PROJECT_VERSION_22;
    }

    @ExposedApi
    public boolean isOldSelfieProject() {
        return version < PROJECT_VERSION_20;
    }

    @ExposedApi
    public boolean isProjectVersionLower23() {
        return version < PROJECT_VERSION_23;
    }

    /**
     * The comparison ignores case, so PNG and png both count, and a null saveMimeType gives false.
     */
    @ExposedApi
    public boolean isSavePng() {
        return "png".equalsIgnoreCase(saveMimeType);
    }

    @ExposedApi
    public boolean isReportSuccess() {
        return reportState == 0
                || reportState == 2
                || reportState == 4;
    }

    @ExposedApi
    public boolean isIllegalState() {
        return reportState == 2
                || reportState == 4;
    }

    /**
     * Writes the JSON to getInfoPath(id) and only then persists the project id list; a null JSON
     * string ends the call with neither written.
     */
    @ExposedApi
    public void saveProjectInfo() {
        try {
            String projectJson = JsonUtil.writeValueAsString(this);
            if (projectJson == null) return;
            FileUtil.writeStringToFile(projectJson, getInfoPath(id));

            ProjectDataManager.getInstance().persistProjectIds();
        } catch (Throwable e) {
            Log.e(TAG, "saveProjectInfo: ", e);
            e.printStackTrace();
        }
    }

}
