/*
 * Lists lesson groups, one title per row taken from getLessonsTitle, using the same
 * media_item_layout row that MediaAdapter uses for plain strings. The constructor keeps the
 * caller's list. getCount reads its size directly, so the list must not be null.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.Models.LessonsModel;
import sa.com.renrelio.R;

public class Media_Lessons_Adapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<LessonsModel> LessonsList;
    Typeface customarabic_font;
    int lastPosition = -1;

    public Media_Lessons_Adapter(Context context, ArrayList<LessonsModel> lessons) {

        mcontext = context;
        LessonsList = lessons;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row.
        View listview = inflater.inflate(R.layout.media_item_layout, null);

        TextView media_title = (TextView) listview.findViewById(R.id.media_title);
        media_title.setText(LessonsList.get(position).getLessonsTitle());

        return listview;
    }

    @Override
    public int getCount() {

        return LessonsList.size();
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
