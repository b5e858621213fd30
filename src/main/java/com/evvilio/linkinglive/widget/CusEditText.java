/*
 * Adds no behaviour: each constructor passes its arguments straight to AppCompatEditText, so the
 * view can be built in code or from XML, with or without a default style attribute.
 */
package com.evvilio.linkinglive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's input field, an EditText.
 */
public class CusEditText extends AppCompatEditText {

    public CusEditText(Context context) {
        super(context);
    }

    public CusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
