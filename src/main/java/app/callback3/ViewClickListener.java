/*
 * Dispatches clicks for many screens, dialogs and panels through one listener: each constructor
 * stores its target and fixes kind, and onClick switches on kind to cast the target back and act.
 * Most kinds dismiss a dialog or finish an activity. Others forward to a callback or listener when
 * one is set, toggle a photo's selection, start removal, crop or video setup work on HandlerUtil's
 * thread pool, or show a new dialog. Kind 0 is the only case that leaves the switch, and it runs
 * the crop step after it.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.PurchaseProRecordActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.activity.TestActivity;
import com.velnoza.enhancefox.activity.VipServiceTermActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.adapter.ShareAlbumPhotoAdapter;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.SplashView;
import com.velnoza.enhancefox.view.TutorialView;

import app.dialog4.ActionDialog;
import app.dialog4.ChoiceDialog;
import app.dialog4.ProcessingInterruptedDialog;
import app.dialog4.ErrorDialog;
import app.dialog4.ExitDialog;
import app.dialog4.HintPopup;
import app.dialog4.PercentLoadingDialog;
import app.dialog4.TitledLoadingDialog;
import app.dialog4.NoFaceDialog;
import app.dialog4.NoticeDialog;
import app.dialog4.ResultDialog;
import app.dialog4.RevealRunnable;
import app.dialog4.RevealTask;
import app.dialog4.TaskProgressListener;
import app.dialog4.TipDialog;
import app.panel.AlbumMovePanel;
import app.panel.AlbumSharePanel;
import app.panel.FaceAnimExportController;
import app.panel.FaceAnimExportPanel;
import app.panel.RemovalTask;
import app.billing.Analytics;
import billing.dialog.RemoveAccountWarningDialog;
import app.album.listener.SharePhotoListener;
import app.click.ClickGuard;

public final class ViewClickListener implements View.OnClickListener {
  /**
   * Selects the branch in onClick; the constructor used fixes it, so each value pairs with exactly
   * one target type.
   */
  public final int kind;
  /**
   * Stored as Object; each branch casts it back to the type its constructor took.
   */
  public final Object target;

  @Override
  public final void onClick(View view) {
      final Object object = target;
      switch (kind) {
          // Any kind without its own case lands here and treats the target as an ErrorDialog.
          default: {
              ((ErrorDialog) object).dismiss();
              return;
          }
          case 27: {
              ((TipDialog) object).dismiss();
              return;
          }
          case 26: {
              ((NoFaceDialog) object).dismiss();
              return;
          }
          // With a listener set, only onCancel is called and the dialog is not dismissed here;
          // without one the dialog just dismisses.
          case 25: {
              ChoiceDialog dialog;
              dialog = (ChoiceDialog) object;
              if (dialog.listener != null){
                  dialog.listener.onCancel();
              } else{
                  dialog.dismiss();
              }
              return;
          }
          case 24: {
              ((ExitDialog) object).dismiss();
              return;
          }
          case 23: {
              ProcessingInterruptedDialog dialog;
              dialog = (ProcessingInterruptedDialog) object;
              // The dialog is dismissed before the close listener runs; PercentLoadingDialog below keeps
              // the same order.
              dialog.dismiss();
              if (dialog.closeListener != null) {
                  dialog.closeListener.onClose();
              }
              return;
          }
          case 22: {
              ((ResultDialog) object).dismiss();
              return;
          }
          // Makes the reveal view visible first, then posts RevealRunnable on that view 100 ms
          // later.
          case 21: {
              ((RevealTask) object).binding.revealView.setVisibility(View.VISIBLE);
              ((RevealTask) object).binding.revealView.postDelayed(
                      new RevealRunnable((RevealTask) object),
                      100L);
              return;
          }
          case 20: {
              // ActionDialog's own static handler receives both the dialog and the clicked view.
              ActionDialog.handleClick((ActionDialog) object, view);
              return;
          }
          case 19: {
              ((TitledLoadingDialog) object).dismiss();
              return;
          }
          case 18: {
              PercentLoadingDialog loadingDialog = (PercentLoadingDialog) object;
              loadingDialog.dismiss();
              if (loadingDialog.listener != null)
                  loadingDialog.listener.onClose();
              return;
          }
          case 17: {
              // The dialog is dismissed first and its task cancelled after, in that order.
              TaskProgressListener progressDialogHandler = (TaskProgressListener) object;
              progressDialogHandler.dismiss();
              progressDialogHandler.task.cancel();
              return;
          }
          case 16: {
              HintPopup hintPopup = (HintPopup) object;
              hintPopup.dismiss();
              return;
          }
          case 15: {
              // NoticeDialog is handled through its BaseDialog type to dismiss it.
              app.dialog3.BaseDialog baseDialog = (NoticeDialog) object;
              baseDialog.dismiss();
              return;
          }
          case 14:
              TutorialView tutorialView = (TutorialView) object;
              // Does nothing when no callback is set; kind 13 below does the same with its click
              // callback.
              if (tutorialView.callback != null)
                  tutorialView.callback.onVipClicked();
              return;
          case 13:
              SplashView splashView = (SplashView) object;
              if (splashView.clickCallback != null)
                  splashView.clickCallback.onClick();
              return;
          case 12:
              // The back press goes to the host activity and is skipped when the fragment has no
              // activity.
              GalleryFragment galleryFragment = (GalleryFragment) object;
              if (galleryFragment.getActivity() != null)
                  galleryFragment.getActivity().onBackPressed();
              return;
          case 11:
              // Fast repeated clicks are dropped by ClickGuard before anything changes.
              if (ClickGuard.isFastClick())
                  return;
              // Toggles the photo: if it is in selectedPhotos it is removed and the icon
              // unselected, otherwise it is added and selected, so each click flips both together.
              if (((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectedPhotos.contains(((ShareAlbumPhotoAdapter.ViewHolder) object).photo)) {
                  ((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectedPhotos.remove(((ShareAlbumPhotoAdapter.ViewHolder) object).photo);
                  ((ShareAlbumPhotoAdapter.ViewHolder) object).selectIcon.setSelected(false);
              } else {
                  ((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectedPhotos.add(((ShareAlbumPhotoAdapter.ViewHolder) object).photo);
                  ((ShareAlbumPhotoAdapter.ViewHolder) object).selectIcon.setSelected(true);
              }
              // When a selection listener exists, it is cast to SharePhotoListener and its
              // activity gets the whole current selection.
              if (((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectionListener != null)
                  ((SharePhotoListener) ((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectionListener).activity.updateSelection(((ShareAlbumPhotoAdapter.ViewHolder) object).adapter.selectedPhotos);
              return;
          case 9:
              RemovalPanelControl removalPanelControl = (RemovalPanelControl) object;
              // The counter goes up on every click, before either branch.
              ++removalPanelControl.goClickCount;
              // With the go button selected, the loading dialog is shown only if any of result,
              // mask or source is still null, then RemovalTask kind 5 runs on the thread pool.
              // Otherwise the dialog is always shown and RemovalTask kind 0 runs.
              if (removalPanelControl.goButton.isSelected()) {
                  Analytics.logEvent("编辑页_杂物擦除_物体擦除_Alter", "2.0");
                  if (removalPanelControl.removalResult == null || removalPanelControl.removalMask == null || removalPanelControl.removalSource == null)
                      removalPanelControl.loadingDialog.show();
                  HandlerUtil.threadPool.submit(new RemovalTask(removalPanelControl, 5));
              } else {
                  Analytics.logEvent("编辑页_杂物擦除_物体擦除_GO", "2.0");
                  removalPanelControl.loadingDialog.show();
                  HandlerUtil.threadPool.submit(new RemovalTask(removalPanelControl, 0));
              }
              return;
          // The export panel here and the export controller (kind 5) each hand the click to their
          // own exit confirmation.
          case 8:
              ((FaceAnimExportPanel) object).confirmExitIfExporting();
              return;
          case 7:
              AlbumSharePanel albumSharePanel = (AlbumSharePanel) object;
              // Sharing starts only while the panel's activity exists and is neither destroyed nor
              // finishing.
              if (albumSharePanel.activity != null && !albumSharePanel.activity.isDestroyed() && !albumSharePanel.activity.isFinishing()) {
                  albumSharePanel.activity.startShare();
              }
              return;
          case 6:
              ((AlbumMovePanel) object).hidePanel();
              return;
          case 5:
              ((FaceAnimExportController) object).confirmExit();
              return;
          case 4:
              // The terms screen here and the purchase-record screen (kind 1) simply close on
              // click.
              VipServiceTermActivity vipServiceTermActivity = (VipServiceTermActivity) object;
              vipServiceTermActivity.finish();
              return;
          case 3:
              TestActivity testActivity = (TestActivity) object;
              // Video setup is submitted to the thread pool rather than run in the click handler.
              HandlerUtil.threadPool.submit(new VideoSetupTask(testActivity, 1));
              return;
          case 2:
              SettingActivity settingActivity = (SettingActivity) object;
              // A new warning dialog is created on each click and wired to the shared
              // ToolClickListener.SETTING listener before it is shown.
              RemoveAccountWarningDialog removeAccountWarningDialog = new RemoveAccountWarningDialog(settingActivity);
              removeAccountWarningDialog.removeListener = ToolClickListener.SETTING;
              removeAccountWarningDialog.show();
              return;
          case 1:
              PurchaseProRecordActivity proRecordActivity = (PurchaseProRecordActivity) object;
              proRecordActivity.finish();
              return;
          // Kind 0 has no statements and no return, so it leaves the switch and reaches the crop
          // code below; every other branch returns.
          case 0:
      }
      CropEditActivity cropEditActivity = (CropEditActivity) object;
      // Cropping is submitted only when the activity reports its crop as idle and the click is not
      // a fast repeat.
      if (cropEditActivity.isCropIdle() && !ClickGuard.isFastClick())
          HandlerUtil.threadPool.submit(new CropEditTask(cropEditActivity, 1));
  }

  /**
   * Each constructor pins kind to the case that casts target to its parameter type, so a new
   * target type needs both a constructor and a matching case.
   */
  public ViewClickListener(CropEditActivity target) {
      kind = 0;
      this.target = target;
  }

  public ViewClickListener(PurchaseProRecordActivity target) {
      kind = 1;
      this.target = target;
  }

  public ViewClickListener(SettingActivity target) {
      kind = 2;
      this.target = target;
  }

  public ViewClickListener(TestActivity target) {
      kind = 3;
      this.target = target;
  }

  public ViewClickListener(VipServiceTermActivity target) {
      kind = 4;
      this.target = target;
  }

  public ViewClickListener(RemovalPanelControl target) {
      kind = 9;
      this.target = target;
  }

  public ViewClickListener(ShareAlbumPhotoAdapter.ViewHolder target) {
      kind = 11;
      this.target = target;
  }

  public ViewClickListener(GalleryFragment target) {
      kind = 12;
      this.target = target;
  }

  public ViewClickListener(SplashView target) {
      kind = 13;
      this.target = target;
  }

  public ViewClickListener(TutorialView target) {
      kind = 14;
      this.target = target;
  }

  public ViewClickListener(FaceAnimExportController target) {
      kind = 5;
      this.target = target;
  }

  public ViewClickListener(AlbumMovePanel target) {
      kind = 6;
      this.target = target;
  }

  public ViewClickListener(AlbumSharePanel target) {
      kind = 7;
      this.target = target;
  }

  public ViewClickListener(FaceAnimExportPanel target) {
      kind = 8;
      this.target = target;
  }

  public ViewClickListener(NoticeDialog target) {
      kind = 15;
      this.target = target;
  }

  public ViewClickListener(TipDialog target) {
      kind = 27;
      this.target = target;
  }

  public ViewClickListener(ActionDialog target) {
      kind = 20;
      this.target = target;
  }

  public ViewClickListener(RevealTask target) {
      kind = 21;
      this.target = target;
  }

  public ViewClickListener(ResultDialog target) {
      kind = 22;
      this.target = target;
  }

  public ViewClickListener(ProcessingInterruptedDialog target) {
      kind = 23;
      this.target = target;
  }

  public ViewClickListener(HintPopup target) {
      kind = 16;
      this.target = target;
  }

  public ViewClickListener(ExitDialog target) {
      kind = 24;
      this.target = target;
  }

  public ViewClickListener(ChoiceDialog target) {
      kind = 25;
      this.target = target;
  }

  public ViewClickListener(TaskProgressListener target) {
      kind = 17;
      this.target = target;
  }

  public ViewClickListener(PercentLoadingDialog target) {
      kind = 18;
      this.target = target;
  }

  public ViewClickListener(NoFaceDialog target) {
      kind = 26;
      this.target = target;
  }

  public ViewClickListener(TitledLoadingDialog target) {
      kind = 19;
      this.target = target;
  }

}
