/*
 * A RecyclerView subclass with the three usual view constructors, each passing straight to the
 * parent. Its performClick override only calls the parent version and adds no behavior of its own.
 */
package com.melbevel.hebrew.data;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    //==========================================================================
    //////// MARK: - MyRecyclerView - Constructor
    
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //==========================================================================
    //////// MARK: - MyRecyclerView - Click
    

    @Override
    public boolean performClick() {
        // Passes the call to RecyclerView unchanged, so click handling and accessibility events
        // stay as in the parent.
        return super.performClick();
    }
}
