/*
 * Adapts upload results for a report: an upload failure marks the report session as failed, and a
 * successful upload passes the returned URL list to the given consumer.
 */
package app.report;

import java.util.List;

import com.velnoza.enhancefox.server.InferenceClient;

import function.ResultCallback;

public class ReportCallbackAdapter implements InferenceClient.UploadListCallback {
    public final ReportSession session;
    public final ResultCallback consumer;

    public ReportCallbackAdapter(ReportSession session, ResultCallback consumer) {
        this.session = session;
        this.consumer = consumer;
    }

    @Override
    public void onUploadFailed() {
        this.session.notifyFailure();
    }

    @Override
    public void onUploadUrls(List<String> urls) {
        this.consumer.accept(urls);
    }
}
