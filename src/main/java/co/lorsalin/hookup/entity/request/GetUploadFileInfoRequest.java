package co.lorsalin.hookup.entity.request;

/**
 * The file name to get an upload address for (v3/sign/update/{fileName}).
 */
public class GetUploadFileInfoRequest extends BaseRequest {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
