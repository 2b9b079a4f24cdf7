package com.kk.dict.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base class for detail views. setInfo and clearContent do nothing here and are meant to be
 * overridden.
 */
public class DetailBaseView extends LinearLayout {
    protected Context context;

    protected Resources resources;

    public void setInfo(String wordId) {
        // childern override this function;
    }

    public void clearContent() {
        // childern override this function;
    }

    public DetailBaseView(Context context) {
        super(context);
        init(context);
    }

    public DetailBaseView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // getResources works here because the LinearLayout constructor has already run.
        this.resources = getResources();
    }

    /**
     * By default this is the view's own id; subclasses may return a fixed id instead.
     */
    public int getViewId() {
        return this.getId();
    }

    /**
     * This is empty by default. setFontSize passes its size here as the mode, so a subclass that
     * overrides only this also reacts to font changes.
     */
    public void onDisplayModeChange(int mode) {
    }

    /**
     * Reloads the content with the new font size.
     */
    public void setFontSize(int size) {
        onDisplayModeChange(size);
    }

    /**
     * Releases the content of a page leaving the pager, so the view can take setInfo again.
     */
    public void recycle() {
        // A subclass that overrides only clearContent is recycled through it.
        clearContent();
    }

}
