package com.albetix.phone.ui.search;

/**
 * How the search screen was opened; its int travels in the SEARCH_MODE_TYPE extra.
 */
public enum SearchModeType {
    NEW(0);

    private final int type;

    SearchModeType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
