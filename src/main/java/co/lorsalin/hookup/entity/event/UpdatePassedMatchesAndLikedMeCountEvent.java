/*
 * Carries one int count, package-private so same-package code may bypass setCount.
 */
package co.lorsalin.hookup.entity.event;

public class UpdatePassedMatchesAndLikedMeCountEvent {
    int count;

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
