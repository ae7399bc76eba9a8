/*
 * Supplies colour swatches for a grid. Each cell is a message_colors_item view whose button
 * background is filled with one of the colour resources listed in the array, in array order.
 * getCount is the array length, so the positions the grid asks for stay within the array. getView
 * turns the resource id at that position into a colour through the context's resources and paints
 * it onto a per-cell copy of the button background. Unlike the list adapters beside it, this
 * adapter reuses convertView when the grid offers one.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import sa.com.renrelio.R;

public class Message_Detils_Colorsadapter extends BaseAdapter {
    private Context mContext;

    /**
     * These are resource ids, not colour values; getView resolves each one with getColor. There
     * are eighty entries, and position n shows messages_color(n+1): position 0 shows
     * messages_color1 and position 79 shows messages_color80. Inserting or removing an entry
     * changes getCount and shifts every later cell.
     */
    int[] colors = {
            R.color.messages_color1,
            R.color.messages_color2,
            R.color.messages_color3,
            R.color.messages_color4,
            R.color.messages_color5,
            R.color.messages_color6,
            R.color.messages_color7,
            R.color.messages_color8,
            R.color.messages_color9,
            R.color.messages_color10,
            R.color.messages_color11,
            R.color.messages_color12,
            R.color.messages_color13,
            R.color.messages_color14,
            R.color.messages_color15,
            R.color.messages_color16,
            R.color.messages_color17,
            R.color.messages_color18,
            R.color.messages_color19,
            R.color.messages_color20,
            R.color.messages_color21,
            R.color.messages_color22,
            R.color.messages_color23,
            R.color.messages_color24,
            R.color.messages_color25,
            R.color.messages_color26,
            R.color.messages_color27,
            R.color.messages_color28,
            R.color.messages_color29,
            R.color.messages_color30,
            R.color.messages_color31,
            R.color.messages_color32,
            R.color.messages_color33,
            R.color.messages_color34,
            R.color.messages_color35,
            R.color.messages_color36,
            R.color.messages_color37,
            R.color.messages_color38,
            R.color.messages_color39,
            R.color.messages_color40,
            R.color.messages_color41,
            R.color.messages_color42,
            R.color.messages_color43,
            R.color.messages_color44,
            R.color.messages_color45,
            R.color.messages_color46,
            R.color.messages_color47,
            R.color.messages_color48,
            R.color.messages_color49,
            R.color.messages_color50,
            R.color.messages_color51,
            R.color.messages_color52,
            R.color.messages_color53,
            R.color.messages_color54,
            R.color.messages_color55,
            R.color.messages_color56,
            R.color.messages_color57,
            R.color.messages_color58,
            R.color.messages_color59,
            R.color.messages_color60,
            R.color.messages_color61,
            R.color.messages_color62,
            R.color.messages_color63,
            R.color.messages_color64,
            R.color.messages_color65,
            R.color.messages_color66,
            R.color.messages_color67,
            R.color.messages_color68,
            R.color.messages_color69,
            R.color.messages_color70,
            R.color.messages_color71,
            R.color.messages_color72,
            R.color.messages_color73,
            R.color.messages_color74,
            R.color.messages_color75,
            R.color.messages_color76,
            R.color.messages_color77,
            R.color.messages_color78,
            R.color.messages_color79,
            R.color.messages_color80
    };

    // Constructor
    public Message_Detils_Colorsadapter(Context c){
        // The context is used both to inflate cells and to resolve colours, so it must be able to
        // reach the app's layouts and colour resources.
        mContext = c;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // Inflates a colour swatch tinted with the colour at this position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View grid;

        // The colour is applied to a new cell and to a recycled convertView alike.
        if (convertView == null) {

            grid = new View(mContext);
            // Inflating with a null parent means the root's layout_ attributes are not applied, so
            // the grid gives the cell its own layout parameters.
            grid = inflater.inflate(R.layout.message_colors_item, null);
        }
        else
        {
            // A recycled cell already holds its own mutated background, so setColor below simply
            // overwrites the colour it showed before.
            grid = convertView;
        }

        TextView colors_btn = (TextView)grid.findViewById(R.id.colors_button);
        // The cast needs the colors_button background in message_colors_item to be a shape
        // drawable, that is a GradientDrawable. Any other drawable throws ClassCastException
        // here. mutate() keeps the fill to this cell, not shared by every swatch of the resource.
        final GradientDrawable drawable = (GradientDrawable) colors_btn.getBackground().mutate();
        // getColor(int) resolves the id without a theme, so theme-dependent colour values are not
        // applied.
        drawable.setColor(mContext.getResources().getColor(colors[position]));
        return grid;
    }
}
