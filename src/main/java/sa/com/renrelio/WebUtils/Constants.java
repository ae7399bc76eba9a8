/*
 * Holds the base URLs and request-path fragments the app uses to build web service addresses. Most
 * fragments end in "lang=", so a language value is appended after them. The Lessons, Quran and
 * Content groups hold full addresses on a separate host, each with a Media_path base for uploaded
 * media files. All fields are static and non-final, so a value assigned at runtime changes every
 * address built from it afterwards.
 */
package sa.com.renrelio.WebUtils;

public class Constants {

	/**
	 * Ends in a slash and the fragments below start without one, so joining base and fragment
	 * gives a single separator.
	 */
	public static String webpath = "http://203.0.113.10:9085/";

	/**
	 * The service base, ending in a slash after DataService.svc so fragments append directly.
	 */
	public static String path = "http://203.0.113.10:9088/DataService.svc/";

	/* Monthly prayer-times calendar ("calendar?latitude=..") */
	public static String aladhan_path = "http://api.aladhan.com/";

	/**
	 * The relative fragments that follow take the form "Name/lang=", with the language written
	 * straight after the equals sign.
	 */
	public static String GetAudioVideoStreams = "GetAudioVideoStreams/lang=";
	public static String GetRenrelioTube = "GetRenrelioTube/lang=";
	public static String GetDosDontsCategories = "GetDosDontsCategories/lang=";
	public static String GetDosDontsByCategory = "GetDosDontsByCategory/lang=";
	public static String GetEmergencyContactCategories = "GetEmergencyContactCategories/lang=";
	public static String GetEmergencyContactDetailsByCategory = "GetEmergencyContactDetailsByCategory/lang=";

	public static String GetECardCategories = "GetECardCategories/lang=";
	public static String GetECardSubCategories = "GetECardSubCategories/lang=";
	public static String GetECardForSubCategory = "GetECardForSubCategory/lang=";
	public static String SearchECards = "SearchECards/lang=";

	public static String GetDuroos = "GetDuroos/lang=";
	public static String GetSheikhsForEventLocation = "GetSheikhsForEventLocation/lang=";
	public static String GetSuras = "GetSuras/lang=";
	public static String GetSheikhsForTilawat = "GetSheikhsForTilawat/lang=";

	public static String GetTilawat = "GetTilawat/lang=";

	public static String GetSheikhs = "GetSheikhs/lang=";
	public static String GetKhutbahForSheikh = "GetKhutbahForSheikh/lang=";
	public static String GetDuroosForEventLocation = "GetDuroosForEventLocation/lang=";
	public static String GetSupplicationsCategories = "GetSupplicationsCategories/lang=";
	public static String GetSupplicationsSubCategories = "GetSupplicationsSubCategories/lang=";
	public static String GetSupplicationsForSubCategory = "GetSupplicationsForSubCategory/lang=";
	public static String GetImamsAndMuezzinsSchedule = "GetImamsAndMuezzinsSchedule/lang=";
	public static String GetMakkahNavigations = "GetMakkahNavigations/lang=";
	public static String GetMaintenanceSchedule = "GetMaintenanceSchedule/lang=";
	public static String GetRenrelioFeed = "GetRenrelioFeed/lang=";
	public static String GetMessages = "GetMessages/lang=";

	/**
	 * Unlike the fragments around it, this carries no "lang=" suffix, so no language value follows
	 * it.
	 */
	public static String GetBackgroundImages = "GetBackgroundImages";
	public static String GetApps = "GetApps/lang=";
	/**
	 * The field name differs from the endpoint segment it holds, so a search by endpoint name has
	 * to use the string value.
	 */
	public static String GetVr360 = "Get360DegreeWebsites/lang=";

	public static String GetSheikhsForDuas = "GetSheikhsForDuas/lang=";
	public static String GetDuasForSheikh = "GetDuasForSheikh/lang=";

	public static String GetNuadirs = "GetNuadirs/lang=";

	/* ------------- Lessons ------------*/
	public static String GetLessons = "http://m.mobile-api.example/renrelio/RenrelioService.svc/lesson/sheikh";
	/**
	 * Same address as GetLessons plus a trailing slash, so a further path segment can be appended
	 * directly.
	 */
	public static String GetLessons_Sub = "http://m.mobile-api.example/renrelio/RenrelioService.svc/lesson/sheikh/";
	/**
	 * Base for lesson media; the trailing slash lets a file name be appended as is.
	 */
	public static String Media_path_lessons = "http://m.mobile-api.example/renrelio/upload/lesson/";

	/* ------------- Quran ------------*/
	public static String Quran_surah = "http://m.mobile-api.example/renrelio/RenrelioService.svc/recitation/surat";
	public static String Quran_Reader = "http://m.mobile-api.example/renrelio/RenrelioService.svc/recitation/sheikh";
	/**
	 * Base for recitation media, used the same way as the lesson media path.
	 */
	public static String Media_path_quran = "http://m.mobile-api.example/renrelio/upload/recitation/";
	
	/* ------------- Content ------------*/
	public static String Content_doa ="http://m.mobile-api.example/renrelio/RenrelioService.svc/special/prayers";
	public static String Content_quran ="http://m.mobile-api.example/renrelio/RenrelioService.svc/special/recitations";
	public static String Content_speach ="http://m.mobile-api.example/renrelio/RenrelioService.svc/special/speeches";
	public static String Content_azan ="http://m.mobile-api.example/renrelio/RenrelioService.svc/special/athans";
	/**
	 * Base for media of the four content lists above, ending in a slash for direct appending.
	 */
	public static String Media_path_content = "http://m.mobile-api.example/renrelio/upload/special/";

}
