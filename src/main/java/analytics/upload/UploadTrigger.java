/*
 * Runs one states upload at a time on a background executor; a call made while another is running
 * returns at once and never calls back. The worker wraps the Bundle in an EventList with no
 * events, sends it through UploadRequest, reads the reply with ValidationParser, then hands
 * result.status to the callback before recording it in UploadStats.
 */
package analytics.upload;

import android.content.Context;
import android.os.Bundle;

import app.stats.ThreadPools;

import org.base.app.AppContext;
import org.quaroro.ApiResult;
import org.quaroro.HttpRequester;
import org.stat.core.Settings;
import org.stat.core.util.DeviceUtils;
import org.stat.core.util.UploadStats;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 日志上传服务触发器
 */
public class UploadTrigger {

    private static AtomicBoolean running = new AtomicBoolean(false);

    public static void upload(final Bundle bundle, final Settings config, final ResultCallback callback) {
        // compareAndSet lets exactly one caller through until the finally block clears the flag.
        if (!running.compareAndSet(false, true)) {
            return;
        }
        // run in executor, in background thread
        ThreadPools.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppContext.getContext();
                    EventList list = new EventList(null, bundle, DeviceUtils.getDeviceId(context), 0);
                    UploadRequest request = new UploadRequest(context, config, list);
                    HttpRequester requester = new HttpRequester(context, request,
                            new ValidationParser(context, list), false, null, "alex");
                    ApiResult<Boolean> result = requester.execute();
                    // The callback runs on the executor thread, not on the caller's thread.
                    callback.onResult(result.status);
                    UploadStats.record(result.status, request.getUrl());
                } finally {
                    // The flag is cleared only after the callback returns, so a callback that
                    // starts another upload is ignored; a throwing upload or callback clears it too.
                    running.set(false);
                }
            }
        });
    }

    public interface ResultCallback {
        void onResult(int result);
    }
}
