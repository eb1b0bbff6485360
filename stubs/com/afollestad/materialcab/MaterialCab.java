package com.afollestad.materialcab;

// Stand-in for material-cab 0.1.x's MaterialCab (library not served): a contextual action bar's active state.
public class MaterialCab {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public MaterialCab finish() {
        active = false;
        return this;
    }
}
