/*
 * Lists LessonsSongsModel titles as audio rows with play and mute buttons that drive the shared
 * static player Duas_SubActivity.mp. The adapter fields isStart and lastPosition track which row
 * owns playback: the first press on a row records it and calls playSong, and later presses on that
 * row pause or resume. playSong reads the URL from Duas_SubActivity.lessonsArray at the same
 * index, so that list must be in the same order as songsList. Duas_SubActivity must create mp
 * before any button is pressed.
 */
package sa.com.renrelio.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import sa.com.renrelio.Duas_SubActivity;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.R;

public class Duas_SubAdapter extends BaseAdapter {
	private Context mcontext;
    ArrayList<LessonsSongsModel> songsList;
    ImageView playicon_img;
	Typeface customarabic_font;
	int lastPosition = -1;
	boolean isStart = false;
	/**
	 * A single mute flag is shared by every row, since there is only one player.
	 */
	boolean ismute = false;

	public Duas_SubAdapter(Context context, ArrayList<LessonsSongsModel> audiomodel) {
		this.mcontext = context;
		this.songsList = audiomodel;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View listview = inflater.inflate(
				R.layout.audios_item_layout, null);

        TextView audio_title=(TextView)listview.findViewById(R.id.audio_title);
        ImageView playicon_img=(ImageView)listview.findViewById(R.id.playicon_img);
        ImageView muteicon_png=(ImageView)listview.findViewById(R.id.muteicon_png);
		ImageView micion_img=(ImageView)listview.findViewById(R.id.micion_img);

        // Only selected rows show the play and mute buttons. Each row is inflated fresh, so the
        // other rows keep the layout's default.
        if(songsList.get(position).isSelected()){
            playicon_img.setVisibility(View.VISIBLE);
            muteicon_png.setVisibility(View.VISIBLE);
        }

        audio_title.setText(songsList.get(position).getTitle());

		muteicon_png.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These volumes are relative to the player: 0 silences it and 1 restores its full
				// level, whatever the system stream volume is.
				if(ismute){
					AudioManager amanager = (AudioManager) mcontext
							.getSystemService(Context.AUDIO_SERVICE);
					int volumeLevel = amanager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					Duas_SubActivity.mp.setVolume(1,1);
					ismute=false;
					muteicon_png.setImageResource(R.mipmap.liveaudio_sound_icon);
				}
				else{
					Duas_SubActivity.mp.setVolume(0,0);
					ismute=true;
					muteicon_png.setImageResource(R.mipmap.liveaudio_mute_icon);
				}
			}
		});
		 playicon_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Once a track has been started here, the play button of its row pauses or resumes
                // the current track; another row's button loads its own entry.
                if(isStart && lastPosition == position){
                    if(Duas_SubActivity.mp.isPlaying()) {
                        if(Duas_SubActivity.mp!=null){
                            Duas_SubActivity.mp.pause();
					playicon_img.setImageResource(R.mipmap.liveaudio_play_icon);
				}
			} else  {
                        if(Duas_SubActivity.mp!=null){
                            Duas_SubActivity.mp.start();
					playicon_img.setImageResource(R.mipmap.ic_pause);
                        }
                    }
                }

				else{
					// For example, with row 1 playing, pressing row 3 sets lastPosition to 3 and
					// replaces the stream, and pressing row 1 afterwards loads it again instead of
					// resuming.
					playicon_img.setImageResource(R.mipmap.ic_pause);
					micion_img.setImageResource(R.mipmap.liveaudio_sub1_icon);
					isStart = true;
					lastPosition = position;
					playSong(position);
				}

			}});
        return listview;
	}

	@Override
	public int getCount() {
		return songsList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Shows a cancelable loading dialog, resets the shared player, points it at the entry's URL
	 * and prepares it asynchronously; onPrepared closes the dialog and starts playback. A failure
	 * thrown here closes the dialog, clears isStart so the next press reloads, and calls
	 * notifyDataSetChanged so the rows are redrawn.
	 */
	public void playSong(int songIndex) {
		final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
		try {
			progressDialog.setCancelable(true);
			String songurls = Duas_SubActivity.lessonsArray.get(songIndex).getSongUrl();
            System.out.println("Audio url:"+songurls);
		    Duas_SubActivity.mp.reset();
		    Duas_SubActivity.mp.setDataSource(mcontext, Uri.parse(songurls));
		    Duas_SubActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    Duas_SubActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					mp.start();
				}
			});
		    Duas_SubActivity.mp.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			isStart = false;
			notifyDataSetChanged();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			isStart = false;
			notifyDataSetChanged();
		} catch (IOException e) {
			e.printStackTrace();
			progressDialog.dismiss();
			isStart = false;
			notifyDataSetChanged();
		}
	}
}
