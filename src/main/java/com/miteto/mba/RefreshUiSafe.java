/*
 * Declares one callback, refreshUi, which takes no arguments and returns nothing.
 */
package com.miteto.mba;

public interface RefreshUiSafe {
    void refreshUi();
}
