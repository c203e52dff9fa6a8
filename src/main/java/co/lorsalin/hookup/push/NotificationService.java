/*
 * Implements a start-only service (onBind returns null) that looks up the NotificationManager when
 * created and logs the action of each start intent.
 */
package co.lorsalin.hookup.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class NotificationService extends Service {

    private Context context;
    private NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initChannels();
    }

    private void initChannels() {
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. Such restarts can
     * deliver a null intent, which the check below tolerates.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            Log.i("NotificationService", "onStartCommand action = " + intent.getAction());
            intent.getAction().hashCode();
        }
        return START_STICKY;
    }


}
