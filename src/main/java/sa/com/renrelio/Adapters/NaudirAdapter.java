/*
 * Shows one row per NuadirModel, with a title, a play button and a mute button, and drives the
 * shared MediaPlayer in NuadirsActivity.mp. The first tap on a row's play button calls playSong,
 * which resets that player, points it at the row's audio URL and prepares it asynchronously behind
 * a progress dialog. Later taps pause or resume the player. The mute button toggles the same
 * player's volume between 0 and 1. The isStart and ismute flags live on the adapter, so every row
 * shares them.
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

import sa.com.renrelio.Models.NuadirModel;
import sa.com.renrelio.NuadirsActivity;
import sa.com.renrelio.R;

public class NaudirAdapter extends BaseAdapter {

    private Context mcontext;
    int lastPosition = -1;
    /**
     * getView and playSong use NuadirsActivity.mp, not this field.
     */
    public static MediaPlayer mp;
    ArrayList<NuadirModel> naudirList;
    Typeface customarabic_font;
    ImageView playicon_img;
    boolean isStart = false;
    boolean ismute = false;
    public NaudirAdapter(Context context, ArrayList<NuadirModel> audiomodel) {
        mcontext = context;
        this.naudirList = audiomodel;

    }

    @Override
    public int getCount() {
        return naudirList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listview;
        listview = inflater.inflate(R.layout.audios_item_layout, null);

        TextView audio_title = (TextView) listview.findViewById(R.id.audio_title);
        final ImageView playicon_img = (ImageView) listview.findViewById(R.id.playicon_img);
        final ImageView muteicon_png = (ImageView) listview.findViewById(R.id.muteicon_png);
        final ImageView micion_img = (ImageView) listview.findViewById(R.id.micion_img);

        // Play and mute icons are made visible only for selected entries. Other rows keep the
        // visibility set in audios_item_layout.
        if (naudirList.get(position).isSelected()){
            playicon_img.setVisibility(View.VISIBLE);
            muteicon_png.setVisibility(View.VISIBLE);
        }



        audio_title.setText(naudirList.get(position).getTitle());

        // Cleared on every getView call. After any row is rebuilt, the next play tap goes through
        // the playSong branch again and restarts loading.
        isStart = false;

        muteicon_png.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ismute flips on each tap. Unmuting sets volume 1.0f on both channels and shows
                // the sound icon; muting sets 0.0f and shows the mute icon. NuadirsActivity.mp
                // must be set before a tap.
                if (ismute) {
                    AudioManager amanager = (AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE);
                    amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    NuadirsActivity.mp.setVolume(1.0f, 1.0f);
                    ismute = false;
                    muteicon_png.setImageResource(R.mipmap.liveaudio_sound_icon);
                } else {
                    NuadirsActivity.mp.setVolume(0.0f, 0.0f);
                    ismute = true;
                    muteicon_png.setImageResource(R.mipmap.liveaudio_mute_icon);
                }
            }
        });

        playicon_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With isStart set, a tap toggles pause and resume on the shared player and swaps
                // the icon. Without it, the tap shows the pause icon and the active mic icon, then
                // starts loading through playSong.
                if (isStart){
                    if (NuadirsActivity.mp.isPlaying()) {
                        if (NuadirsActivity.mp != null) {
                            NuadirsActivity.mp.pause();
                            playicon_img.setImageResource(R.mipmap.liveaudio_play_icon);
                        }
                    } else {
                        if (NuadirsActivity.mp != null) {
                            NuadirsActivity.mp.start();
                            playicon_img.setImageResource(R.mipmap.ic_pause);
                        }
                    }

                }else {
                    playicon_img.setImageResource(R.mipmap.ic_pause);
                    micion_img.setImageResource(R.mipmap.liveaudio_sub1_icon);
                    playSong(position);
                    isStart = true;
                }



            }
        });

        return listview;
    }


    /**
     * songIndex must be a valid index into naudirList. reset puts the player back in its idle
     * state, which setDataSource requires. prepareAsync returns at once, and the listener starts
     * playback once the source is ready.
     */
    public void playSong(int songIndex) {
        // Play song
        try {

             // The dialog is cancelable, and only onPrepared dismisses it. If one of the caught
             // exceptions occurs, the dialog stays up until the user cancels it.
             final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
            progressDialog.setCancelable(true);
            String songurls = naudirList.get(songIndex).getAudioURL();

            System.out.println("Audio url:" + songurls);
            NuadirsActivity.mp.reset();
            NuadirsActivity.mp.setDataSource(mcontext, Uri.parse(songurls));
            NuadirsActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            NuadirsActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    mp.start();

                }
            });
            NuadirsActivity.mp.prepareAsync();


        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
