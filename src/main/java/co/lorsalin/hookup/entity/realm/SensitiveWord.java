/*
 * Holds one word as a Realm row whose primary key is the word string itself, so there is one row
 * per distinct word, with the int fields id and wi stored beside it.
 */
package co.lorsalin.hookup.entity.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SensitiveWord extends RealmObject {

    private int id;
    private int wi;
    @PrimaryKey
    private String word;

    public SensitiveWord() {
        this.word = "";
        this.id = 0;
        this.wi = 1;
    }

    public int getId() {
        return id;
    }

    public int getWi() {
        return wi;
    }

    public String getWord() {
        return word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setWi(int wi) {
        this.wi = wi;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
