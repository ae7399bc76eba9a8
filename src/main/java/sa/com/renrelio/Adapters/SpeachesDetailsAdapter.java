/*
 * Lists speech entries with title, date and id, each with buttons to open its PDF and to play,
 * pause, stop or mute its audio through the static MediaPlayer in SpeachesDetailsActivity. A first
 * play tap on a row calls playSong, which resets the shared player, loads that entry's audio URL
 * and starts playback once asynchronous preparation ends; later taps on the same row pause or
 * resume. isStart, lastPosition and ismute are shared by all rows, and the stop button clears
 * isStart so the next play tap reloads the track. Load errors, thrown or reported by the player,
 * close the loading dialog, clear isStart and rebuild the list.
 */
package sa.com.renrelio.Adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import sa.com.renrelio.Models.SpeachesModel;
import sa.com.renrelio.R;
import sa.com.renrelio.SpeachesDetailsActivity;

public class SpeachesDetailsAdapter extends BaseAdapter {

    /**
     * Row whose track was last sent to playSong; starting at -1 means no row matches before the
     * first load.
     */
    int lastPosition = -1;
    /**
     * True from a row's play tap until stop, a thrown setup exception or a player error clears it.
     */
    boolean isStart = false;
    /**
     * One mute flag for the shared player, whichever row set it.
     */
    boolean ismute = false;
    private Context mcontext;
    ArrayList<SpeachesModel> speachesList;
    Typeface customarabic_font;

    public SpeachesDetailsAdapter(Context mcontext, ArrayList<SpeachesModel> speaches) {
        super();
        this.mcontext = mcontext;
        this.speachesList = speaches;

    }

    @Override
    public int getCount() {
        return speachesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Items come back as null with id 0; rows read speachesList by position instead.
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
        View listview = mInflater.inflate(R.layout.speaches_details_item_layout, null);

        TextView supplication_title_ar = (TextView) listview.findViewById(R.id.supplication_title_ar);
        TextView supplication_title = (TextView) listview.findViewById(R.id.supplication_title);
        TextView serialnumber_tv = (TextView) listview.findViewById(R.id.serialnumber_tv);

        ImageView pdf_img = (ImageView) listview.findViewById(R.id.pdf_img);
        final ImageView spplication_play_img = (ImageView) listview.findViewById(R.id.spplication_play_img);

        final ImageView spplication_volume_img = (ImageView) listview.findViewById(R.id.spplication_volume_img);
        final ImageView spplication_stop_img = (ImageView) listview.findViewById(R.id.spplication_stop_img);


        // Prefixing an empty string makes each call pass a String, so setText shows the value's
        // text form, and "null" for a missing value.
        supplication_title_ar.setText("" + speachesList.get(position).getTitle());
        supplication_title.setText("" + speachesList.get(position).getDate());
        serialnumber_tv.setText("" + speachesList.get(position).getId());

        pdf_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry's PDF URL with ACTION_VIEW, leaving it to whichever installed
                // app handles that URI.
                String link = speachesList.get(position).getPdfFileURL();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                mcontext.startActivity(intent);
            }
        });

        spplication_stop_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stop leaves the player in its stopped state, from which start cannot resume;
                // clearing isStart routes the next play tap through playSong, whose reset makes
                // the player loadable again.
                if (SpeachesDetailsActivity.mp != null) {

                    SpeachesDetailsActivity.mp.stop();
                    isStart = false;
                    spplication_play_img.setImageResource(R.mipmap.khubah_play_icon);
                }
            }
        });
        spplication_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStart is adapter-wide. Once a row has started playback, its play taps pause or
                // resume the loaded track until stop is pressed; another row's tap loads its own.
                if (isStart && lastPosition == position) {
                    if (SpeachesDetailsActivity.mp.isPlaying()) {
                        if (SpeachesDetailsActivity.mp != null) {

                            SpeachesDetailsActivity.mp.pause();
                            spplication_play_img.setImageResource(R.mipmap.khubah_play_icon);

                        }
                    } else {

                        if (SpeachesDetailsActivity.mp != null) {
                            SpeachesDetailsActivity.mp.start();
                            spplication_play_img.setImageResource(R.mipmap.khubah_pauseplay_icon);

                        }
                    }
                } else {
                    // Example: after stop on row 3, isStart is false, so tapping row 3 again lands
                    // here and reloads row 3's audio rather than calling start on the stopped
                    // player.
                    spplication_play_img.setImageResource(R.mipmap.khubah_pauseplay_icon);
                    isStart = true;
                    lastPosition = position;
                    playSong(position);

                }


            }
        });


        spplication_volume_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setVolume changes only this player's output: 0 on both channels mutes, 1
                // restores full player volume, and the device's music stream volume is left as it
                // was.
                if (ismute) {

                    AudioManager audioManager = ((AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE));
                    int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    SpeachesDetailsActivity.mp.setVolume(1, 1);
                    ismute = false;
                    spplication_volume_img.setImageResource(R.mipmap.khubah_audio_icon);
                } else {
                    SpeachesDetailsActivity.mp.setVolume(0, 0);
                    ismute = true;
                    spplication_volume_img.setImageResource(R.mipmap.speaches_mute);
                }

            }
        });


        return listview;
    }

    public void playSong(int songIndex) {

        // The URL comes from this adapter's own speachesList at the tapped row's index.
        String path = speachesList.get(songIndex).getAudioURL();
        // Closed by onPrepared, by onError or by a catch block below, whichever happens first.
        final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
        try {
            // reset returns the shared player to idle from any state, which setDataSource
            // requires.
            SpeachesDetailsActivity.mp.reset();
            SpeachesDetailsActivity.mp.setDataSource(mcontext, Uri.parse(path));
            SpeachesDetailsActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            SpeachesDetailsActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Playback starts only here because prepareAsync returns before the stream is
                    // ready.
                    mp.start();
                }

            });


            // Errors during asynchronous preparation never reach the catch blocks, so this
            // listener undoes the same state they do: dialog closed, isStart cleared, rows
            // rebuilt.
            SpeachesDetailsActivity.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    isStart = false;
                    notifyDataSetChanged();
                    // Returning false marks the error as unhandled, so the player goes on to call
                    // its completion listener if one is set.
                    return false;
                }
            });
            SpeachesDetailsActivity.mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            // Thrown setup failures close the dialog and clear isStart so the next tap on the row
            // loads again; notifyDataSetChanged rebuilds every row from freshly inflated views.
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
