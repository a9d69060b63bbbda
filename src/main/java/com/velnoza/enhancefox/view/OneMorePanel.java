/*
 * A sliding panel of feature tiles: each tile pairs a before/after contrast view with a clickable
 * module row, and a click reports a numeric feature code to the registered ModuleSelectListener.
 * The constructor inflates the layout into the panel and binds its views. It hides the tiles whose
 * application flags are off, then attaches listener objects to the scroll view, the top strip and
 * every contrast view. expandPanel grows the panel toward full screen height and, when that
 * finishes the first time, starts the first demo animations; startBounceAnimation loops a vertical
 * nudge that is paused on detach and resumed on reattach.
 */
package com.velnoza.enhancefox.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.view.contrast.OneMoreContrastView;

import app.billing.CreditManager;

import app.album.listener.TaskRunnable;

import app.panel.CallbackHandler;

import app.video4.PlayerSurfaceView;

import app.ui2.PanelDragListener;

public class OneMorePanel extends FrameLayout {

	public static final int defaultMode = 0;
	public int retouchMode = defaultMode;
	public int adjustMode = defaultMode;
	public int colorizeMode = defaultMode;
	public int blurMode = defaultMode;
	public int selfieMode = defaultMode;
	public int deScratchMode = defaultMode;
	public int toonMode = defaultMode;
	/**
	 * Read only when the first expansion ends: the colorize demo animation starts only if this is
	 * zero or negative. As an int field it starts at 0, so that demo runs unless something sets it
	 * positive first.
	 */
	public int colorizeFlag;

	@BindView(R.id.ll_module)
	public LinearLayout llModule;
	@BindView(R.id.tv_more)
	public TextView tvMore;
	@BindView(R.id.video_container2)
	public RelativeLayout videoContainer2;
	@BindView(R.id.video_container3)
	public RelativeLayout videoContainer3;
	public float fadeStart;
	public float fadeEnd;
	@BindView(R.id.cs_eh)
	public OneMoreContrastView csEh;
	@BindView(R.id.cs_colorize)
	public OneMoreContrastView csColorize;
	@BindView(R.id.cs_selfie)
	public OneMoreContrastView csSelfie;
	@BindView(R.id.cs_de_scratch)
	public OneMoreContrastView csDeScratch;
	@BindView(R.id.cs_de_haze)
	public OneMoreContrastView csDehaze;
	@BindView(R.id.cs_blur)
	public OneMoreContrastView csBlur;
	@BindView(R.id.cs_retouch)
	public OneMoreContrastView csRetouch;
	@BindView(R.id.cs_adjust)
	public OneMoreContrastView csAdjust;

	@BindView(R.id.cs_toon)
	public OneMoreContrastView csToonPhoto;

	/**
	 * Stays true until the first expandPanel animation ends, so the demo animations in
	 * onAnimationEnd start once per panel and not on every expansion.
	 */
	public boolean firstExpand = true;

	public PlayerSurfaceView imageLoaderOne;
	public PlayerSurfaceView imageLoaderTwo;

	@BindView(R.id.rl_eh_module)
	public View rlEnhanceModule;
	@BindView(R.id.rl_colorize_module)
	public View rlColorizeModule;
	@BindView(R.id.rl_selfie_module)
	public View rlSelfieModule;
	@BindView(R.id.rl_retouch_module)
	public View rlRetouchModule;
	@BindView(R.id.rl_blur_module)
	public View rlBlurModule;
	@BindView(R.id.rl_adjust_module)
	public View rlAdjustModule;

	@BindView(R.id.rl_toon_photo_module)
	public View rlToonPhotoModule;

	@BindView(R.id.rl_de_scratch_module)
	public View rlDeScratchModule;

	@BindView(R.id.rl_de_haze_module)
	public View rlDeHazeModule;

	@BindView(R.id.rl_enhance_video_module)
	public View rlEnhanceVideoModule;
	@BindView(R.id.rl_frame_rate_module)
	public View rlFrameRateModule;

	@BindView(com.weltetec.moledetect.R.id.scroll_view)
	public ObservableScrollView scrollView;

	/**
	 * Replaced by each startBounceAnimation call; resumeBounce records that it was still running
	 * when the view was detached, so onAttachedToWindow can start it again.
	 */
	public ObjectAnimator translationAnimator;
	private boolean resumeBounce;

	public boolean hidden = false;
	public ModuleSelectListener moduleListener;
	public View rootView;
	public View topView;

	public OneMorePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root puts the layout's views under the panel and returns the
		// panel itself, so rootView is this view; binding needs those views, so it must come after
		// inflation.
		rootView = LayoutInflater.from(context).inflate(R.layout.panel_one_more_view, this);
		ButterKnife.bind(this, rootView);

		imageLoaderOne = new PlayerSurfaceView(context);
		imageLoaderTwo = new PlayerSurfaceView(context);

		topView = rootView.findViewById(R.id.rl_top);

		if (!BaseApplication.colorizeEnabled) {
			rlColorizeModule.setVisibility(GONE);
		}
		if (!BaseApplication.enhanceVideoEnabled) {
			rlEnhanceVideoModule.setVisibility(GONE);
		}
		CreditManager.getInstance();

		// Posted rather than run inline, so the runnable executes later on the UI thread instead
		// of inside the constructor.
		videoContainer2.post(new TaskRunnable(this, context));

		scrollView.setOnObservableScrollViewScrollChanged(new CallbackHandler(this));

		topView.setOnTouchListener(new PanelDragListener(this));

		// Only these five contrast views get demo images here; the other four get only a callback
		// below.
		csEh.setImages(R.drawable.home_enhance2_before_cn, R.drawable.home_enhance2_after_cn);
		csColorize.setImages(R.drawable.b_demo_colorize2_before, R.drawable.b_demo_colorize2_super);
		csSelfie.setImages(R.drawable.b_demo_selfie_before, R.drawable.b_demo_selfie_super);
		csDeScratch.setImages(R.drawable.home_descratch1_before_cn, R.drawable.home_descratch1_after_cn);
		csToonPhoto.setImages(R.drawable.b_home_banner_toon_before_cn, R.drawable.b_home_banner_toon_after_cn);

		csEh.setCallback(new OneMoreEnhanceListener(this));
		csColorize.setCallback(new OneMoreColorizeListener(this));
		csSelfie.setCallback(new OneMoreSelfieListener(this));
		csDeScratch.setCallback(new OneMoreDeScratchListener(this));
		csDehaze.setCallback(new OneMoreDehazeListener(this));

		csBlur.setCallback(new OneMoreBlurListener(this));
		csRetouch.setCallback(new OneMoreRetouchListener(this));
		csAdjust.setCallback(new OneMoreAdjustListener(this));
		csToonPhoto.setCallback(new OneMoreToonPhotoListener(this));
	}

	/**
	 * Animates the panel's height from its current value to the screen's real height minus 65 dp,
	 * and returns false without animating when there is no room to grow. The cast requires the
	 * parent to be a RelativeLayout. Duration is one millisecond per four pixels of growth: with a
	 * 2400 px screen, 65 dp worth 195 px and a current height of 900, expandHeight is 1305 and the
	 * animation lasts 326 ms.
	 */
	public boolean expandPanel() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

		final float startHeight = layoutParams.height;
		final float expandHeight = AppUtils.getScreenRealHeight() - AppUtils.dpToPx(65) - layoutParams.height;
		// Zero or negative growth means the panel already reaches the target height, so the caller
		// is told nothing happened.
		if (expandHeight <= 0) {
			return false;
		}

		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
		valueAnimator.setDuration(((long) expandHeight / 4));
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				Float animatedValue = (Float) valueAnimator.getAnimatedValue();
				// Params are fetched and written back with setLayoutParams on every frame, because
				// that call requests the relayout; changing the height field alone would not
				// resize the view.
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
				layoutParams.height = (int) (startHeight + animatedValue * expandHeight);
				rootView.setLayoutParams(layoutParams);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				if (OneMorePanel.this.firstExpand) {
					OneMorePanel.this.firstExpand = false;
					csEh.startAnim();
					if (colorizeFlag <= 0) {
						csColorize.startAnim();
					}
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});
		valueAnimator.start();
		return true;
	}

	/**
	 * Loops a vertical bounce. Any previous animator is ended first; end() jumps it to its last
	 * keyframe, which is the resting translationY, so the value read next is the rest position
	 * rather than a mid-bounce offset.
	 */
	public void startBounceAnimation() {
		if (translationAnimator != null) {
			translationAnimator.end();
		}
		float translationY = rootView.getTranslationY();

		translationAnimator = ObjectAnimator.ofFloat(rootView, "translationY",
				translationY, 40, translationY, 20, translationY, 20, translationY);
		translationAnimator.setDuration(2000);
		translationAnimator.start();

		// Each cycle restarts from the first keyframe and the loop never stops on its own; in this
		// class only onDetachedFromWindow or the next startBounceAnimation call stops it.
		translationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		translationAnimator.setRepeatMode(ObjectAnimator.RESTART);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only a bounce that onDetachedFromWindow cancelled while it was running; the
		// flag is cleared either way, so a later attach does not restart it again.
		if (resumeBounce && translationAnimator != null && !translationAnimator.isStarted()) {
			translationAnimator.start();
		}
		resumeBounce = false;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (translationAnimator != null && translationAnimator.isStarted()) {
			resumeBounce = true;
			translationAnimator.cancel();
		}

		if (imageLoaderOne != null) {
			imageLoaderOne.releasePlayer(null);
		}
		if (imageLoaderTwo != null) {
			imageLoaderTwo.releasePlayer(null);
		}
	}

	/**
	 * Each bound row maps to a fixed feature code: enhance 0, colorize 1, blur 2, retouch 3,
	 * selfie 4, adjust 6, enhance video 8, de-scratch 9, toon photo 11 and frame rate 12. Some
	 * cases break inside their braces and some after them; either way no case falls through.
	 * Without a listener the click is dropped.
	 */
	@OnClick({R.id.rl_eh_module, R.id.rl_colorize_module, R.id.rl_selfie_module, R.id.rl_blur_module, R.id.rl_retouch_module, R.id.rl_adjust_module, R.id.rl_de_scratch_module, R.id.rl_toon_photo_module, R.id.rl_enhance_video_module, R.id.rl_frame_rate_module})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_eh_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(0);
				}
			}
			break;
			case R.id.rl_colorize_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(1);
				}
			}
			break;
			case R.id.rl_selfie_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(4);
				}
			}
			break;
			case R.id.rl_de_scratch_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(9);
				}
			}
			break;
			case R.id.rl_toon_photo_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(11);
				}
				break;
			}
			case R.id.rl_retouch_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(3);
				}
			}
			break;
			case R.id.rl_blur_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(2);
				}
			}
			break;
			case R.id.rl_adjust_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(6);
				}
			}
			break;
			case R.id.rl_enhance_video_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(8);
				}
				break;
			}
			case R.id.rl_frame_rate_module: {
				if (moduleListener != null) {
					moduleListener.onModuleSelected(12);
				}
				break;
			}
			default:
				break;
		}
	}

	public void setCallback(ModuleSelectListener listener) {
		this.moduleListener = listener;
	}

	public void setHide(boolean hide) {
		this.hidden = hide;
	}

	public interface ModuleSelectListener {

		void onModuleSelected(int type);
	}
}
