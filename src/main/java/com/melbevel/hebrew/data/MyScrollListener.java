/*
 * Passes each RecyclerView scroll step to a single delegate given at construction. onScrolled
 * forwards the step, and onScrollStateChanged only calls the parent.
 */
package com.melbevel.hebrew.data;

import androidx.recyclerview.widget.RecyclerView;

public class MyScrollListener extends RecyclerView.OnScrollListener {

    //==========================================================================
    //////// MARK: - MyScroll Listener - MyScrollDelegate
    
    public interface MyScrollDelegate {
        /**
         * Despite the parameter names, each call gets the step of a single onScrolled event, not a
         * running total.
         */
        void myScrollDelegateDidScroll(MyScrollListener myScrollListener, int totalDX, int totalDY);
    }
    
    //==========================================================================
    //////// MARK: - MyScroll Listener - Variables
    
    public MyScrollDelegate scrollDelegate;
    
    //==========================================================================
    //////// MARK: - MyScroll Listener - Constructor
    
    public MyScrollListener(MyScrollDelegate scrollDelegate) {
        // The delegate is used on every scroll event without a null check, so it has to be set
        // before the listener is attached.
        this.scrollDelegate = scrollDelegate;
    }

    //==========================================================================
    //////// MARK: - MyScroll Listener - onScrolled

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dx and dy are the change since the previous callback; a delegate that needs the total
        // scroll has to add them up itself.
        scrollDelegate.myScrollDelegateDidScroll(this,dx,dy);
    }

    //==========================================================================
    //////// MARK: - MyScroll Listener - onScrolled StateChanged

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the parent is called; state changes are not passed to the delegate.
        super.onScrollStateChanged(recyclerView, newState);
    }

}
