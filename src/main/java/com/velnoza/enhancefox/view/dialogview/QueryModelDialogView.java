/*
 * Shows an overlay where the user picks a processing model for the current mode, with one
 * before/after tutorial per model in a ViewPager and a dot indicator. Each constructor first calls
 * loadTutorials to fetch the mode's tutorials and derive pageCount, then initView, which reads
 * both. initView inflates and binds the layout, builds the dots, adapts tab labels and visibility
 * to mode, isModel and useChinese, hands tutorials to the contrast views and prepares the show and
 * hide animations. show(int) and tab clicks go through setCurrent, which keeps the title,
 * selection marks, divider lines, OK/VIP buttons and the front contrast view in step with one page
 * index. The ready flag lets hide run only after show.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.bean.TotalTutorial;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.TutorialView;
import com.velnoza.enhancefox.view.contrast.SuperContrastView;
import com.velnoza.enhancefox.view.contrast.TutorialContrastView;

import app.dialog.AnimationHelper;
import app.dialog.QueryModelRunnable;
import dialog.TutorialPageListener;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.TutorialManager;
import app.billing.VipManager;

import java.util.ArrayList;
import java.util.List;

import app.callback3.AnimatorUtil;

import app.dialog4.ClickHandler;

public class QueryModelDialogView extends FrameLayout {

    /**
     * Selection marks, one per tab; setCurrent makes the mark of the selected index visible and
     * the others invisible.
     */
    @BindView(R.id.iv_basic_select)
    public ImageView ivBasicSelect;
    @BindView(R.id.iv_comic_select)
    public ImageView ivComicSelect;
    @BindView(R.id.iv_portrait_select)
    public ImageView ivPortraitSelect;
    @BindView(R.id.iv_server_select)
    public ImageView ivServerSelect;
    @BindView(com.weltetec.moledetect.R.id.tv_title)
    public TextView tvTitle;
    @BindView(com.velnoza.enhancefox.cn.R.id.tv_basic)
    public TextView tvBasic;
    @BindView(R.id.tv_comic)
    public TextView tvComic;
    @BindView(com.velnoza.enhancefox.cn.R.id.tv_server_figure)
    public TextView tvServer;
    @BindView(R.id.tv_portrait_figure)
    public TextView tvPortrait;
    @BindView(R.id.tv_start)
    public TextView tvStart;
    /**
     * Divider lines between tabs; setCurrent sets each one per index, e.g. index 1 in mode 0 hides
     * the basic and comic lines and keeps the portrait line.
     */
    @BindView(R.id.eh_line_basic)
    public View ehLineBasic;
    @BindView(R.id.eh_line_comic)
    public View ehLineComic;
    @BindView(R.id.eh_line_portrait)
    public View ehLinePortrait;
    /**
     * btOk and btVip are switched as a pair by refreshButtons and setCurrent, so one is VISIBLE
     * while the other is INVISIBLE.
     */
    @BindView(R.id.button_ok)
    public View btOk;
    @BindView(R.id.button_vip)
    public View btVip;
    /**
     * Tab rows; onViewClicked maps each one to a page index, and rlComicMode is removed in every
     * mode except 0.
     */
    @BindView(R.id.rl_comic_mode)
    public RelativeLayout rlComicMode;
    @BindView(R.id.rl_server_mode)
    public RelativeLayout serverMode;
    @BindView(R.id.rl_en_mode)
    public RelativeLayout rlEnMode;
    @BindView(R.id.rl_ch_mode)
    public RelativeLayout rlChMode;
    @BindView(R.id.rl_btn)
    public View rlBtn;


    /**
     * Contrast views that each display one tutorial; bindTutorials and setCurrent decide which
     * list position goes to which view.
     */
    @BindView(R.id.cs_eh)
    public TutorialContrastView contrastView;
    @BindView(R.id.cs_angle)
    public TutorialContrastView angleContrastView;
    @BindView(R.id.cs_comic)
    public TutorialContrastView comicContrastView;
    @BindView(R.id.cs_advanced)
    public TutorialContrastView advancedContrastView;
    @BindView(R.id.cs_super)
    public SuperContrastView superContrastView;
    @BindView(R.id.rl_eh_cs)
    public View cardView;
    /**
     * Looked up by id in initView rather than bound, and given a ClickHandler for its clicks.
     */
    public View cancelView;


    /**
     * inflate with a non-null root attaches the layout to this view and returns that root, so this
     * refers to the overlay itself.
     */
    public View rootView;
    /**
     * May stay null; each use in onViewClicked checks it first.
     */
    public ButtonCallback callback;

    /**
     * Set by show and cleared by hide; hide returns at once unless it is true, so a repeated hide,
     * or one before show, does nothing.
     */
    public boolean ready;
    /**
     * Static, so it is shared by all instances; show sets it to false.
     */
    public static boolean showing;

    /**
     * One dot per page, created in initView with pageCount entries; updateIndicator walks this
     * list.
     */
    public List<ImageView> pointViews;

    public boolean visible;
    public Context context;
    /**
     * Values handled here are 0, 1, 4, 6, 9, 10 and 11; only mode 0 uses the four-tab mapping.
     */
    public int mode;
    /**
     * When true, setCurrent and refreshButtons never lock the OK button, and in mode 0 setCurrent
     * pins the page.
     */
    public boolean isModel;
    /**
     * Set only by the Project constructor; the other constructor leaves it false.
     */
    public boolean useChinese;
    /**
     * Null when the first constructor is used; refreshButtons and setCurrent check for null before
     * reading useServerTrial.
     */
    public Project project;

    /**
     * setCurrent indexes this list with the tab index, so it must hold more entries than the
     * highest index reachable in the current mode.
     */
    public List<TotalTutorial> tutorials;

    /**
     * Created empty here and filled in initView; the true argument makes the parts of each set
     * share one interpolator.
     */
    public AnimationSet showAnimation = new AnimationSet(true);
    public AnimationSet hideAnimation = new AnimationSet(true);
    /**
     * Default kept when the tutorial list comes back empty.
     */
    public int pageCount = 2;


    /**
     * The drawable is a selector, so updateIndicator can restyle a dot just by calling
     * setSelected.
     */
    private ImageView getPointView() {
        ImageView pointView = new ImageView(context);
        pointView.setImageResource(R.drawable.selector_page_indicator_blue);
        return pointView;

    }

    public ViewPager viewPager;
    /**
     * setCurrent moves currentView into lastView before choosing a new one, then crossfades the
     * two.
     */
    public View lastView, currentView;

    /**
     * For modes 0, 1 and 4, the first visit to position 0, 1 or 2 logs one analytics event;
     * basicLogged, secondLogged and proLogged keep each event to once per instance. Other modes
     * and positions above 2 log nothing. The dots are then resized to mark pos.
     */
    public final void updateIndicator(int pos) {
        if (mode == 0) {
            if (pos == 0) {
                if (!basicLogged) {
                    basicLogged = true;
                    Analytics.logEvent("新引导方式_图片增强_进入_basic", "2.5");
                }
            } else if (pos == 1) {
                if (!secondLogged) {
                    secondLogged = true;
                    Analytics.logEvent("新引导方式_图片增强_进入_portrait", "2.5");
                }
            } else if (pos == 2) {
                if (!proLogged) {
                    proLogged = true;
                    Analytics.logEvent("新引导方式_图片增强_进入_pro", "2.5");
                }
            }
        } else if (mode == 1) {
            if (pos == 0) {
                if (!basicLogged) {
                    basicLogged = true;
                    Analytics.logEvent("新引导方式_黑白上色_进入_basic", "2.5");
                }
            } else if (pos == 1) {
                if (!secondLogged) {
                    secondLogged = true;
                    Analytics.logEvent("新引导方式_黑白上色_进入_advanced", "2.5");
                }
            } else if (pos == 2) {
                if (!proLogged) {
                    proLogged = true;
                    Analytics.logEvent("新引导方式_黑白上色_进入_pro", "2.5");
                }
            }
        } else if (mode == 4) {
            if (pos == 0) {
                if (!basicLogged) {
                    basicLogged = true;
                    Analytics.logEvent("新引导方式_人脸增强_进入_natural", "2.5");
                }
            } else if (pos == 1) {
                if (!secondLogged) {
                    secondLogged = true;
                    Analytics.logEvent("新引导方式_人脸增强_进入_refined", "2.5");
                }
            } else if (pos == 2) {
                if (!proLogged) {
                    proLogged = true;
                    Analytics.logEvent("新引导方式_人脸增强_进入_advanced", "2.5");
                }
            }
        }


        // The selected dot becomes a 20x5 dp bar and the others 5x5 dp dots, each with 3 dp side
        // margins; initView calls this with 0 right after adding the dots, so their initial 5 dp
        // margins are replaced at once.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(AppUtils.dpToPx(20), AppUtils.dpToPx(5));
        // 设置indicator的边距
        lp1.leftMargin = AppUtils.dpToPx(3);
        lp1.rightMargin = AppUtils.dpToPx(3);
        lp2.leftMargin = AppUtils.dpToPx(3);
        lp2.rightMargin = AppUtils.dpToPx(3);

        // A pos outside the list leaves every dot unselected at 5x5 dp.
        for (int i = 0; i < pointViews.size(); i++) {
            if (i == pos) {
                pointViews.get(i).setSelected(true);
                pointViews.get(i).setLayoutParams(lp2);
            } else {
                pointViews.get(i).setSelected(false);
                pointViews.get(i).setLayoutParams(lp1);
            }
        }
    }

    public void setCallback(ButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * loadTutorials must run before initView, because initView sizes the dots and the pager from
     * pageCount and binds the tutorials list.
     */
    public QueryModelDialogView(@NonNull Context context, int mode, boolean isModel) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.isModel = isModel;
        loadTutorials(mode, isModel);
        initView(context);
    }

    /**
     * project is dereferenced at once, so it must not be null; isModel comes from the project
     * rather than from an argument.
     */
    public QueryModelDialogView(@NonNull Context context, int mode, Project project, boolean useChinese) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.project = project;
        this.isModel = project.isModel;
        this.useChinese = useChinese;
        loadTutorials(mode, isModel);
        initView(context);
    }

    /**
     * Maps each tutorial's list position to a contrast view. Mode 0: 0 to contrastView, 1 to
     * comic, 2 to advanced, 3 to super, 4 and up to angle. Other modes: 0 to contrastView, 1 to
     * advanced, 2 to super in mode 1 or angle otherwise, 3 and up to angle.
     */
    public final void bindTutorials(Context context) {
        for (TotalTutorial tutorial : tutorials) {
            int index = tutorials.indexOf(tutorial);
            if (mode == 0) {
                if (index == 3) {
                    superContrastView.setTotalTutorial(tutorial);
                } else if (index == 0) {
                    contrastView.setTotalTutorial(tutorial);
                } else if (index == 1) {
                    comicContrastView.setTotalTutorial(tutorial);
                } else if (index == 2) {
                    advancedContrastView.setTotalTutorial(tutorial);
                } else {
                    angleContrastView.setTotalTutorial(tutorial);
                }
            } else {
                // In mode 1 the super view is relabeled with the advanced and pro strings before
                // it receives the third tutorial.
                if (mode == 1 && index == 2) {
                    superContrastView.setAnimeText(context.getString(R.string.advanced_model));
                    superContrastView.setAfterText(context.getString(R.string.server_colorize_pro));
                    superContrastView.setTotalTutorial(tutorial);
                } else if (index == 0) {
                    contrastView.setTotalTutorial(tutorial);
                } else if (index == 1) {
                    advancedContrastView.setTotalTutorial(tutorial);
                } else {
                    angleContrastView.setTotalTutorial(tutorial);
                }
            }

        }

    }

    /**
     * pageCount starts from the size of the tutorial list and is then cut down. Example: mode 1
     * with three tutorials and isModel gives 2; mode 0 with isModel gives 1; modes 4, 9, 10 and 11
     * always give 1. An empty list leaves the default of 2 in place before these overrides.
     */
    public final void loadTutorials(int mode, boolean isModel) {
        tutorials = TutorialManager.getInstance().getTutorials(mode);
        if (tutorials.size() > 0) {
            pageCount = tutorials.size();
        }
        if (isModel) {
            if (mode == 1) {
                pageCount = 2;
            } else if (mode == 0) {
                pageCount = 1;
            }
        }

        if (mode == 4 || mode == 9 || mode == 10 || mode == 11) {
            pageCount = 1;
        }

    }

    /**
     * Order matters here: ButterKnife.bind must run before any bound field is touched, and
     * pointViews must exist before updateIndicator(0) at the end.
     */
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.query_model_dialog, this);
        ButterKnife.bind(this);
        viewPager = rootView.findViewById(R.id.view_pager);
        cancelView = rootView.findViewById(R.id.iv_cancel);
        LinearLayout pointView = rootView.findViewById(R.id.tabPointsView);


        cancelView.setOnClickListener(new ClickHandler(this));
        // post defers the runnable to a later pass of the main thread, after this call has
        // returned and the layout has been set up.
        contrastView.post(new QueryModelRunnable(this, 1));


        pointViews = new ArrayList<>(pageCount);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppUtils.dpToPx(5), AppUtils.dpToPx(5));
        // 设置indicator的边距
        lp.leftMargin = AppUtils.dpToPx(5);
        lp.rightMargin = AppUtils.dpToPx(5);

        for (int i = 0; i < pageCount; i++) {
            pointViews.add(getPointView());
            pointView.addView(pointViews.get(i), lp);
        }

        // With a single page the indicator row is removed entirely.
        if (pageCount == 1) {
            pointView.setVisibility(GONE);
        }

        // In model mode on mode 0 the button area narrows to 168 dp and the server and en tabs and
        // all lines are removed. With useChinese the ch tab stays with its mark shown; otherwise
        // the comic tab stays. This matches setCurrent pinning the index to 2 or 1.
        if (mode == 0 && isModel) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlBtn.getLayoutParams();
            layoutParams.width = AppUtils.dpToPx(168);
            rlBtn.setLayoutParams(layoutParams);
            serverMode.setVisibility(GONE);
            tvBasic.setText(context.getString(R.string.edit_activity_basic));
            tvPortrait.setText(context.getString(R.string.edit_activity_portrait));
            rlEnMode.setVisibility(View.GONE);
            ehLineBasic.setVisibility(View.GONE);
            ehLineComic.setVisibility(View.GONE);
            ehLinePortrait.setVisibility(View.GONE);
            if (useChinese) {
                rlComicMode.setVisibility(GONE);

                ivBasicSelect.setVisibility(View.INVISIBLE);
                ivPortraitSelect.setVisibility(View.VISIBLE);
            } else {
                rlChMode.setVisibility(GONE);
                ivComicSelect.setVisibility(View.VISIBLE);
                ivPortraitSelect.setVisibility(View.INVISIBLE);
            }

        } else {

            if (mode != 0) {
                rlComicMode.setVisibility(View.GONE);
                ehLineComic.setVisibility(View.GONE);
            }
            // Tab labels per mode; modes without a branch, such as 9 to 11, keep the labels from
            // the layout.
            if (mode == 0) {
                tvBasic.setText(context.getString(R.string.edit_activity_basic));
                tvPortrait.setText(context.getString(R.string.edit_activity_portrait));
                tvServer.setText(context.getString(R.string.pro_model));
            } else if (mode == 4) {
                tvBasic.setText(context.getString(R.string.natural_model));
                tvPortrait.setText(context.getString(R.string.refined_model));
                tvServer.setText(context.getString(R.string.advanced_ai_model));
            } else if (mode == 1) {
                tvBasic.setText(context.getString(R.string.basic_model_colorize));
                tvPortrait.setText(context.getString(R.string.advanced_model));
                tvServer.setText(context.getString(R.string.server_colorize_pro));
            } else if (mode == 6) {
                tvBasic.setText(context.getString(R.string.edit_activity_optimise));
                tvPortrait.setText(context.getString(R.string.edit_activity_filter));
                tvServer.setText(context.getString(R.string.edit_activity_angle));
            }
        }

        // These modes also get pageCount 1 in loadTutorials, so they show a single page with no
        // tab row.
        if (mode == 4 || mode == 9 || mode == 10 || mode == 11) {
            rlBtn.setVisibility(View.GONE);
        }

        bindTutorials(context);

        // The show set gets a 0 to 1 fade directly, and a 0.3 to 1 scale around the center is
        // handed to AnimationHelper with showAnimation; all parts last 500 ms.
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(500);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        showAnimation.addAnimation(animation);
        // The animation returned by the helper becomes the fade of hideAnimation, paired with a 1
        // to 0 scale around the center.
        animation = AnimationHelper.createAlphaAnimation(showAnimation, scaleAnimation, 1, 0);
        animation.setDuration(500);
        scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        hideAnimation.addAnimation(animation);
        hideAnimation.addAnimation(scaleAnimation);

        // Emptied before the new adapter is attached, so show only scrolls views that belong to
        // this pager.
        tutorialViews.clear();
        viewPager.setAdapter(new TutorialPagerAdapter(this));
        viewPager.addOnPageChangeListener(new TutorialPageListener(this));
        // A limit equal to pageCount keeps every page alive, so switching tabs never rebuilds a
        // tutorial page.
        viewPager.setOffscreenPageLimit(pageCount);
        viewPager.setCurrentItem(0);
        updateIndicator(0);


    }

    //这里加上点击事件拦截，不做其他处理
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * The runnable is delayed 500 ms, the length of the hide animation, so it runs once the
     * animation has played.
     */
    public void hide() {
        if (!ready) return;
        visible = false;
        ready = false;
        Log.e("QueryModelDialogView", "initView: button clicked");
        // clearAnimation stops a show animation that is still running before the hide animation
        // starts.
        rootView.findViewById(R.id.rl_query).clearAnimation();
        rootView.findViewById(R.id.rl_query).startAnimation(hideAnimation);
        HandlerUtil.runOnMainDelayed(new QueryModelRunnable(this, 0), 500L);
    }

    public boolean basicLogged = false;
    public boolean secondLogged = false;
    public boolean proLogged = false;


    /**
     * ready is set only after the page and buttons are in place, so hide works only from this
     * point. Resetting the contrast view matrices starts every opening unzoomed, and bindTutorials
     * runs again so the views pick up the current tutorial list.
     */
    public void show(int currentItem) {
        showing = false;
        visible = true;
        viewPager.setCurrentItem(currentItem);
        setCurrent(currentItem);
        ready = true;
        rootView.findViewById(R.id.rl_query).startAnimation(showAnimation);
        setVisibility(VISIBLE);

        if (contrastView != null) {
            contrastView.imageMatrix.reset();
            contrastView.ivLeft.setImageMatrix(contrastView.imageMatrix);
            contrastView.ivRight.setImageMatrix(contrastView.imageMatrix);
        }

        if (superContrastView != null) {
            superContrastView.imageMatrix.reset();
            superContrastView.applyMatrix();
        }
        bindTutorials(context);
        for (TutorialView view : tutorialViews) {
            view.scrollToTop();
        }


    }

    /**
     * The unlock rule has two forms. Modes other than 0, 1, 9 and 11 need VIP. Those four modes
     * also accept enhance quota, and, with a project, its server trial flag. Example: mode 1, no
     * VIP, quota left gives unlocked, so OK is shown. isModel never locks.
     */
    public void refreshButtons() {
        boolean ehUnlocked = mode != 0 && mode != 1 && mode != 9 && mode != 11
                ? VipManager.isVipNow()
                : project != null
                ? VipManager.isVipNow()
                || CreditManager.getInstance().hasEnhanceQuota()
                || project.useServerTrial
                : VipManager.isVipNow()
                || CreditManager.getInstance().hasEnhanceQuota();
        boolean enhanceLock = !ehUnlocked;
        boolean locked = isModel ? false : enhanceLock;

        if (locked) {
            tvStart.setText(R.string.edit_activity_start);
            btOk.setVisibility(INVISIBLE);
            btVip.setVisibility(VISIBLE);
        } else {
            btOk.setVisibility(VISIBLE);
            btVip.setVisibility(INVISIBLE);
        }
    }

    /**
     * Precondition: tutorials must contain the final index, since get throws
     * IndexOutOfBoundsException otherwise. Example: mode 0 with isModel and useChinese turns any
     * index into 2, which selects advancedContrastView and the portrait mark.
     */
    public void setCurrent(int index) {
        // In model mode of the enhance page the shown page is fixed
        if (isModel && mode == 0) {
            if (useChinese) {
                index = 2;
            } else {
                index = 1;
            }
        }

        TotalTutorial tutorial = tutorials.get(index);
        tvTitle.setText(tutorial.getTitle());
        boolean vipEnhance = false;
        // Only vipStyle tutorials can lock; the test is the negation of the refreshButtons rule,
        // so a tutorial without vipStyle always shows OK.
        if (tutorial.vipStyle) {
            vipEnhance = mode != 0 && mode != 1 && mode != 9 && mode != 11
                    ? !VipManager.isVipNow()
                    : project != null
                    ? !VipManager.isVipNow()
                    && !CreditManager.getInstance().hasEnhanceQuota()
                    && !project.useServerTrial
                    : !VipManager.isVipNow()
                    && !CreditManager.getInstance().hasEnhanceQuota();
        }

        boolean enhanceLock = vipEnhance;
        boolean locked = isModel ? false : enhanceLock;

        if (locked) {
            tvStart.setText(R.string.edit_activity_start);
            btOk.setVisibility(INVISIBLE);
            btVip.setVisibility(VISIBLE);
        } else {
            btOk.setVisibility(VISIBLE);
            btVip.setVisibility(INVISIBLE);
        }
        // Mode 0 has four tabs: 0 basic, 1 comic, 2 portrait, 3 server; the isModel branches also
        // hide the server tab and the lines beside the remaining tab.
        lastView = currentView;
        if (mode == 0) {
            switch (index) {
                case 0:
                    currentView = contrastView;
                    contrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.VISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLineComic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModel) {
                        serverMode.setVisibility(View.GONE);
                        ehLineComic.setVisibility(View.INVISIBLE);
                        ehLinePortrait.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    currentView = comicContrastView;
                    comicContrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.VISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLineComic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModel) {
                        serverMode.setVisibility(View.GONE);
                        ehLinePortrait.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 2:
                    currentView = advancedContrastView;
                    advancedContrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.VISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLineComic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    if (isModel) {
                        serverMode.setVisibility(View.GONE);
                        ehLineBasic.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 3:
                    currentView = superContrastView;
                    superContrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivComicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.VISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLineComic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // Other modes have three tabs; index 2 goes to the super view in mode 1 and to the
            // angle view otherwise, as in bindTutorials.
            switch (index) {
                case 0:
                    currentView = contrastView;
                    contrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.VISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.VISIBLE);
                    if (isModel) {
                        serverMode.setVisibility(View.GONE);
                        ehLinePortrait.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    currentView = advancedContrastView;
                    advancedContrastView.setTotalTutorial(tutorial);
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.VISIBLE);
                    ivServerSelect.setVisibility(View.INVISIBLE);
                    ehLineBasic.setVisibility(View.INVISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    if (isModel) {
                        serverMode.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    if (mode == 1) {
                        currentView = superContrastView;
                        superContrastView.setTotalTutorial(tutorial);
                    } else {
                        currentView = angleContrastView;
                        angleContrastView.setTotalTutorial(tutorial);
                    }
                    ivBasicSelect.setVisibility(View.INVISIBLE);
                    ivPortraitSelect.setVisibility(View.INVISIBLE);
                    ivServerSelect.setVisibility(View.VISIBLE);
                    ehLineBasic.setVisibility(View.VISIBLE);
                    ehLinePortrait.setVisibility(View.INVISIBLE);
                    break;

            }
        }

        // The old view fades out while the new one is raised above the others and fades in over
        // 500 ms; setting alpha to 0 before making it visible avoids a one-frame flash at full
        // opacity.
        if (lastView != null) {
            AnimatorUtil.animateFloat(lastView, "alpha", new float[]{1f, 0f}, 500);
        }
        if (currentView != null) {
            currentView.bringToFront();
            currentView.setAlpha(0f);
            currentView.setVisibility(View.VISIBLE);
            AnimatorUtil.animateFloat(currentView, "alpha", new float[]{0f, 1f}, 500);
        }
    }

    public List<TutorialView> tutorialViews = new ArrayList<>();


    /**
     * Implemented by the host; onOkClicked receives the chosen page index.
     */
    public interface ButtonCallback {
        void onVipClicked();

        void onOkClicked(int position);

        void onCancel();

        void onDismiss();
    }

    /**
     * Each tab click moves the pager and calls setCurrent with the same index, so the pager and
     * tab state agree. OK reports page 1 whenever useChinese and isModel are both set, and the
     * pager position otherwise. The ch and server tabs map to 2 and 3 in mode 0, and to 1 and 2
     * elsewhere.
     */
    @OnClick({R.id.button_ok, R.id.button_vip,
            R.id.rl_en_mode, R.id.rl_comic_mode,
            R.id.rl_ch_mode,
            R.id.rl_server_mode
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button_ok: {
                if (callback != null) {
                    if (useChinese && isModel) {
                        callback.onOkClicked(1);
                    } else {
                        callback.onOkClicked(viewPager.getCurrentItem());
                    }
                }
                break;
            }
            case R.id.button_vip: {
                if (callback != null) {
                    callback.onVipClicked();
                }
                break;
            }
            case R.id.rl_comic_mode: {
                viewPager.setCurrentItem(1);
                setCurrent(1);
                break;
            }
            case R.id.rl_en_mode: {
                viewPager.setCurrentItem(0);
                setCurrent(0);
                break;
            }
            case R.id.rl_ch_mode: {
                if (mode == 0) {
                    viewPager.setCurrentItem(2);
                    setCurrent(2);
                } else {
                    viewPager.setCurrentItem(1);
                    setCurrent(1);
                }
                break;
            }
            case R.id.rl_server_mode: {
                if (mode == 0) {
                    viewPager.setCurrentItem(3);
                    setCurrent(3);
                } else {
                    viewPager.setCurrentItem(2);
                    setCurrent(2);
                }
                break;
            }
        }
    }
}
