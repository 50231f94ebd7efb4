/*
 * Turns the home tabs into pager pages, picking the fragment class from each tab's type. It also
 * records which fragments the pager currently holds, so the home screen can reach a page through
 * getFragment, for example to refresh it. Fragments come from getItem only when the
 * FragmentManager has none saved, which is why recording happens in instantiateItem instead.
 */
package com.telrilix.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.telrilix.easyenglish.PracticeFragment;
import com.telrilix.easyenglish.QuizFragment;
import com.telrilix.easyenglish.ReviewFragment;
import com.telrilix.models.FolderItem;

import java.util.ArrayList;

/**
 * One page per home tab, by the tab's type: a single page for Review, every test for Quiz and
 * the tab folder's entries (or the favorites) otherwise.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<FolderItem> tabs;
    /**
     * Keyed by page position; filled in instantiateItem and cleared in destroyItem, so it holds
     * only pages the pager currently keeps alive.
     */
    private final SparseArray<Fragment> liveFragments = new SparseArray<>();

    public HomePagerAdapter(Context context, ArrayList<FolderItem> tabs, FragmentManager fm) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        FolderItem tab = tabs.get(position);
        // Types are matched exactly; every other type, Favorites included, gets a plain
        // PracticeFragment, which checks for Favorites itself.
        if (tab.getType().equals("Review")) {
            // For a Review tab the name is a page path, which ReviewFragment splits into folder
            // and file.
            return ReviewFragment.newInstance(tab.getName());
        }
        if (tab.getType().equals("Quiz")) {
            return PracticeFragment.withTab(new QuizFragment(), tab);
        }
        return PracticeFragment.withTab(new PracticeFragment(), tab);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored by the FragmentManager instead of a new one from
        // getItem, so recording it here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        liveFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        liveFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * The fragment shown for the tab, or null while it is not created.
     */
    public Fragment getFragment(int position) {
        return liveFragments.get(position);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
