package sa.com.renrelio.Models;

/**
 * Plain holder for one category row (supplications or emergency contacts).
 */
public class CategoriesModel {

    /**
     * Both fields stay null until their setters run; no defaults are given.
     */
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
