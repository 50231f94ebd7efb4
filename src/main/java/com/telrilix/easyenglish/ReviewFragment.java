/*
 * Shows a single page, named in the arguments as one asset path. onCreate splits that path at its
 * last slash into folder and file before the parent class loads the content. refresh reloads the
 * same page.
 */
package com.telrilix.easyenglish;

import android.os.Bundle;

/**
 * The Review tab: one page in a WebView, as a folder's page shows.
 */
public class ReviewFragment extends SubList.ContentFragment {

    private static final String ARG_PAGE = "page";

    public static ReviewFragment newInstance(String page) {
        ReviewFragment fragment = new ReviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getArguments().getString(ARG_PAGE);
        // The page must contain a slash; "Grammar/Nouns.html" gives folder "Grammar" and file
        // "Nouns.html".
        int slash = page.lastIndexOf('/');
        setPath(page.substring(0, slash), page.substring(slash + 1));
    }

    /**
     * Reloads the page, so a font change shows.
     */
    public void refresh() {
        loadContent();
    }
}
