package co.lorsalin.hookup.entity.response;

/**
 * data of the server time call: timestamp as decimal text.
 */
public class TimestampResponse {
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}
