package co.lorsalin.hookup.entity.common;

/**
 * One app language: display name, language code ("system" for the device language) and whether it
 * is checked.
 */
public class LanguageBean {
    private String name;
    private String code;
    private boolean check;

    public LanguageBean(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
