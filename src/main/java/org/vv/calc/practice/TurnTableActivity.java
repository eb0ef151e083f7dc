/*
 * A full-screen screen that hosts a TurnTableView built in code to the display's pixel size. Two
 * angles are restored from the private "TurnTable" preferences when the screen is created. They
 * are saved back when Back is pressed, so the table reopens where it was left. The key names read
 * in onCreate must match the ones written in onKeyDown.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class TurnTableActivity extends Activity {
    /**
     * Container from the layout that holds only the turntable view.
     */
    LinearLayout llView;
    TurnTableView turnTableView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ture_table);
        this.llView = (LinearLayout) findViewById(R.id.ll_view);
        // Hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        SharedPreferences prefs = getSharedPreferences("TurnTable", MODE_PRIVATE);
        // Both angles default to 0 until a first Back press has saved them.
        float centerAngle = prefs.getFloat("turn_table_center_angle", 0.0f);
        float bottomAngle = prefs.getFloat("turn_table_bottom_angle", 0.0f);
        this.turnTableView = new TurnTableView(this, screenWidth, screenHeight, 1.0f, centerAngle, bottomAngle);
        // Clears whatever the layout put in the container, so the turntable is its only child.
        this.llView.removeAllViews();
        this.llView.addView(this.turnTableView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: store the current angles before leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            float bottomAngle = this.turnTableView.getDegreesFromBottomBG();
            float centerAngle = this.turnTableView.getDegreesFromCenterBG();
            SharedPreferences.Editor editor = getSharedPreferences("TurnTable", MODE_PRIVATE).edit();
            editor.putFloat("turn_table_bottom_angle", bottomAngle);
            editor.putFloat("turn_table_center_angle", centerAngle);
            // commit writes synchronously, so the angles are stored before finish and the next
            // onCreate reads them.
            editor.commit();
            finish();
            // Called right after finish so the closing screen uses these slide animations.
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
