/*
 * Lists lesson audio tracks and drives the single shared MediaPlayer DuroosDetailsActivity.mp from
 * the play and mute icons in each row. getView sets the title and shows the controls only for
 * selected entries. Its click handlers read and write the adapter-wide fields isStart,
 * lastPosition and ismute, which every row shares. A first tap, or a tap on another row, calls
 * playSong. playSong resets the player, loads the URL from DuroosDetailsActivity.lessonsList and
 * starts playback once asynchronous preparation ends. Further taps on the same row pause or
 * resume. DuroosDetailsActivity must create mp before any icon is tapped.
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

import sa.com.renrelio.DuroosDetailsActivity;
import sa.com.renrelio.Models.LessonsSongsModel;
import sa.com.renrelio.R;

public class Media_Lessons_SubAdapter extends BaseAdapter {

    private Context mcontext;
    ArrayList<LessonsSongsModel> songsList;
    Typeface customarabic_font;
    /**
     * Position last sent to playSong. Its starting value of -1 matches no row, so the first tap
     * always loads a track.
     */
    int lastPosition = -1;
    ImageView playicon_img;
    /**
     * True after a play request and reset to false when playSong fails. Combined with lastPosition
     * it chooses between loading a track and toggling pause.
     */
    boolean isStart = false;
    /**
     * A single mute flag for all rows, so a mute from one row is undone by the next mute-icon tap
     * on any row.
     */
    boolean ismute = false;

    public Media_Lessons_SubAdapter(Context context, ArrayList<LessonsSongsModel> songs) {

        mcontext = context;
        songsList = songs;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview = inflater.inflate(R.layout.audios_item_layout, null);

        TextView audio_title = (TextView) listview.findViewById(R.id.audio_title);
        final ImageView playicon_img = (ImageView) listview.findViewById(R.id.playicon_img);
        final ImageView muteicon_png = (ImageView) listview.findViewById(R.id.muteicon_png);
        final ImageView micion_img = (ImageView) listview.findViewById(R.id.micion_img);

        // Unselected rows keep the layout's default icon visibility. Because each row is inflated
        // anew, nothing is inherited from earlier rows.
        if(songsList.get(position).isSelected()){

            playicon_img.setVisibility(View.VISIBLE);
            muteicon_png.setVisibility(View.VISIBLE);
        }

        audio_title.setText(songsList.get(position).getTitle());

        muteicon_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(ismute){
                    AudioManager audioManager = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Full gain on both channels of the player. The device's music stream volume
                    // is not altered.
                    DuroosDetailsActivity.mp.setVolume(1, 1);

                    ismute=false;

                    muteicon_png.setImageResource(R.mipmap.liveaudio_sound_icon);
                }
                else {
                    // Zero gain mutes the player without pausing it, so the playback position
                    // keeps moving.
                    DuroosDetailsActivity.mp.setVolume(0, 0);
                    ismute=true;
                    muteicon_png.setImageResource(R.mipmap.liveaudio_mute_icon);
                }
            }
        });


        playicon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once started, taps on the same row pause or resume the loaded source instead of
                // reloading it.
                if(isStart && lastPosition == position){

                    if(DuroosDetailsActivity.mp.isPlaying()){

                        if(DuroosDetailsActivity.mp != null){
                            DuroosDetailsActivity.mp.pause();

                            playicon_img.setImageResource(R.mipmap.liveaudio_play_icon);
                        }

                    } else {

                        if (DuroosDetailsActivity.mp != null) {

                            DuroosDetailsActivity.mp.start();

                            playicon_img.setImageResource(R.mipmap.ic_pause);
                        }
                    }

                }
                else {

                    // The row switches to the pause icon before the track is prepared, so it
                    // appears to be playing during loading. Other rows' icons stay as they were.
                    playicon_img.setImageResource(R.mipmap.ic_pause);
                    micion_img.setImageResource(R.mipmap.liveaudio_sub1_icon);
                    isStart = true;
                    lastPosition = position;
                    // position indexes DuroosDetailsActivity.lessonsList, not songsList, so both
                    // lists must hold the same items in the same order.
                    playSong(position);
                }
            }
        });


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

    public void playSong(int songIndex) {

        // The dialog is cancelable, so loading can go on after the user closes it. onPrepared
        // dismisses it only if it is still showing.
        final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
        try{

            progressDialog.setCancelable(true);

            String songurls = DuroosDetailsActivity.lessonsList.get(songIndex).getSongUrl();

            System.out.println("Audio url:" +songurls);

            // reset() puts the player back into the idle state needed by setDataSource, which
            // stops any earlier track. Switching rows therefore never plays two tracks.
            DuroosDetailsActivity.mp.reset();
            DuroosDetailsActivity.mp.setDataSource(mcontext, Uri.parse(songurls));
            DuroosDetailsActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Each call installs a new listener, so only the most recent request's dialog is
            // closed on preparation.
            DuroosDetailsActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    mp.start();
                }
            });
            // prepareAsync does not block, and playback starts in onPrepared. Preparation errors
            // arrive through the player's error listener, not through these catches.
            DuroosDetailsActivity.mp.prepareAsync();

        }catch(IllegalArgumentException e){
            e.printStackTrace();
            progressDialog.dismiss();
            isStart = false;
            notifyDataSetChanged();
        }catch(IllegalStateException e){
            e.printStackTrace();
            progressDialog.dismiss();
            isStart = false;
            notifyDataSetChanged();
        }catch(IOException e){
            e.printStackTrace();
            progressDialog.dismiss();
            isStart = false;
            notifyDataSetChanged();
        }
    }
}
