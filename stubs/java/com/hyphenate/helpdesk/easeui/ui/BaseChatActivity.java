// Stand-in for the Easemob/Hyphenate helpdesk kit's BaseChatActivity (a chat and sign-in service
// that no registry serves): the plain Activity base of the customer-service chat screen, with the
// hooks its subclass overrides.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.widget.TextView;

import java.util.Locale;

public class BaseChatActivity extends Activity {

    /** Shows the sender of a message; subclasses replace the id with a nickname. */
    public void setNickName(String fromUser, TextView tv) {
        if (tv != null)
            tv.setText(fromUser);
    }

    /** Whether the screen is shown in Chinese. */
    public boolean isChina() {
        return Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
