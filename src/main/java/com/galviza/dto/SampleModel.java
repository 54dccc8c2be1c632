/*
 * Pairs a title string resource id with an icon resource id for SampleSheetAdapter to bind.
 */
package com.galviza.dto;

/**
 * One row of the "edit request" bottom sheet: a string resource and an icon resource.
 */
public class SampleModel {

    public int titleRes;
    public int iconRes;

    /**
     * Both are resource ids rather than text or images; they are resolved only when a row is
     * bound.
     */
    public SampleModel(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
