/*
 * Groups a name, bitmap and label in public mutable fields, with alpha starting at 255.
 */
package app.filter;

import android.graphics.Bitmap;

public class FilterItem {
    public String name;
    public Bitmap bitmap;
    public String label;
    public int alpha = 255;

    public FilterItem(String name, Bitmap bitmap, String label) {
        this.name = name;
        this.bitmap = bitmap;
        this.label = label;
    }
}
