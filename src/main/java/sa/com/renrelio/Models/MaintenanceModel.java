package sa.com.renrelio.Models;

/**
 * Read-only holder for one maintenance schedule entry, whose times are "HH:mm:ss" text. Only
 * Maintanence_list_Adapter reads it and nothing fills it yet, so every getter returns null.
 */
public class MaintenanceModel {

    private String Title;
    private String Description;
    /**
     * Both times are kept as text; nothing here parses or checks their form.
     */
    private String StartTime;
    private String EndTime;

    public String getTitle() {
        return Title;
    }

    public String getDescription() {
        return Description;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }
}
