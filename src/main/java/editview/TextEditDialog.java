package editview;

import co.lorsalin.hookup.base.BaseView;

/**
 * View of editpresenter.TextEditPresenterImpl (it makes no calls of its own on the view).
 */
public interface TextEditDialog extends BaseView {
}
