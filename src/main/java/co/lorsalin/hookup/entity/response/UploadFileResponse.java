/*
 * Holds an upload result as an untyped errors value and a nested ResourcesBean of four strings.
 * The outer getters getAvatar, getThumb, getVer and getVoice read through to that bean and return
 * null when it is absent, so callers need not check resources first.
 */
package co.lorsalin.hookup.entity.response;

public class UploadFileResponse {

    /**
     * Typed as Object, so a caller must check its runtime type before using it.
     */
    private Object errors;
    private ResourcesBean resources;

    /**
     * Returns null both when resources is null and when the bean's avatar is null; a caller cannot
     * tell those cases apart.
     */
    public String getAvatar() {
        if (resources != null)
        return resources.getAvatar();
        return null;
    }

    public String getThumb() {
        if (resources != null)
        return resources.getThumb();
        return null;
    }

    public String getVer() {
        if (resources != null)
        return resources.getVer();
        return  null;
    }

    public String getVoice() {
        if (resources != null)
        return resources.getVoice();
        return null;
    }

    public Object getErrors() {
        return errors;
    }

    public ResourcesBean getResources() {
        return resources;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }

    public void setResources(ResourcesBean resources) {
        this.resources = resources;
    }

    /**
     * A static nested class, so it can be built and filled without an outer UploadFileResponse
     * instance.
     */
    public static class ResourcesBean {

        private String avatar;
        private String thumb;
        private String ver;
        private String voice;

        public String getAvatar() {
            return avatar;
        }

        public String getThumb() {
            return thumb;
        }

        public String getVer() {
            return ver;
        }

        public String getVoice() {
            return voice;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
