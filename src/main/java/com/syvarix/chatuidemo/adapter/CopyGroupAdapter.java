/*
 * ArrayAdapter over EMGroup that shows each group's trimmed name in an em_row_group row. Alongside
 * the list it hands to ArrayAdapter, it keeps copyGroupsrList, a separate copy of the same groups.
 * Each notifyDataSetChanged refreshes that copy from groupsList unless notiyfyByFilter is true.
 */
package com.syvarix.chatuidemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bravimex.global2buy.R;
import com.hyphenate.chat.EMGroup;

import java.util.ArrayList;
import java.util.List;

public class CopyGroupAdapter extends ArrayAdapter<EMGroup> {

    private LayoutInflater inflater;
    private boolean notiyfyByFilter;
    List<EMGroup> groupsList;
    List<EMGroup> copyGroupsrList;
    private String newGroup;
    private String addPublicGroup;

    /**
     * groups becomes both the ArrayAdapter's backing list and groupsList, while copyGroupsrList is
     * a new list filled with the same elements, so later edits to groups do not reach it until
     * notifyDataSetChanged runs.
     */
    public CopyGroupAdapter(Context context, int res, List<EMGroup> groups) {
        super(context, res, groups);
        inflater = LayoutInflater.from(context);
        newGroup=context.getResources().getString(R.string.The_new_group_chat);
        groupsList = groups;
        copyGroupsrList = new ArrayList<EMGroup>();
        copyGroupsrList.addAll(groups);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        //不是筛选情况下，对内存中的副本列表进行同步
        if (!notiyfyByFilter) {
            // Clearing before addAll makes the copy equal groupsList, with removals included;
            // addAll alone would only append and leave stale entries.
            copyGroupsrList.clear();
            copyGroupsrList.addAll(groupsList);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a new row is inflated, and its name text is
        // overwritten below in both cases.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.em_row_group, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(getItem(position).getGroupName().trim());
        return convertView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }
}
