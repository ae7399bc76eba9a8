/*
 * Binds AudioRecordingModel entries to rows showing feed name, sheikh name and sura name, and
 * swaps a row's icon for a live visualizer while that entry is selected. The isfrom value given at
 * construction picks which host's static playback state drives the visualizer: 1 means
 * AudioRecordingsActivity, and any other value means AudioRecordingsMadinaFragment. getView reads
 * each host's static currentplayingid and mVisualizer and calls its setupVisualizerFxAndUI, so the
 * host must set these up before rows are drawn.
 */
package sa.com.renrelio.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sa.com.renrelio.AudioRecordingsActivity;
import sa.com.renrelio.AudioRecordingsMadinaFragment;
import sa.com.renrelio.Models.AudioRecordingModel;
import sa.com.renrelio.R;
import sa.com.renrelio.Utils.VisualizerView;

public class AudioRecordingAdapter extends BaseAdapter {
	private Context mcontext;
	ArrayList<AudioRecordingModel>audioList;
	ImageView playicon_img;
	Typeface customarabic_font;
	int lastPosition = -1;
	boolean isStart = false;
	boolean ismute = false;
	int isfrom;
	public AudioRecordingAdapter(Context context, ArrayList<AudioRecordingModel> audiomodel, int isfrom) {
		this.mcontext = context;
		this.audioList = audiomodel;
		this.isfrom=isfrom;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows are recycled, so both branches below set the visibility of the icon and of the
		// visualizer, clearing whatever the previous row left.
		View listview = convertView;
		if(convertView==null){
		 listview = inflater.inflate(R.layout.audiorecording_item_layout, null);
		}

       ImageView audiorecording_icon=(ImageView) listview.findViewById(R.id.audiorecording_icon);
        TextView prayertype_tv=(TextView)listview.findViewById(R.id.prayertype_tv);
        TextView authorname_tv=(TextView)listview.findViewById(R.id.authorname_tv);
        TextView date_tv=(TextView)listview.findViewById(R.id.date_tv);
		VisualizerView mVisualizerView = (VisualizerView)listview.findViewById(R.id.myvisualizerview);
        prayertype_tv.setText(audioList.get(position).getFeedName());
        authorname_tv.setText(audioList.get(position).getSheikhName());
        // date_tv is filled with the sura name.
        date_tv.setText(audioList.get(position).getSuraName());
		isStart=false;
		if(audioList.get(position).isSelected()){
			mVisualizerView.setVisibility(View.VISIBLE);
			audiorecording_icon.setVisibility(View.GONE);
			if(isfrom==1){
				// The visualizer is connected only while the host's currentplayingid is 0. With
				// any other value the view is made visible but not attached here.
				if(AudioRecordingsActivity.currentplayingid ==0){
					AudioRecordingsActivity.setupVisualizerFxAndUI(mVisualizerView);
					if (AudioRecordingsActivity.mVisualizer != null)
						AudioRecordingsActivity.mVisualizer.setEnabled(true);
				}
			}
			else{
				if(AudioRecordingsMadinaFragment.currentplayingid ==0){
					AudioRecordingsMadinaFragment.setupVisualizerFxAndUI(mVisualizerView);
					if (AudioRecordingsMadinaFragment.mVisualizer != null)
						AudioRecordingsMadinaFragment.mVisualizer.setEnabled(true);
				}
			}


		}
		else{
			audiorecording_icon.setVisibility(View.VISIBLE);
			mVisualizerView.setVisibility(View.GONE);
		}

        return listview;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the widget shows no rows instead of failing.
		return audioList!=null && audioList.size()>0 ? audioList.size():0;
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
