/*
 * Carries one write-only language string on top of BaseRequest.
 */
package co.lorsalin.hookup.entity.request;

/**
 * Body of v3/user/update/language.
 */
public class UpdateLanguageRequest extends BaseRequest {
    private String language;

    public void setLanguage(String language) {
        this.language = language;
    }
}
