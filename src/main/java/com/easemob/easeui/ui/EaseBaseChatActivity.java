/*
 * Chat screen that fills nicknames through EaseUserUtils after the base behaviour, and reports a
 * Chinese locale when the app language is zh_CN or zh-CN.
 */
package com.easemob.easeui.ui;

import android.util.Log;
import android.widget.TextView;

import com.easemob.easeui.utils.EaseUserUtils;
import com.example.app.MainApplication;
import com.hyphenate.helpdesk.easeui.ui.BaseChatActivity;

public class EaseBaseChatActivity extends BaseChatActivity {

    @Override
    public void setNickName(String fromUser, TextView tv) {
        super.setNickName(fromUser, tv);
        // Runs after super, so the nickname set here is the one that stays on the view.
        EaseUserUtils.setUserNick(null, fromUser, tv);
    }

    @Override
    public boolean isChina() {
        Log.e("AAAA",MainApplication.getInstance().getLanguage()+"-------");
        return MainApplication.getInstance().getLanguage().equals("zh_CN")||MainApplication.getInstance().getLanguage().equals("zh-CN");
    }
}
