/*
 * Accepts an edit only when the resulting field text is empty or a whole number from 1 to 99.
 */
package com.mellenix.assistant.widgets;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 只允许输入后的内容为空或1到99的整数
 */
public class NumberRangeInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Returning null keeps the edit and "" drops it: "9" plus "9" stays, while a leading "0"
        // or a third digit is refused.
        if (result.isEmpty() || result.matches("[1-9][0-9]?")) {
            return null;
        }
        return "";
    }
}
