// Stand-in for the drag-select-recyclerview library's adapter callback: sets one item's selection state.
package com.afollestad.dragselectrecyclerview;

public interface a {
    void a(int index, boolean selected);
}
