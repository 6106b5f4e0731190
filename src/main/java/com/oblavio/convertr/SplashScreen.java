/*
 * Copies the first stored settings row from the database into shared preferences and then leaves
 * the splash screen. If the "showHelp" preference is "1", a worker thread waits 1.5 seconds and
 * then opens MainActivity. Otherwise HelpActivity opens at once. onDestroy interrupts a pending
 * wait so nothing opens after the user leaves.
 */
package com.oblavio.convertr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblavio.convertr.dao.ConvertrDAO;
import com.oblavio.convertr.settings.HelpActivity;
import com.oblavio.convertr.storage.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SplashScreen extends Activity {
    /**
     * Set only on the "showHelp" equal to "1" path; stays null otherwise.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        // Must run before the check below, because it copies the stored showHelp value into the
        // preference that check reads.
        getUtils();
        // A missing key counts as "1", so with no stored row the delayed MainActivity path is
        // taken.
        if (SharedPreferenceUtil.getString("showHelp", "1").equalsIgnoreCase("1")) {
            this.thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500L);
                        SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        SplashScreen.this.finish();
                        SplashScreen.this.overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
                    } catch (InterruptedException e) {
                        // onDestroy interrupts the pause: the user has left, so nothing is opened.
                        e.printStackTrace();
                    }
                }
            });
            this.thread.start();
            return;
        }
        // Any other showHelp value opens HelpActivity immediately, with no pause.
        startActivity(new Intent(this, HelpActivity.class));
        finish();
        overridePendingTransition(R.anim.zoom_enter_centert_translate, R.anim.zoom_exit);
    }

    private void getUtils() {
        ArrayList<HashMap<String, String>> utils_list = new ArrayList<>();
        utils_list.addAll(ConvertrDAO.getUtils());
        if (utils_list.size() > 0) {
            // Only the first row is used.
            if (utils_list.get(0).get("theme").equalsIgnoreCase("theme0")) {
                // A theme stored as the name "theme0" is rewritten in the database as the text of
                // R.drawable.theme0's resource id. The row is then read again so parseInt gets
                // that number, not the name.
                ConvertrDAO.updateTheme(utils_list.get(0).get("_id"), String.valueOf(R.drawable.theme0));
                SharedPreferenceUtil.putValue("background", Integer.parseInt(ConvertrDAO.getUtils().get(0).get("theme")));
                SharedPreferenceUtil.save();
            } else {
                // Any other theme value is expected to already be a numeric resource id.
                SharedPreferenceUtil.putValue("background", Integer.parseInt(utils_list.get(0).get("theme")));
                SharedPreferenceUtil.save();
            }
            SharedPreferenceUtil.putValue("_id", utils_list.get(0).get("_id"));
            SharedPreferenceUtil.putValue("initPoint", utils_list.get(0).get("ruler_position"));
            SharedPreferenceUtil.putValue("soundEffect", utils_list.get(0).get("sound"));
            SharedPreferenceUtil.putValue("vibratorEffect", utils_list.get(0).get("vibrate"));
            SharedPreferenceUtil.putValue("showHelp", utils_list.get(0).get("showHelp"));
            SharedPreferenceUtil.save();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.thread != null) {
            // The interrupt only stops the thread while it is still in its 1.5-second sleep.
            this.thread.interrupt();
        }
        super.onDestroy();
    }
}
