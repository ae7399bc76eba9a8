/*
 * Pairs a lesson id with its title, both Strings, through plain getters and setters that do no
 * checking.
 */
package sa.com.renrelio.Models;

public class LessonsModel {
    private String lessonsId;
    private String lessonsTitle;

    public String getLessonsId() {
        return lessonsId;
    }

    public void setLessonsId(String lessonsId) {
        this.lessonsId = lessonsId;
    }

    public String getLessonsTitle() {
        return lessonsTitle;
    }

    public void setLessonsTitle(String lessonsTitle) {
        this.lessonsTitle = lessonsTitle;
    }
}
