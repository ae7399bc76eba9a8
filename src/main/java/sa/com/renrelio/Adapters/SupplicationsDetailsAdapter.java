/*
 * Lists supplications with an Arabic title, justified content text, a share button and audio
 * controls played through the static MediaPlayer in SupplicationDetailsActivity. playSong resets
 * that shared player, loads the row's stream URL and starts it once asynchronous preparation
 * completes; a second tap on the same row pauses or resumes. isStart, lastPosition and ismute are
 * adapter-wide. Failures, thrown or reported by the player, clear isStart and rebuild the list, so
 * the next tap reloads.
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

import sa.com.renrelio.Models.SupplicationsModel;
import sa.com.renrelio.R;
import sa.com.renrelio.SupplicationDetailsActivity;
import sa.com.renrelio.Utils.JustifiedTextView;

public class SupplicationsDetailsAdapter extends BaseAdapter {

    /**
     * Row whose stream was last sent to playSong; -1 before any load so no row matches the first
     * tap.
     */
    int lastPosition = -1;
    /**
     * True from a row's first play tap until setup throws or the player reports an error.
     */
    boolean isStart = false;
    /**
     * One mute flag for the shared player, whichever row set it.
     */
    boolean ismute = false;
    private Context mcontext;
    ArrayList<SupplicationsModel> supplicationsList;
    Typeface customarabic_font;

    public SupplicationsDetailsAdapter(Context mcontext, ArrayList<SupplicationsModel> supplications) {
        super();
        this.mcontext = mcontext;
        this.supplicationsList = supplications;
        // The font is read from assets once here and reused for every row's content view.
        customarabic_font = Typeface.createFromAsset(mcontext.getAssets(), "segoe-ui-semibold.ttf");
    }

    @Override
    public int getCount() {
        return supplicationsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Every row reports a null item and id 0; getView reads supplicationsList by position
        // instead.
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
        View listview = mInflater.inflate(R.layout.supplications_details_item_layout, null);

        TextView supplication_title_ar = (TextView) listview.findViewById(R.id.supplication_title_ar);
        TextView supplication_title_en = (TextView) listview.findViewById(R.id.supplication_title_en);
        JustifiedTextView supplication_title = (JustifiedTextView)
                listview.findViewById(R.id.supplication_title);

        ImageView spplication_share_img = (ImageView) listview.findViewById(R.id.spplication_share_img);
        final ImageView spplication_play_img = (ImageView) listview.findViewById(R.id.spplication_play_img);

        final ImageView spplication_volume_img = (ImageView) listview.findViewById(R.id.spplication_volume_img);


        // Prefixing an empty string passes a String, so a missing title shows as "null".
        supplication_title_ar.setText("" + supplicationsList.get(position).getTitle());
        supplication_title.setText("" + supplicationsList.get(position).getContentText(), true);
        supplication_title.setTypeface(customarabic_font);


        spplication_share_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares a fixed app text, not the row's content; FLAG_ACTIVITY_NEW_TASK lets
                // startActivity work when mcontext is not an Activity.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Renrelio Android App");
                sendIntent.setType("text/plain");
                mcontext.startActivity(sendIntent);
            }
        });

        spplication_play_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStart is adapter-wide. After a row's first play, that row's play taps only
                // pause or resume the loaded track; another row's tap loads its own track.
                if (isStart && lastPosition == position) {
                    if (SupplicationDetailsActivity.mp.isPlaying()) {
                        if (SupplicationDetailsActivity.mp != null) {

                            SupplicationDetailsActivity.mp.pause();
                             spplication_play_img.setImageResource(R.mipmap.ic_play_white);
                        }
                    } else {

                        if (SupplicationDetailsActivity.mp != null) {
                            SupplicationDetailsActivity.mp.start();
                            spplication_play_img.setImageResource(R.mipmap.supplicaions_pause);

                        }
                    }
                } else {
                    // Example: with lastPosition 1, a tap on row 4 shows the pause icon, records 4
                    // and loads row 4's stream; a later tap on row 4 pauses it.
                    spplication_play_img.setImageResource(R.mipmap.supplicaions_pause);
                    isStart = true;
                    lastPosition = position;
                    playSong(position);

                }

            }
        });


        spplication_volume_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setVolume scales only this player: 0 on both channels mutes, 1 restores full
                // player volume, and the device's stream volume is left as it was.
                if (ismute) {

                    AudioManager audioManager = ((AudioManager) mcontext.getSystemService(Context.AUDIO_SERVICE));
                    int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

                    SupplicationDetailsActivity.mp.setVolume(1, 1);
                    ismute = false;
                    spplication_volume_img.setImageResource(R.mipmap.ic_volume);
                } else {
                    SupplicationDetailsActivity.mp.setVolume(0, 0);
                    ismute = true;
                    spplication_volume_img.setImageResource(R.mipmap.supplication_mute);
                }

            }
        });


        return listview;
    }

    public void playSong(int songIndex) {

        // The stream URL comes from this adapter's list at the tapped row's index.
        String path = supplicationsList.get(songIndex).getStreamUrl();
        // Closed by onPrepared, onError or a catch block, whichever comes first.
        final ProgressDialog progressDialog = ProgressDialog.show(mcontext, "", "Loading...");
        try {
            // reset returns the shared player to idle from any state, which setDataSource
            // requires.
            SupplicationDetailsActivity.mp.reset();
            SupplicationDetailsActivity.mp.setDataSource(mcontext, Uri.parse(path));
            SupplicationDetailsActivity.mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            SupplicationDetailsActivity.mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Playback starts only here because prepareAsync returns before the stream is
                    // ready.
                    mp.start();
                }

            });


            // Asynchronous preparation errors bypass the catch blocks, so this listener repeats
            // their cleanup: dialog closed, isStart cleared, rows rebuilt.
            SupplicationDetailsActivity.mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    isStart = false;
                    notifyDataSetChanged();
                    // Returning false marks the error unhandled, so the player then calls its
                    // completion listener if one is set.
                    return false;
                }
            });
            SupplicationDetailsActivity.mp.prepareAsync();
        } catch (IllegalArgumentException e) {
            // Thrown setup failures close the dialog and clear isStart so the next tap reloads;
            // notifyDataSetChanged rebuilds rows from freshly inflated views.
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
