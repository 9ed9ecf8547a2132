package com.dorvevo.markettv.ui;

/**
 * Callbacks through which a list progress bar sets its frame's visibility, its description and its
 * percentage.
 */
public interface ProgressBarCallback
{

    /**
     * Text and visibility arrive in separate calls, and each method sets one property.
     */
    public abstract void onDescriptionChanged(String text);

    public abstract void onBarVisibilityChanged(int visibility);

    public abstract void onPercentageTextChanged(String text);

    public abstract void onPercentageVisibilityChanged(int visibility);
}
