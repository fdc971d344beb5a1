/*
 * Runs the session's plugin check on whatever thread executes it, passing along the second-check
 * flag given at construction.
 */
package com.tencent.common.plugin;

class CheckPluginTask implements Runnable
{
    final SessionHandler handler;
    final boolean fromSecondCheck;
    
    CheckPluginTask(SessionHandler h,boolean formSecond)
    {
        handler = h ;
        fromSecondCheck = formSecond;
    }

    @Override
    public void run()
    {
        handler.session.checkPlugin(fromSecondCheck);
    }
}
