/*
 * A tab-bar button that switches its text color and top icon between a selected look and a normal
 * look. The XML constructors read colors, icons and the initial selected flag from the
 * TabBarButton styleable; colors default to colorPrimary and colorTabBarNormal. setSelected stores
 * the flag and repaints through updateButton. A click is forwarded to onTabItemClicked when the
 * hosting activity is a MainTabBarActivity.
 */
package com.melbevel.hebrew;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.melbevel.hebrew.main.MainTabBarActivity;

public class TabBarButton extends AppCompatButton {

    public int colorTextSelected;
    public int colorTextNormal;
    public Drawable iconSelected;
    public Drawable iconNormal;
    public boolean selected;

    public TabBarButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupButton(context, attrs);
    }

    /**
     * This constructor skips setupButton, so the colors stay 0 and the icons null, and no click
     * listener is attached.
     */
    public TabBarButton(Context context) {
        super(context);
        updateButton();
    }

    public TabBarButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupButton(context, attrs);
    }

    /**
     * Keeps the state in its own field without calling super, so the look comes only from
     * updateButton.
     */
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        updateButton();
    }

    void setupButton(Context context, @Nullable AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TabBarButton);
        colorTextSelected = a.getColor(R.styleable.TabBarButton_colorTextSelected, ContextCompat.getColor(context, R.color.colorPrimary));
        colorTextNormal = a.getColor(R.styleable.TabBarButton_colorTextNormal, ContextCompat.getColor(context, R.color.colorTabBarNormal));
        iconSelected = a.getDrawable(R.styleable.TabBarButton_iconSelected);
        iconNormal = a.getDrawable(R.styleable.TabBarButton_iconNormal);
        selected = a.getBoolean(R.styleable.TabBarButton_selected, false);
        // All values are read before recycle, since a recycled TypedArray cannot be read again.
        a.recycle();
        setMaxLines(1);
        updateButton();
        setOnClickListener(this::onTabBarClicked);
    }

    void onTabBarClicked(View view) {
        // The context is resolved to its Activity; under any other activity type the click does
        // nothing.
        Activity mBaseActivity = Util.scanForActivity(getContext());
        if(mBaseActivity instanceof MainTabBarActivity) {
            ((MainTabBarActivity)mBaseActivity).onTabItemClicked(view);
        }
    }

    void updateButton(){
        // The text color is always set, but an icon is replaced only when the matching drawable
        // exists. For example, selecting a button with no iconSelected changes its color and keeps
        // whatever icon it already showed.
        if(selected){
            setTextColor(colorTextSelected);
            if(iconSelected != null) {
                setCompoundDrawablesWithIntrinsicBounds(null, iconSelected, null, null);
            }
            return;
        }
        setTextColor(colorTextNormal);
        if(iconNormal != null) {
            setCompoundDrawablesWithIntrinsicBounds(null, iconNormal, null, null);
        }
    }
}
