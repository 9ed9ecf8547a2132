/*
 * Callback interface that receives changed text as a CharSequence.
 */
package com.dorvevo.markettv.ui;

public interface TextChangeListener {
    public abstract void onTextChanged(CharSequence charsequence);
}
