package co.lorsalin.hookup.entity.response;

/**
 * data of v3/sign/update/{fileName}: where and how to upload the file (uploadUrl, contentType,
 * fileName) and the media url it will have (url).
 */
public class GetUploadInfoResponse {
    private String uploadUrl;
    private String contentType;
    private String fileName;
    private String url;

    public String getContentType() {
        return contentType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public String getUrl() {
        return url;
    }
}
