/*
 * Queues a device-identity upload and returns a device identifier. The caller's utdid, tid and
 * userId are copied into an upload request, with an empty string for any missing key, and appended
 * to the shared uploader's queue. The uploader's worker thread is started on the first call only.
 * The returned identifier is the first non-empty value from a cached tid, a stored record, a
 * device read and a system-settings read. The method is synchronized so concurrent callers cannot
 * both see a null worker and start two threads.
 */
package app.device;

import android.content.Context;

import device.DeviceIdReader;
import gateway.HostRegistry;
import settings.SettingsIdReader;
import tid.TidProvider;
import tid.TidRecord;
import tid.TidStorage;
import upload.UploadExceptionHandler;
import upload.UploadWorker;
import upload.UtdidUploader;
import util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class DeviceIdResolver {

    public static synchronized String resolveDeviceId(Context context, Map map) {
        // Builds a map holding only these three keys, so any other entries in the caller's map
        // never reach the request.
        Map config = new HashMap();
        config.put("utdid", StringUtils.getString(map, "utdid", ""));
        config.put("tid", StringUtils.getString(map, "tid", ""));
        config.put("userId", StringUtils.getString(map, "userId", ""));
        UtdidUploader utdidUploader = UtdidUploader.getInstance(context);
        String utdid = StringUtils.getString(config, "utdid", "");
        String tid = StringUtils.getString(config, "tid", "");
        String userId = StringUtils.getString(config, "userId", "");
        // The gateway host is registered before the request is queued, so the worker can find it
        // when it sends.
        HostRegistry.register("https://mobilegw.alipay.com/mgw.htm");
        utdidUploader.requests.addLast(utdidUploader.new UploadRequest(utdid, tid, userId));
        // The worker is created once and reused; later calls only append to the queue.
        if (utdidUploader.workerThread == null) {
            utdidUploader.workerThread = new Thread(new UploadWorker(utdidUploader));
            utdidUploader.workerThread.setUncaughtExceptionHandler(new UploadExceptionHandler(utdidUploader));
            utdidUploader.workerThread.start();
        }

        // 依次回退：缓存的 tid、本地记录、设备标识、系统设置标识
        String temp = TidProvider.getTid();
        if (StringUtils.isEmpty(temp)) {
            TidRecord record = TidStorage.load(context);
            if (record != null && !StringUtils.isEmpty(record.tid)) {
                temp = record.tid;
            } else {
                temp = DeviceIdReader.read(context);
                if (StringUtils.isEmpty(temp)) {
                    temp = SettingsIdReader.read(context);
                }
            }

        }

        // The settings result is returned as read, without its own emptiness check.
        return temp;
    }

}
