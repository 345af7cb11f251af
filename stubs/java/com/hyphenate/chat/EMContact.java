// Stand-in for the Easemob/Hyphenate chat SDK's EMContact (a chat and sign-in service that no
// registry serves): a user of the chat service, by user name.
package com.hyphenate.chat;

public class EMContact {

    protected String username;
    protected String nick;

    protected EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
