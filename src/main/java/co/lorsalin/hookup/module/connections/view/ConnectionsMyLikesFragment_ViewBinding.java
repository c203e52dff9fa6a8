/*
 * Butter Knife binding that, in its constructor, fills the fragment's five view fields from the
 * inflated layout and clears them again in unbind. findRequiredViewAsType fails at once if an id
 * is missing from the layout or has a different view type.
 */
package co.lorsalin.hookup.module.connections.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.widgets.custom.font.FontMuse500TextView;
import co.lorsalin.hookup.widgets.custom.font.FontMuse900TextView;

public class ConnectionsMyLikesFragment_ViewBinding implements Unbinder {
  private ConnectionsMyLikesFragment target;

  @UiThread
  public ConnectionsMyLikesFragment_ViewBinding(ConnectionsMyLikesFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", FontMuse500TextView.class);
    target.mTvEmptyTitle = Utils.findRequiredViewAsType(source, R.id.tv_empty_title, "field 'mTvEmptyTitle'", FontMuse900TextView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; clearing target makes a second call throw. After it the fragment's
    // view fields are null, which is why the fragment checks mLayoutEmpty before using it.
    ConnectionsMyLikesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mTvEmptyTitle = null;
    target.mLayoutEmpty = null;
  }
}
