/*
 * Holds one boolean, isDlg, which is false until setDlg changes it.
 */
package co.lorsalin.hookup.entity.event;

public class CountyForbiddenEvent {
    private boolean isDlg;

    public boolean isDlg() {
        return isDlg;
    }

    public void setDlg(boolean dlg) {
        isDlg = dlg;
    }
}
