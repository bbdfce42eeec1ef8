/*
 * Opens the stored URL through the given dialog fragment's redirectToWebPage whenever the view it
 * is attached to is clicked.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.view.View;

class RedirectClickListener implements View.OnClickListener {
    final RedirectDialogFragment fragment;
    final String url;

    RedirectClickListener(RedirectDialogFragment fragment,String url) {
        this.fragment = fragment;
        this.url = url;
    }


    @Override
    public void onClick(View view) {
        fragment.redirectToWebPage(url);
    }

}
