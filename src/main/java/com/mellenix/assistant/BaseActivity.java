/*
 * Base activity that exposes the concrete subclass's simple name as a public tag.
 */
package com.mellenix.assistant;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {

    public String tag;

    {
        tag = getClass().getSimpleName();
    }
}
