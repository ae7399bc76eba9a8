/*
 * Holds one message as five String fields: an id, an Arabic text, a phonetic text, a description
 * and a calligraphy value. Each has a getter and setter that keep the value unchanged.
 */
package sa.com.renrelio.Models;

public class Message {
    private String messageId;
    private String messageArabic;
    private String messagePhonetic;
    private String messageDescription;
    /**
     * Like the other fields this is free text; nothing here checks its format.
     */
    private String calligraphy;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageArabic() {
        return messageArabic;
    }

    public void setMessageArabic(String messageArabic) {
        this.messageArabic = messageArabic;
    }

    public String getMessagePhonetic() {
        return messagePhonetic;
    }

    public void setMessagePhonetic(String messagePhonetic) {
        this.messagePhonetic = messagePhonetic;
    }

    public String getMessageDescription() {
        return messageDescription;
    }

    public void setMessageDescription(String messageDescription) {
        this.messageDescription = messageDescription;
    }

    public String getCalligraphy() {
        return calligraphy;
    }

    public void setCalligraphy(String calligraphy) {
        this.calligraphy = calligraphy;
    }
}
