/*
 * Two-field String holder, an id and an English text, with getters and setters that store and
 * return values unchanged.
 */
package sa.com.renrelio.Models;

public class Ecards {
    private String ecardsId;
    private String ecardsEnglish;

    public String getEcardsId() {
        return ecardsId;
    }

    public void setEcardsId(String ecardsId) {
        this.ecardsId = ecardsId;
    }

    public String getEcardsEnglish() {
        return ecardsEnglish;
    }

    public void setEcardsEnglish(String ecardsEnglish) {
        this.ecardsEnglish = ecardsEnglish;
    }
}
