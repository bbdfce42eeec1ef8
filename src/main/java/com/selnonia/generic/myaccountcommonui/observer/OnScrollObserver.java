/*
 * Turns list scrolling into single up or down events, e.g. first visible item 0→3 fires
 * onScrollDown once, 3→5 nothing, 5→2 fires onScrollUp.
 */
package com.selnonia.generic.myaccountcommonui.observer;

import android.widget.AbsListView;

public abstract class OnScrollObserver implements AbsListView.OnScrollListener {
    private int last = 0;
    /**
     * True means only a down event can fire next, so repeats wait until direction flips.
     */
    private boolean control = true;

    public OnScrollObserver() {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(firstVisibleItem < this.last && !this.control) {
            this.onScrollUp();
            this.control = true;
        } else if(firstVisibleItem > this.last && this.control) {
            this.onScrollDown();
            this.control = false;
        }

        this.last = firstVisibleItem;
    }

    public abstract void onScrollDown();

    public abstract void onScrollUp();

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
