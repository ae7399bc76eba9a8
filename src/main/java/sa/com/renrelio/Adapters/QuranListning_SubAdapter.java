/*
 * Shows lesson audio tracks as list rows and drives one MediaPlayer held statically in
 * Media_Lessons_SubActivity, so all rows share a single player. getView builds each row and
 * attaches mute and play listeners that capture the row's position. A first play tap calls
 * playSong, which resets the shared player, loads the URL and starts it once asynchronous
 * preparation finishes. The fields isStart, lastPosition and ismute are adapter-wide, so they
 * describe the last row loaded and the player's mute state rather than any one row.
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

import sa.com.renrelio.Media_Lessons_SubActivity;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.R;

public class QuranListning_SubAdapter extends BaseAdapter {

    /**
     * Position of the row whose track was last sent to playSong; -1 means none yet, so no row
     * matches on the first tap.
     */
    int lastPosition = -1;
    /**
     * Set when a row asks playSong to load and cleared when loading throws; with lastPosition it
     * decides between loading and pausing or resuming.
     */
    boolean isStart = false;
    /**
     * One mute flag for the shared player, not per row.
     */
    boolean ismute = false;
    private Context mcontext;
    ArrayList<LessonsSongsModel> songsList;
    Typeface customarabic_font;
    ImageView playicon_img;

    public QuranListning_SubAdapter(Context mcontext, ArrayList<LessonsSongsModel> audiomodel) {
        super();
        this.mcontext = mcontext;
        this.songsList = audiomodel;

    }

    @Override
    public int getCount() {
        return songsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row reports a null item and id 0; getView reads row data from songsList by
        // position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = mInflater.inflate(R.layout.audios_item_layout, null);

        TextView audio_title = (TextView) listview.findViewById(R.id.audio_title);
        final ImageView playicon_img = (ImageView) listview.findViewById(R.id.playicon_img);
        final ImageView muteicon_png = (ImageView) listview.findViewById(R.id.muteicon_png);
        final ImageView micion_img = (ImageView) listview.findViewById(R.id.micion_img);
        // Only selected items make the play and mute icons visible here; other rows keep the
        // visibility set in the layout.
        if (songsList.get(position).isSelected()) {
            playicon_img.setVisibility(View.VISIBLE);
            muteicon_png.setVisibility(View.VISIBLE);
        }
        audio_title.setText(songsList.get(position).getTitle());

        muteicon_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MediaPlayer.setVolume scales only this player's output, so muting sets both
                // channels to 0 and unmuting back to 1, leaving the device's music stream volume
                // as it was.
                if (ismute) {

                    AudioManager audioManager = ((AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE));
                    int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    Media_Lessons_SubActivity.mp.setVolume(1, 1);
                    ismute = false;
                    muteicon_png.setImageResource(R.mipmap.liveaudio_sound_icon);
                } else {
                    Media_Lessons_SubActivity.mp.setVolume(0, 0);
                    ismute = true;
                    muteicon_png.setImageResource(R.mipmap.liveaudio_mute_icon);
                }

            }
        });

        playicon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap loads and starts the track. Later taps on the same row only pause
                // or resume the player that is already prepared.
                if(isStart && lastPosition == position){
                    if (Media_Lessons_SubActivity.mp.isPlaying()) {
                        if (Media_Lessons_SubActivity.mp != null) {

                            Media_Lessons_SubActivity.mp.pause();
                            playicon_img.setImageResource(R.mipmap.liveaudio_play_icon);
                        }
                    } else {

                        if (Media_Lessons_SubActivity.mp != null) {
                            Media_Lessons_SubActivity.mp.start();
                            playicon_img.setImageResource(R.mipmap.ic_pause);

                        }
                    }
                }else{
                    // Example: with lastPosition 2, a tap on row 5 lands here, shows the pause
                    // icon on row 5, records 5 and loads row 5's track; a second tap on row 5 then
                    // pauses it.
                    playicon_img.setImageResource(R.mipmap.ic_pause);
                    micion_img.setImageResource(R.mipmap.liveaudio_sub1_icon);
                    isStart=true;
                    lastPosition = position;
                    playSong(position);
                }

            }
        });


        return listview;
    }


    /**
     * Loads the item at songIndex into the shared player and starts it once it is prepared. The
     * URL is read from Media_Lessons_SubActivity.lessonsArray, not songsList, so both lists must
     * use the same indexing.
     */
    public void playSong(int songIndex) {
        // setCancelable lets the user close the dialog with back while the stream prepares;
        // otherwise onPrepared or a catch block closes it.
        final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
        try {
            progressDialog.setCancelable(true);
            String songurls = Media_Lessons_SubActivity.lessonsArray.get(songIndex).getSongUrl();
            System.out.println("Audio url:" + songurls);
            // reset returns the player to its idle state, which setDataSource requires whatever
            // track was loaded before.
            Media_Lessons_SubActivity.mp.reset();
            Media_Lessons_SubActivity.mp.setDataSource(mcontext, Uri.parse(songurls));
            Media_Lessons_SubActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Media_Lessons_SubActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Playback starts only here because prepareAsync returns before the stream is
                    // ready.
                    mp.start();
                }

            });


            Media_Lessons_SubActivity.mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            // A thrown setup failure closes the dialog and clears isStart so the next tap on the
            // row loads again; notifyDataSetChanged makes the list rebuild its rows from freshly
            // inflated views.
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
