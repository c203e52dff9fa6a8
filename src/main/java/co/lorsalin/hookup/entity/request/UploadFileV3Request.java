package co.lorsalin.hookup.entity.request;

/**
 * An upload to the address given by v3/sign/update: upload url, file name, content type, the final
 * media url and the local file.
 */
public class UploadFileV3Request extends BaseRequest {
    private String uploadUrl;
    private String fileName;
    private String contentType;
    private String url;
    private String path;

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
