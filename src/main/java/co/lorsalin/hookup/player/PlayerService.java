/*
 * Android service that starts playback: an ACTION_START intent's AudioBean extra under
 * "parcelable_obj" goes to the shared player, and destroying the service releases that player.
 */
package co.lorsalin.hookup.player;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 用来播放音乐
 */

public class PlayerService extends Service {
    private static String startAction = "ACTION_START";

    public PlayerService() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayer2.getInstance().release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            if (startAction.equals(intent.getAction())) {

                AudioBean audioBean = intent.getParcelableExtra("parcelable_obj");
                //开始播放逻辑
                AudioPlayer2.getInstance().play(audioBean);
            }
        }
        // START_NOT_STICKY means that if the system kills the service, it isn't restarted to
        // replay a lost intent.
        return Service.START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
