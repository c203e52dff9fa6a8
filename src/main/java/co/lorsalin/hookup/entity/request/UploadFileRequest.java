package co.lorsalin.hookup.entity.request;

import java.util.Map;

/**
 * A multipart upload: part name to local path, plus the media type, position and length reported
 * back to the caller.
 */
public class UploadFileRequest extends BaseRequest {
    private Map<String, String> fileMap;
    private String path;
    private int type;
    private int pos;
    private int length;

    public Map<String, String> getFileMap() {
        return fileMap;
    }

    public int getLength() {
        return length;
    }

    public String getPath() {
        return path;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public void setFileMap(Map<String, String> fileMap) {
        this.fileMap = fileMap;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setType(int type) {
        this.type = type;
    }
}
