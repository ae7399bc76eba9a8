/*
 * Lists VideoModel entries as audio rows with a title, an icon, and play and mute buttons that
 * drive the shared static player AudioActivity.mp. Each entry's isPlaying flag records which row
 * owns playback. Pressing play on another row marks only that entry as playing, then playSong
 * loads its stream and starts it once asynchronous preparation ends. The mute toggle sets the
 * player volume to 0 or 1. AudioActivity must create mp before any button is pressed, and its
 * videoList must match this adapter's list index for index, because playSong looks up the URL
 * there.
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
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

import sa.com.renrelio.AudioActivity;
import sa.com.renrelio.Models.VideoModel;
import sa.com.renrelio.R;

public class AudiosAdapter extends BaseAdapter {
	private Context mcontext;
    ArrayList<VideoModel> VideoList;
    ImageView playicon_img;
	Typeface customarabic_font;
	int lastPosition = -1;
	boolean isStart = false;
	boolean ismute = false;

	public AudiosAdapter(Context context, ArrayList<VideoModel> audiomodel) {
		this.mcontext = context;
		this.VideoList = audiomodel;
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

        // Play and mute buttons are shown only on the selected row; other rows keep the layout's
        // default visibility.
        if(VideoList.get(position).isSelected()){
            playicon_img.setVisibility(View.VISIBLE);
            muteicon_png.setVisibility(View.VISIBLE);
        }
        // A row that is already playing shows the pause image as soon as it is drawn.
        if(VideoList.get(position).isPlaying()){
            playicon_img.setImageResource(R.mipmap.ic_pause);
           isStart = true;
        }
        else{
		isStart = false;
	}

        audio_title.setText(VideoList.get(position).getName());
		String ImageURL=VideoList.get(position).getImageUrl();
		if (ImageURL != null && ImageURL.trim().length() > 0) {
			Picasso.with(mcontext).load(ImageURL).placeholder(R.mipmap.liveaudio_sub_icon).error(R.mipmap.liveaudio_sub_icon).into(micion_img);
		}

		// ismute is an adapter field, not a per-row one, so every row's mute button flips the same
		// flag and the volume of the one player.
		muteicon_png.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(ismute){
					AudioManager amanager = (AudioManager) mcontext
							.getSystemService(Context.AUDIO_SERVICE);
					int volumeLevel = amanager
							.getStreamVolume(AudioManager.STREAM_MUSIC);
					AudioActivity.mp.setVolume(1,1);
					ismute=false;
					muteicon_png.setImageResource(R.mipmap.liveaudio_sound_icon);
				}
				else{
					AudioActivity.mp.setVolume(0,0);
					ismute=true;
					muteicon_png.setImageResource(R.mipmap.liveaudio_mute_icon);
				}
			}
		});
		 playicon_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// On the playing row, the button pauses or resumes the shared player without
				// reloading the stream.
				if(VideoList.get(position).isPlaying()){
					if(AudioActivity.mp.isPlaying()) {
						if(AudioActivity.mp!=null){
							AudioActivity.mp.pause();
							playicon_img.setImageResource(R.mipmap.liveaudio_play_icon);

						}
					} else {

						if(AudioActivity.mp!=null){
							AudioActivity.mp.start();
							VideoList.get(position).setIsPlaying(true);
							playicon_img.setImageResource(R.mipmap.ic_pause);
						}
					}
				}
				else{
					// On any other row, the flags are rewritten so only this position is playing.
					// For example, pressing row 2 of 4 sets entries 0, 1 and 3 to false and entry
					// 2 to true, then loads its stream.
					playicon_img.setImageResource(R.mipmap.ic_pause);
					micion_img.setImageResource(R.mipmap.liveaudio_sub1_icon);
					if (VideoList.size()>0){
						for(int i=0;i<VideoList.size();i++)
						{
							if(position==i){
								VideoList.get(i).setIsPlaying(true);
							}
							else{
								VideoList.get(i).setIsPlaying(false);
							}
					}
					}
				playSong(position);
				isStart = true;
			}

		}});
        return listview;
	}
	@Override
	public int getCount() {
		return VideoList.size();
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
	 * and prepares it asynchronously; onPrepared closes the dialog and starts playback. Any
	 * failure, whether thrown here or reported through onError, shows a toast, closes the dialog
	 * and clears the entry's playing flag.
	 */
	public void playSong(final int songIndex) {
		final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
		try {
			progressDialog.setCancelable(true);
 			String songurl = AudioActivity.videoList.get(songIndex).getStreamUrl();
			System.out.println("Audio url:"+songurl);
			// reset returns the player to idle, so setDataSource is accepted even while a previous
			// stream is loaded or playing.
			AudioActivity.mp.reset();
			AudioActivity.mp.setDataSource(mcontext, Uri.parse(songurl));
			AudioActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
			AudioActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {

					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					mp.start();
				}
			});
			AudioActivity.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(mcontext.getApplicationContext(), "Error occured While playing", Toast.LENGTH_LONG).show();
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
                    VideoList.get(songIndex).setIsPlaying(false);
					// Returning false lets the player go on to call its completion listener after
					// the error.
					return false;
				}
			});
			AudioActivity.mp.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			Toast.makeText(mcontext.getApplicationContext(), "Error occured While playing", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			VideoList.get(songIndex).setIsPlaying(false);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			Toast.makeText(mcontext.getApplicationContext(), "Error occured While playing", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			VideoList.get(songIndex).setIsPlaying(false);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(mcontext.getApplicationContext(), "Error occured While playing", Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
			VideoList.get(songIndex).setIsPlaying(false);
		}
	}
}
