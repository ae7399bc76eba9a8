/*
 * Builds the rows of a list of maintenance entries, one new row per entry, and marks entries that
 * are already over. The constructor keeps the caller's list and a day string. For each row,
 * getView shows the title, the description and the start–end range, then joins the day string to
 * the entry's end time and parses the result. When that moment is earlier than the device clock,
 * the row is restyled as out of date. getCount reports zero for a null or empty list.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sa.com.renrelio.Models.MaintenanceModel;
import sa.com.renrelio.R;

public class Maintanence_list_Adapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<MaintenanceModel> maintenanceList;
    Typeface customarabic_font;
    private final DateFormat dateFormatter = new DateFormat();
    int lastPosition = -1;
    /**
     * The day string must be in dd-MM-yyyy form, because getView puts it in front of every end
     * time and parses the result with the pattern dd-MM-yyyy HH:mm:ss.
     */
    String currentdate;

    public Maintanence_list_Adapter(Context context, ArrayList<MaintenanceModel> entries,String eventdate) {

        mcontext = context;
        maintenanceList = entries;
        currentdate = eventdate;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is never reused, so each row starts from the layout's default colours. A row
        // that is not past therefore carries no out-of-date styling left over from another entry.
        View listview = inflater.inflate(R.layout.maintenance_item_layout, null);

        ImageView maintenance_icon = (ImageView) listview.findViewById(R.id.maintenance_icon);
        TextView maintenance_title = (TextView) listview.findViewById(R.id.maintenance_title);
        TextView maintenance_description = (TextView) listview.findViewById(R.id.maintenance_description);
        TextView maintenance_time = (TextView) listview.findViewById(R.id.maintenance_time);
        ImageView alarmButton = (ImageView) listview.findViewById(R.id.alarmButton);
        ImageView timer_icon = (ImageView) listview.findViewById(R.id.timer_icon);

        maintenance_title.setText(maintenanceList.get(position).getTitle());
        maintenance_description.setText(maintenanceList.get(position).getDescription());
        // Start and end times are shown exactly as stored. Only the end time is parsed below to
        // decide the styling.
        maintenance_time.setText(maintenanceList.get(position).getStartTime()+" - "+maintenanceList.get(position).getEndTime());


        // The end time must be HH:mm:ss in 24-hour form: "17:30:00" gives "<day> 17:30:00" and
        // parses, while "17:30" fails and takes the catch branch. Locale.ENGLISH keeps parsing
        // independent of the device locale.
        SimpleDateFormat endtime_sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        String dateInString = currentdate+ " "+maintenanceList.get(position).getEndTime();
        Date date = null;
        try {
            date = endtime_sdf.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
            // Without a readable end time the row is shown without the out-of-date style.
            return listview;
        }

        Calendar endtime_calendar = Calendar.getInstance();
        endtime_calendar.setTime(date);

        // The parse and Calendar.getInstance both use the default time zone, so these milliseconds
        // equal date.getTime(). They compare directly with System.currentTimeMillis.
        long endtime_millis = endtime_calendar.getTimeInMillis();

        // Grey out items whose end time has already passed
        if(endtime_millis < System.currentTimeMillis()){
            // Once the end time has passed, the same out-of-date colour tints the title and both
            // small icons, and the main icon and the background switch to their out-of-date
            // resources.
            maintenance_title.setTextColor(mcontext.getResources().getColor(R.color.maintenance_outofdate_color));
            maintenance_icon.setImageResource(R.mipmap.maintenance_outofdate);
            alarmButton.setColorFilter(mcontext.getResources().getColor(R.color.maintenance_outofdate_color));
            timer_icon.setColorFilter(mcontext.getResources().getColor(R.color.maintenance_outofdate_color));
            listview.setBackgroundResource(R.drawable.maintenance_listitem_outofdate_bg);
        }


        return listview;
    }

    @Override
    public int getCount() {

        // A null list and an empty list both yield zero, so the list requests no rows and getView
        // never reads from a missing list.
        return maintenanceList != null && maintenanceList.size() > 0 ? maintenanceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
