package com.lanrenor.app;

/**
 * A view that JS declares as a friendly obstruction for Open Measurement. The purpose arrives from
 * JS as a number: 0 video controls, 1 close ad, 2 not visible; a missing purpose reads as -1, which
 * maps to OTHER.
 */
public class Obstruction {
    private Double viewId;
    /**
     * Stays -1 until a purpose is set, so an obstruction with no purpose still maps to OTHER.
     */
    private int purpose = -1;
    private String description;

    public Double getViewId() {
        return viewId;
    }

    public void setViewId(Double viewId) {
        this.viewId = viewId;
    }

    public int getPurpose() {
        return purpose;
    }

    /**
     * JS numbers arrive as doubles; intValue truncates, so 1.0 gives 1 and 1.9 also gives 1, and
     * null gives -1.
     */
    public void setPurpose(Double purpose) {
        this.purpose = purpose != null ? purpose.intValue() : -1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
