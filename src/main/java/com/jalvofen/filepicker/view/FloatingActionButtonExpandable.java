package com.jalvofen.filepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

// A floating button that shows its label beside its icon once expanded
public class FloatingActionButtonExpandable extends ExtendedFloatingActionButton {

    public FloatingActionButtonExpandable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand(boolean animate) {
        if (animate)
            extend();
        else
            setExtended(true);
    }
}
