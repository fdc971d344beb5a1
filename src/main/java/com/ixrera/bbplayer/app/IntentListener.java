/*
 * Callback for handing a new Intent to its receiver.
 */
package com.ixrera.bbplayer.app;

import android.content.Intent;

public interface IntentListener {

    /**
     * 处理新的Intent对象
     */
    void handleIntent(Intent intent);
}
