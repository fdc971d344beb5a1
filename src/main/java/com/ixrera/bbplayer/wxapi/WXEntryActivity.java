/*
 * Declares a subclass of a_2 with an empty body, so all of its behavior is inherited.
 */
package com.ixrera.bbplayer.wxapi;

import com.umeng.socialize.weixin.c.a_2;

public class WXEntryActivity extends a_2 {
}
