/*
 * Feeds a grid of 30 calendar-style cells. Each cell is labelled with its position as a day number
 * and with a weekday name that cycles every seven cells, starting from Sunday. The cells carry no
 * data model: getItem is null and every id is 0, so the position alone decides what a cell shows.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sa.com.renrelio.R;

public class Maintanance_adapter extends BaseAdapter {
    private Context mContext;
    /**
     * Indexed by position modulo 7, so position 0 is Sunday, 6 is Saturday and 7 returns to
     * Sunday.
     */
    String[] weeks ={"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};

    /**
     * Keeps only the context, which getView uses to obtain the layout inflater.
     */
    public Maintanance_adapter(Context c){
        mContext = c;
    }

    public int getCount() {
        // Fixed count: positions run from 0 to 29, so the first cell is labelled 0 and the last
        // 29.
        return 30;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses convertView when the grid offers one and inflates the cell layout only otherwise,
        // so recycled cells keep their old views until rebound below.
        if (convertView == null) {

            grid = new View(mContext);

            grid = inflater.inflate(R.layout.maintanance_calender_item, null);

        } else {
            grid = convertView;
        }
        // Bind the day number and weekday for every position, including recycled views
        TextView colors_btn=(TextView)grid.findViewById(R.id.colors_button);
        TextView weeks_tv=(TextView)grid.findViewById(R.id.weeks_tv);
        colors_btn.setText(""+position);
        // Example: position 10 gives 10 % 7 = 3, so the cell shows 10 and Wednesday; position 29
        // gives 1, so it shows Monday.
        weeks_tv.setText(""+weeks[position % 7]);
        return grid;
    }
    /**
     * Eighty color resource ids in order, so index i holds messages_color(i + 1), from
     * messages_color1 at index 0 to messages_color80 at index 79.
     */
    int[] colors = { R.color.messages_color1, R.color.messages_color2, R.color.messages_color3, R.color.messages_color4, R.color.messages_color5,
            R.color.messages_color6, R.color.messages_color7, R.color.messages_color8, R.color.messages_color9, R.color.messages_color10, R.color.messages_color11,
            R.color.messages_color12, R.color.messages_color13, R.color.messages_color14, R.color.messages_color15, R.color.messages_color16,
            R.color.messages_color17, R.color.messages_color18, R.color.messages_color19, R.color.messages_color20, R.color.messages_color21,
            R.color.messages_color22, R.color.messages_color23, R.color.messages_color24, R.color.messages_color25, R.color.messages_color26,
            R.color.messages_color27, R.color.messages_color28, R.color.messages_color29, R.color.messages_color30, R.color.messages_color31,
            R.color.messages_color32, R.color.messages_color33, R.color.messages_color34, R.color.messages_color35, R.color.messages_color36,
            R.color.messages_color37, R.color.messages_color38, R.color.messages_color39, R.color.messages_color40, R.color.messages_color41,
            R.color.messages_color42,R.color.messages_color43,R.color.messages_color44,R.color.messages_color45,R.color.messages_color46,
            R.color.messages_color47,R.color.messages_color48,R.color.messages_color49,R.color.messages_color50,R.color.messages_color51,
            R.color.messages_color52,R.color.messages_color53,R.color.messages_color54,R.color.messages_color55,R.color.messages_color56,
            R.color.messages_color57,R.color.messages_color58,R.color.messages_color59,R.color.messages_color60,R.color.messages_color61,
            R.color.messages_color62,R.color.messages_color63,R.color.messages_color64,R.color.messages_color65,R.color.messages_color66,
            R.color.messages_color67,R.color.messages_color68,R.color.messages_color69,R.color.messages_color70,R.color.messages_color71,
            R.color.messages_color72,R.color.messages_color73,R.color.messages_color74,R.color.messages_color75,R.color.messages_color76,
            R.color.messages_color77,R.color.messages_color78,R.color.messages_color79,R.color.messages_color80};


}
