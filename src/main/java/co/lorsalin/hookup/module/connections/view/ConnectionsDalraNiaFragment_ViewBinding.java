/*
 * Fills the fragment's five @BindView fields from the inflated source view, throwing if any id is
 * absent or has another type, and nulls them again in unbind. No click listeners are set, so
 * unbind only clears fields, and a second call throws.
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

public class ConnectionsDalraNiaFragment_ViewBinding implements Unbinder {
  private ConnectionsDalraNiaFragment target;

  @UiThread
  public ConnectionsDalraNiaFragment_ViewBinding(ConnectionsDalraNiaFragment target,
      View source) {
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
    ConnectionsDalraNiaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, the fragment's null check on mLayoutEmpty in showUsers is what keeps a late
    // data callback from touching cleared views.
    target.mRecyclerView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mTvEmptyTitle = null;
    target.mLayoutEmpty = null;
  }
}
