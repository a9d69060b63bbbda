/*
 * Starts an import download when start is called, passing the stored parameter and code to
 * ShareManager with an IvCodeDownloadCallback bound to the owner's activity; cancel does nothing,
 * so a started download is not stopped here.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.manager.ShareManager;

import app.callback4.Cancelable;

public class ImportCodeCallback implements Cancelable {

   public final String code;
   public final ImportParam param;
   public final IvCodeImportListener owner;

   public ImportCodeCallback(IvCodeImportListener owner, ImportParam param, String code) {
      this.owner = owner;
      this.param = param;
      this.code = code;
   }

   @Override
   public void start() {
      IvCodeImportActivity activity = owner.activity;
      ShareManager.getInstance().downloadImport(this.param, this.code,
              new IvCodeDownloadCallback(activity, this.code, this.param));
   }

   @Override
   public void cancel() {

   }
}
