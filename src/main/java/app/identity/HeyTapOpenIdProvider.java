/*
 * Fetches an identifier tagged "OUID" from an external OpenID service over a bound Binder, and
 * falls back to another IdProvider when the service is unsupported. isSupported and getOpenId both
 * consult supportChecker first and defer to the fallback if it fails. Otherwise getOpenId binds
 * the service and waits on a latch. The ServiceConnector then sends the package name and the SHA-1
 * of the app's first signing certificate, and reads the reply string. Binding is skipped on the
 * main thread, and the result then carries a null openId.
 */
package app.identity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

/**
 * 通过 HeyTap 的 OpenID 服务获取 OUID。
 */
public final class HeyTapOpenIdProvider implements IdProvider{

    /**
     * Decides whether this provider answers or hands off to the fallback.
     */
    public ArgTask<Boolean> supportChecker;
    public final IdProvider fallback;
    public HeyTapOpenIdProvider(IdProvider fallback) {
        this.supportChecker = new HeyTapSupportChecker();
        this.fallback = fallback;
    }

    @Override
    public boolean isSupported(Context context) {
        // A null context is reported as unsupported without consulting the checker or the
        // fallback.
        if (context == null) {
            return false;
        }
        Boolean supported = this.supportChecker.get(context);
        // Without a fallback, an unsupported service simply reports false.
        if (this.fallback != null && !supported) {
            return this.fallback.isSupported(context);
        }
        return supported;
    }

    @Override
    public OpenIdResult getOpenId(Context context) {
        if (this.fallback != null && !this.supportChecker.get().booleanValue()) {
            return this.fallback.getOpenId(context);
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
        ServiceConnector<String, OpenIdService> connector = new ServiceConnector<String, OpenIdService>()
        {
            @Override
            public String call(OpenIdService openIdService) throws RemoteException {
                String clientId = null;
                if (openIdService != null) {
                    byte[] data;
                    PackageInfo packageinfo;
                    String dataDigest;
                    try {
                        // GET_SIGNATURES reads the app's own certificates; any failure leaves
                        // packageinfo null, so no digest is built and no call is made.
                        packageinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    } catch (Exception e) {
                        e.printStackTrace();
                        packageinfo = null;
                    }
                    Signature[] signatures = packageinfo == null ? null : packageinfo.signatures;
                    // 签名的 SHA1 摘要（小写十六进制）
                    if (signatures != null && signatures.length > 0) {
                        data = signatures[0].toByteArray();
                        try {
                            MessageDigest md = MessageDigest.getInstance("SHA1");
                            if (md != null) {
                                byte[] digest = md.digest(data);
                                StringBuffer hexstr = new StringBuffer();
                                int length = digest.length;
                                int i;
                                for (i = 0; i < length; ++i) {
                                    // OR-ing with 256 forces a three-digit hex string so that
                                    // substring(1,3) keeps a leading zero: byte 0x0A gives 0x10A,
                                    // "10a", then "0a". A 20-byte digest therefore becomes 40
                                    // lower-case hex characters.
                                    String shaHex = Integer.toHexString(digest[i] & 255 | 256);
                                    hexstr.append(shaHex.substring(1, 3));
                                }
                                dataDigest = hexstr.toString();
                            } else {
                                dataDigest = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataDigest = null;
                        }
                    } else {
                        dataDigest = null;
                    }
                    // Without a digest no transaction is made and clientId stays null.
                    if (!TextUtils.isEmpty(dataDigest)) {
                        String packageName = context.getPackageName();
                        OpenIdService.Stub.Proxy proxy = (OpenIdService.Stub.Proxy) openIdService;
                        Parcel parcelData = Parcel.obtain();
                        Parcel parcelReply = Parcel.obtain();
                        try {
                            // The request is written as interface token, package name, digest,
                            // then the literal "OUID"; the reply is read in matching order after
                            // readException rethrows any remote error.
                            parcelData.writeInterfaceToken("com.heytap.openid.IOpenID");
                            parcelData.writeString(packageName);
                            parcelData.writeString(dataDigest);
                            parcelData.writeString("OUID");
                            proxy.remote.transact(1, parcelData, parcelReply, 0);
                            parcelReply.readException();
                            clientId = parcelReply.readString();
                        } finally {
                            parcelReply.recycle();
                            parcelData.recycle();
                        }
                    }
                }
                return clientId;
            }

            @Override
            public OpenIdService asInterface(IBinder iBinder) {
                if (iBinder == null) {
                    return null;
                }
                // A binder from the same process is used directly; a remote one is wrapped in the
                // Stub proxy, which call() casts back to reach its remote binder.
                IInterface localInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                return localInterface != null && localInterface instanceof OpenIdService
                        ? (OpenIdService) localInterface : new OpenIdService.Stub.Proxy(iBinder);
            }
        };
        // Handed to BlockingServiceConnection; the await below returns once the latch reaches
        // zero.
        CountDownLatch latch = new CountDownLatch(1);
        String openId = null;
        // 主线程上不等待服务绑定
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // connection is assigned only after bindService succeeds and the wait completes, so
            // only then is the service unbound in finally.
            BlockingServiceConnection connection = null;
            try {
                BlockingServiceConnection bound = new BlockingServiceConnection(latch, connector);
                if (context.bindService(intent, bound, Context.BIND_AUTO_CREATE)) {
                    latch.await();
                    connection = bound;
                    openId = connector.call((OpenIdService) bound.service);
                }
            } catch (Throwable e) {
                // Any failure, including interruption of the wait, leaves openId null.
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    try {
                        context.unbindService(connection);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // A result is always returned; openId is null on the main thread and on any failure.
        OpenIdResult id = new IdProvider.OpenIdResult();
        id.openId = openId;
        return id;
    }
}
