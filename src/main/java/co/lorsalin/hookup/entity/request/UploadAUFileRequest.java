/*
 * Holds a file string and an int position for a request; position is 0 until setPosition is
 * called.
 */
package co.lorsalin.hookup.entity.request;

public class UploadAUFileRequest extends BaseRequest {

    private String file;
    private int position;

    public String getFile() {
        return file;
    }

    public int getPosition() {
        return position;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
