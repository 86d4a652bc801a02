/*
 * A WorkManager task that starts the group-1 SocketService as a foreground service and reports
 * success at once.
 */
package pririmex.networkq.app;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import pririmex.networkq.SocketService;

// 1그룹 소켓 서비스 시작
public class Group1ServiceWorker extends Worker {

    public Group1ServiceWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // The platform expects a service started this way to call startForeground promptly.
        context.startForegroundService(new Intent(context, SocketService.class));
        return Result.success();
    }
}
