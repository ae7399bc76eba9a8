/*
 * Holds one subcategory row as three strings: its own id, a category id and the display name.
 */
package sa.com.renrelio.Models;

/**
 * Plain holder for one supplication subcategory row.
 */
public class SupplicationSubCategoriesModel {

    private String Id;
    /**
     * Ids are kept as the text given, not parsed to numbers, so matching against them is a string
     * comparison.
     */
    private String CategoryId;
    private String SubCategoryName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }
}
