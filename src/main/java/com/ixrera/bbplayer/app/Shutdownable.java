/*
 * Contract for objects that release their data when torn down.
 */
package com.ixrera.bbplayer.app;

public interface Shutdownable {

    /**
     * 销毁数据对象
     */
    void shutdown();
}
