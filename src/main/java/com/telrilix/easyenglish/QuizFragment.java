/*
 * Lists, instead of the tab's folder, every entry in any content folder whose display name
 * contains the tab name, such as "Test".
 */
package com.telrilix.easyenglish;

import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

/**
 * The Quiz tab: every entry of the content whose name holds the tab's name ("Test").
 */
public class QuizFragment extends PracticeFragment {

    @Override
    protected ArrayList<FolderItem> loadItems() {
        return AppUtils.searchItems(getActivity(), getTab().getName());
    }
}
