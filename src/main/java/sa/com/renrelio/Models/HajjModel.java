/*
 * Holds one item as an id, a title and a description, all Strings, with getters and setters that
 * store and return them as given, null included.
 */
package sa.com.renrelio.Models;

public class HajjModel {
    private String hajjId;
    private String hajjTitle;
    private String hajjDescription;

    public String getHajjId() {
        return hajjId;
    }

    public void setHajjId(String hajjId) {
        this.hajjId = hajjId;
    }

    public String getHajjTitle() {
        return hajjTitle;
    }

    public void setHajjTitle(String hajjTitle) {
        this.hajjTitle = hajjTitle;
    }

    public String getHajjDescription() {
        return hajjDescription;
    }

    public void setHajjDescription(String hajjDescription) {
        this.hajjDescription = hajjDescription;
    }
}
