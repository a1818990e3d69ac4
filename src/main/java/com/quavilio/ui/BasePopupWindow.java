/*
 * A PopupWindow subclass that only passes its context on to PopupWindow.
 */
package com.quavilio.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * Base of the library's popup windows.
 */
public class BasePopupWindow extends PopupWindow {
    public BasePopupWindow(Context context) {
        super(context);
    }
}
