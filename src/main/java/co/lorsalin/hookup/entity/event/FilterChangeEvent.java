/*
 * Holds a liked-gender filter string and an int distance. Both can be set at once with the
 * two-argument constructor, or one at a time through setters after the no-argument constructor.
 */
package co.lorsalin.hookup.entity.event;

public class FilterChangeEvent {
    private String filterLikedGender;
    private int distance;

    public FilterChangeEvent(String filterLikedGender, int distance) {
        this.filterLikedGender = filterLikedGender;
        this.distance = distance;
    }

    /**
     * After this constructor the gender stays null and the distance 0 until the setters assign
     * them.
     */
    public FilterChangeEvent() {
    }

    public int getDistance() {
        return distance;
    }

    public String getFilterLikedGender() {
        return filterLikedGender;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFilterLikedGender(String filterLikedGender) {
        this.filterLikedGender = filterLikedGender;
    }
}
