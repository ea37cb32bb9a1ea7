/*
 * Wraps one ScanItem together with a selection flag; both fields are public, and the accessors
 * only read and write them.
 */
package app.common.utils;

public class ItemHolder {
    public ScanItem item;

    public boolean selected;

    public void setItem(ScanItem item) {
        this.item = item;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public ScanItem getItem() {
        return item;
    }

}
