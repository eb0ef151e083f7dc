/*
 * Shows an about screen with a back button and an attention button. The attention button opens a
 * QR-code activity in another app when CheckWeixin reports that app as installed, and otherwise
 * shows an AlertNoInstall dialog. The back key gets the same close-and-slide-right handling as the
 * back button, so both exits look the same.
 */
package org.vv.calc.practice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import org.vv.business.CheckWeixin;

public class AboutActivity extends Activity {

    Button btnBack;
    Button btnAttention;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // overridePendingTransition is called right after finish so the slide-right
                // animations replace the default exit animation.
                AboutActivity.this.finish();
                AboutActivity.this.overridePendingTransition(R.anim.view_move_right_show,
                        R.anim.view_move_right_hide);
            }
        });

        btnAttention = (Button) findViewById(R.id.btn_attention);
        btnAttention.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (new CheckWeixin().isInstalled(AboutActivity.this)) {
                    // The explicit ComponentName sends the intent to one named activity in the
                    // other package. FLAG_ACTIVITY_NEW_TASK starts it in its own task.
                    Intent mIntent = new Intent();
                    ComponentName comp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                    mIntent.setAction("com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
                    mIntent.addCategory("android.intent.action.VIEW");
                    mIntent.setData(Uri.parse("weixin://qr/EXAMPLE_QR_CODE"));
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.setComponent(comp);
                    startActivity(mIntent);
                    // A slide-left animation marks forward navigation, the mirror of the
                    // slide-right used when leaving.
                    overridePendingTransition(R.anim.view_move_left_show,
                            R.anim.view_move_left_hide);
                } else {
                    new AlertNoInstall(AboutActivity.this).show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        // Only the first press is handled. Auto-repeat events from holding the key (repeat count
        // above 0) go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            this.finish();
            this.overridePendingTransition(R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
            // Returning true consumes the key, so the default back handling does not also run and
            // skip the custom animation.
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
