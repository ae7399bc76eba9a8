/*
 * Holds one entry as three String fields, an id, a description and IsDonts, with getters and
 * setters that store values unchanged.
 */
package sa.com.renrelio.Models;

public class DosDontsModel {
    /**
     * Kept as a String rather than a boolean, so whatever text is set is stored and returned as
     * given.
     */
    private String IsDonts;
    private String dosId;
    private String Description;

    public String getIsDonts() {
        return IsDonts;
    }

    public void setIsDonts(String isDonts) {
        IsDonts = isDonts;
    }

    public String getDosId() {
        return dosId;
    }

    public void setDosId(String dosId) {
        this.dosId = dosId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String dosDescription) {
        Description = dosDescription;
    }
}
