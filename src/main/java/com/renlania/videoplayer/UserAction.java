/*
 * The callback that VideoPlayerStandard calls with one of the event constants below, the url and
 * screen given to setUp, and no further objects.
 */
package com.renlania.videoplayer;

/**
 * Callback of the user's actions on a player.
 */
public interface UserAction {

    int ON_CLICK_START_ICON = 0;
    int ON_CLICK_START_ERROR = 1;
    int ON_CLICK_START_AUTO_COMPLETE = 2;
    int ON_CLICK_PAUSE = 3;
    int ON_CLICK_RESUME = 4;
    int ON_AUTO_COMPLETE = 6;

    void onEvent(int type, String url, int screen, Object... objects);
}
