/*
 * Supplies the server list path that the inherited follow-list screen asks for; loading, paging
 * and the rows all come from that parent.
 */
package com.renlania.moments.fragments;

/**
 * A paged list of the people who follow the user (extra "uId" of the screen), with a follow button on each row; it loads when first shown (or at
 * once with argument "isLoad").
 */
public class FollowerFragment extends FollowFragment {

    @Override
    protected String listPath() {
        return "list-fans";
    }
}
