/*
 * Gives the results pager one ProgressFragment per category, named by the category's folder and
 * titled with the category's tab title.
 */
package com.telrilix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.telrilix.easyenglish.ProgressFragment;
import com.telrilix.models.FolderItem;

import java.util.ArrayList;

/**
 * One ProgressFragment per result category.
 */
public class PracticePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<FolderItem> categories;

    public PracticePagerAdapter(Context context, ArrayList<FolderItem> categories, FragmentManager fm) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        // The category name is the asset folder whose practices and tests the page lists.
        return ProgressFragment.newInstance(categories.get(position).getName());
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getTitle();
    }
}
