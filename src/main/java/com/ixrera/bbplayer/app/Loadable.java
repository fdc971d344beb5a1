/*
 * Contract for objects that need an initialization step.
 */
package com.ixrera.bbplayer.app;

public interface Loadable {

    /**
     * 初始化操作
     */
    void load();

}
