package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Rows of the navigation drawer. Each row view carries its action code as an Integer tag, which
 * NavigationDrawerFragment hands to NavigationDrawerItemCalls on a tap.
 */
public class NavigationMenuListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final ArrayList<NavigationViewHolder> navigationViewItems;

    public NavigationMenuListAdapter(FragmentActivity activity, ArrayList<NavigationViewHolder> navigationViewItems) {
        this.activity = activity;
        this.navigationViewItems = navigationViewItems;
    }

    @Override
    public int getCount() {
        return navigationViewItems.size();
    }

    @Override
    public NavigationViewHolder getItem(int position) {
        return navigationViewItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return navigationViewItems.get(position).getTag();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        NavigationViewHolder item = navigationViewItems.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.getDrawerItem());
        row.setTag(item.getTag());
        return row;
    }
}
