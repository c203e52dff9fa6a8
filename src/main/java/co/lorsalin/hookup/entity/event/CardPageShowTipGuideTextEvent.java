/*
 * Wraps one mutable boolean that is false by default and read through isShowGuide.
 */
package co.lorsalin.hookup.entity.event;

public class CardPageShowTipGuideTextEvent {

    private boolean isShowGuide;

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean showGuide) {
        isShowGuide = showGuide;
    }
}
