/*
 * Each overridden lifecycle method calls super first and then the matching ActivityHandler method.
 * Registration in onCreate therefore comes before all other notifications, and unregister in
 * onDestroy comes last.
 */
package com.ixrera.bbplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;

/**
 * Base class for the app's activities. Forwards lifecycle callbacks to ActivityHandler,
 * which keeps track of the registered activities.
 */
public class BaseActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        ActivityHandler.getInstance().register(this);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityHandler.getInstance().notifyStart(this);
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        ActivityHandler.getInstance().notifyRestart(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityHandler.getInstance().notifyResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        ActivityHandler.getInstance().notifyPause(this);
    }

    /**
     * Lets a subclass run Activity.onPause without the notifyPause that this class's onPause adds.
     */
    protected void callSuperOnPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        ActivityHandler.getInstance().notifyStop(this);
    }

    /**
     * Lets a subclass run Activity.onStop without the notifyStop that this class's onStop adds.
     */
    protected void callSuperOnStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Runs the record's destroy tasks and moves the current activity to another registered
        // one.
        ActivityHandler.getInstance().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        ActivityHandler.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

    }
}
