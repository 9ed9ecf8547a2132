package com.dorvevo.markettv.ui;

/**
 * Callbacks for text or index that was picked or changed.
 */
public interface SelectionListener
{

    public abstract void onTextSelected(String s);

    public abstract void onIndexSelected(int i);

    public abstract void onTextChanged(String s);

    public abstract void onIndexChanged(int i);
}
