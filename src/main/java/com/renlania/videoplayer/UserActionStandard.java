/*
 * Extends the UserAction callback contract with two more action codes, 101 and 102.
 */
package com.renlania.videoplayer;

/**
 * 标准播放器区域操作回调类
 */

public interface UserActionStandard extends UserAction {

    int ON_CLICK_START_THUMB = 101;
    int ON_CLICK_BLANK = 102;
}
