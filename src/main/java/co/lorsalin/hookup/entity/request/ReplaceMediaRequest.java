/*
 * Request body describing one media replacement: the media id, its position and type, the original
 * file's path and length, the matched file's path, length and URL, and a map of file info for the
 * media list.
 */
package co.lorsalin.hookup.entity.request;

import java.util.Map;

public class ReplaceMediaRequest extends BaseRequest {
    /**
     * The setter stores the caller's map reference. It is null until set.
     */
    private Map<String, String> fileMap; // 媒体列表对应的文件信息
    /**
     * Both lengths are ints, which hold at most 2147483647, and they are 0 until set.
     */
    private int length; // 匹配到的文件的长度
    private int lengthOrg; // 原始文件的长度
    private String mid; // 媒体id
    private String path; // 匹配到的文件路径
    private String pathOrg; // 原始文件路径
    private int pos; // 媒体的位置信息
    private int type; // 媒体文件类型
    private String url; // 匹配到的文件url

    public Map<String, String> getFileMap() {
        return fileMap;
    }

    public int getLength() {
        return length;
    }

    public int getLengthOrg() {
        return lengthOrg;
    }

    public String getMid() {
        return mid;
    }

    public String getPath() {
        return path;
    }

    public String getPathOrg() {
        return pathOrg;
    }

    public int getPos() {
        return pos;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setFileMap(Map<String, String> fileMap) {
        this.fileMap = fileMap;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setLengthOrg(int lengthOrg) {
        this.lengthOrg = lengthOrg;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPathOrg(String pathOrg) {
        this.pathOrg = pathOrg;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
