/*
 * Unity player activity that forwards each lifecycle callback to ActivityManager. When the
 * splash_enable string resource reads true, it also shows a static splash image over the game. The
 * splash runs as a chain of posted tasks: SplashDelayRunnable waits the configured delay,
 * SplashAttachRunnable adds the image once the content view is laid out, and SplashLayoutRunnable
 * sizes and reveals it, setting splashShown. The game view stays invisible until
 * setAllViewsVisible is called.
 */
package com.lannorio.unity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannorio.android.ActivityManager;
import com.lannorio.android.R;
import com.lannorio.android.SplashAlignMode;
import com.lannorio.android.SplashManager;
import com.unity3d.player.UnityPlayerActivity;

public class OasisPlayerActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Boolean.parseBoolean is true only for "true" in any case, so any other value skips the
        // splash entirely.
        if(Boolean.parseBoolean(this.getString(R.string.splash_enable))) {
            //初始化启动页为RootLayout背景颜色
            getWindow().getDecorView().setBackgroundColor(Color.parseColor(this.getString(R.string.splash_background_color)));

            //初始化全屏沉浸模式
            int uiOption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION :
                    View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Below API 19 the sticky immersive flag is left out, so only fullscreen and hidden
            // navigation are requested.
            getWindow().getDecorView().setSystemUiVisibility(uiOption);

            // Reset so the posted splash steps run; each of them stops once this is true.
            splashShown = false;
            // The resource is an ordinal into SplashAlignMode, and a value outside its range
            // throws here.
            splashAlign = SplashAlignMode.values()[Integer.parseInt(this.getString(R.string.static_splash_align_mode))];

            View contentView = getContentChild();
            // Hidden rather than removed, so it keeps its layout size for SplashAttachRunnable to
            // read; setAllViewsVisible shows it again.
            contentView.setVisibility(View.INVISIBLE);

            //静态启动页创建
            ImageView staticSplashView = new ImageView(this);
            SplashManager.setStaticSplashImageView(staticSplashView);
            staticSplashView.setBackgroundColor(getResources().getColor(R.color.splash_background_color));
            staticSplashView.setImageResource(R.drawable.android_splash_icon_static);
            Handler mainHandler = new Handler(Looper.getMainLooper());
            // The delay is read from a string resource and used in milliseconds.
            mainHandler.postDelayed(new SplashDelayRunnable(this, contentView, staticSplashView), Long.parseLong(this.getString(R.string.splash_delay_time)));
        }

        // Runs whether or not the splash is enabled.
        ActivityManager.onCreate(this, savedInstanceState);
    }

    /**
     * First child of the window's content frame. addContentView appends the splash image after it,
     * so this keeps returning the game view.
     */
    private View getContentChild() {
        return ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
    }

    /** 生命周期 **/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityManager.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityManager.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // ActivityManager gets the key first, and when it returns true the superclass never sees
        // the event.
        return ActivityManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
           super.onNewIntent(intent);
        ActivityManager.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityManager.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ActivityManager.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ActivityManager.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityManager.onResume();
        // Besides forwarding, this resumes the Unity player and reports window focus as gained.
        mUnityPlayer.resume();
        mUnityPlayer.windowFocusChanged(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ActivityManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // ActivityManager.onStart runs before the superclass here, the reverse of the order in the
        // other callbacks.
        ActivityManager.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityManager.onStop();
    }

    //初始化静态启动页信息
    SplashAlignMode splashAlign;
    /**
     * Set by SplashLayoutRunnable once the image is sized and shown; each splash step reads it to
     * stop early.
     */
    boolean splashShown;

    /**
     * Only the game view changes here; the splash image is left as it is.
     */
    public void setAllViewsVisible() {
        getContentChild().setVisibility(View.VISIBLE);
    }

    //手动触发 OasisActivity 的 onResum 函数
    public void manualResumeOasisActivity() {
        Log.i("Oasis", "ManualResumeOasisActivity!");
        // Goes through this class's onResume, so the superclass, ActivityManager and the Unity
        // player are all resumed again.
        onResume();
    }

}
