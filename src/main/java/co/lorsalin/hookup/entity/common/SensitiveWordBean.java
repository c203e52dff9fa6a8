package co.lorsalin.hookup.entity.common;

/**
 * One sensitive word of v3/config/stw: its id and the word.
 */
public class SensitiveWordBean {
    private int id;
    private String word;

    public int getId() {
        return id;
    }

    public String getWord() {
        return word;
    }
}
