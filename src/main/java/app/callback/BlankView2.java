package app.callback;

/**
 * View of BlankPresenter2; its only callback is the transport failure.
 */
public interface BlankView2 {
    void onHttpFailure(int code, String msg);
}
