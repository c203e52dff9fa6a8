/*
 * Holds a bucket name, a host name and an object key, with plain accessors and a toString that
 * prints all three.
 */
package co.lorsalin.hookup.entity.common;

public class S3Bean {
    private String bucketName;
    private String hostName;
    private String objectKey;

    public String getBucketName() {
        return this.bucketName;
    }

    public String getHostName() {
        return this.hostName;
    }

    public String getObjectKey() {
        return this.objectKey;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, and a null prints as the text null, as in
        // bucketName='null'.
        return "S3Bean{bucketName='" + this.bucketName + '\'' + ", hostName='" + this.hostName + '\'' + ", objectKey='" + this.objectKey + '\'' + '}';
    }
}
