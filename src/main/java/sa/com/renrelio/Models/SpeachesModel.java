/*
 * Holds one item as id, title, PDF file URL, audio URL and date, all Strings with plain getters
 * and setters. The URLs and the date are not parsed or checked, so any text, null included, is
 * stored and returned as given.
 */
package sa.com.renrelio.Models;

public class SpeachesModel {
    private String Id;
    private String Title;
    private String PdfFileURL;
    private String AudioURL;
    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getAudioURL() {
        return AudioURL;
    }

    public void setAudioURL(String audioURL) {
        AudioURL = audioURL;
    }

    public String getPdfFileURL() {
        return PdfFileURL;
    }

    public void setPdfFileURL(String pdfFileURL) {
        PdfFileURL = pdfFileURL;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
