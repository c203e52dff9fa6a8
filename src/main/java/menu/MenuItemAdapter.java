/*
 * A recycled TextView is reused as it is. Otherwise a new one is styled once, with 12dp padding
 * and 15sp text. Each row is then filled from its MenuItem and handed to the base adapter.
 */
package menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.skydoves.powermenu.MenuBaseAdapter;

/**
 * Rows of a chat message's pop-up menu: the icon, then the text.
 */
public class MenuItemAdapter extends MenuBaseAdapter<MenuItem> {

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = new TextView(context);
            // 12dp is converted to pixels for the screen density; for example, it becomes 36px at
            // density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setCompoundDrawablePadding(padding);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        // Every item in the list must be a MenuItem, or this cast throws.
        MenuItem item = (MenuItem) getItem(index);
        textView.setText(item.getTitle());
        // The icon is set on the leading side, so it sits on the right in right-to-left layouts;
        // an icon id of 0 shows no icon.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
        return super.getView(index, textView, viewGroup);
    }
}
