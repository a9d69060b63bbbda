/*
 * Adapts an HttpUtil callback to a ResultCallback. A successful response is passed through
 * unchanged, and every failure is delivered as a null result, so the receiver has to treat null as
 * failure.
 */
package app.task3;

import com.velnoza.enhancefox.http.HttpUtil;
import com.velnoza.enhancefox.http.resposeBean.ResponseBean;

import app.callback4.ResultCallback;

public class FaceAnimCallback implements HttpUtil.CallBack<Object> {

    public final ResultCallback callback;

    public FaceAnimCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(ResponseBean responseBean) {
        responseBean.getResultCode();
        responseBean.getData();
        callback.onResult(null);
    }

    @Override
    public void onResponse(Object response) {
        callback.onResult(response);
    }


}
