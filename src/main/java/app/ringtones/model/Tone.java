/*
 * Holds a tone's display label and the raw resource it plays.
 */
package app.ringtones.model;

public class Tone {
    public String alias;
    public int resId;

    public Tone(String alias, int resId, int type) {
        this.alias = alias;
        this.resId = resId;
    }

}
