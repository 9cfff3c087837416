/*
 * Shows a dialog-styled screen, centered, full width and wrap-content height. Either of its two
 * clickable views finishes it, and the back key is ignored.
 */
package com.ads.auth;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.mhyymj.vivo.R;

import app.splash.promo.SplashPromoManager;

public class AuthDialogActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    public void onBackPressed() {
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        // Orientation comes from the shared promo manager on every API level except 26, where it
        // is left unset.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(SplashPromoManager.getInstance().getScreenOrientation());
        }
        SplashPromoManager.getInstance().applyFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mm_auth_dialog);
        findViewById(R.id.au6).setOnClickListener(this);
        findViewById(R.id.e5i).setOnClickListener(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the window spans the screen width and hugs
        // its content height; 17 below is Gravity.CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false reports every touch as unhandled, so touches outside the two views do
        // nothing here.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.au6) {
            finish();
        } else if (v.getId() == R.id.e5i) {
            finish();
        }
    }
}
