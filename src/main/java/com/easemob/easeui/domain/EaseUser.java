/*
 * Extends the chat SDK's contact with two display fields. Identity rests on the username alone, so
 * lists and sets treat two objects with the same username as one contact.
 */
package com.easemob.easeui.domain;

import com.hyphenate.chat.EMContact;

/**
 * A chat contact with its avatar and the index letter of the contact list.
 */
public class EaseUser extends EMContact {
    private String initialLetter;
    private String avatar;

    public EaseUser(String username) {
        super(username);
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int hashCode() {
        // The hash comes from the username only, matching equals, so users with equal usernames
        // always hash alike. Both methods need a non-null username.
        return 17 * getUsername().hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof EaseUser)) {
            return false;
        }
        return getUsername().equals(((EaseUser) o).getUsername());
    }

    @Override
    public String toString() {
        // nick and username come from EMContact; the nick is shown when set.
        return nick == null ? username : nick;
    }
}
