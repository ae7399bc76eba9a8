/*
 * Supplies the cells of one page of a three-page home dashboard grid. Each cell shows an icon and
 * a localized title and, when tapped, plays a fade-in and then opens a screen, a dialog, an
 * external app or a share chooser. The constructor fixes the page from its position argument and
 * switches the default locale and resource configuration to Arabic or English before loading the
 * title arrays, so titles come out in the chosen language. getCount sizes the page, getView binds
 * each index from that page's icon and title arrays, and the click handler maps the same (cell,
 * page) pair to its destination. The icon arrays, the title resources and the dispatch chain must
 * therefore stay in the same order.
 */
package sa.com.renrelio.Adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import sa.com.renrelio.ApsListctivity;
import sa.com.renrelio.AudioActivity;
import sa.com.renrelio.DosandDonsDetailsActivity;
import sa.com.renrelio.DuroosActivity;
import sa.com.renrelio.EcardsActivity;
import sa.com.renrelio.EmergencyContactsActivity;
import sa.com.renrelio.RenrelioYoutube;
import sa.com.renrelio.LiveVideoActivity;
import sa.com.renrelio.LocationsActivity;
import sa.com.renrelio.MediaActivity;
import sa.com.renrelio.MessagesActivity;
import sa.com.renrelio.NavigationsActivity;
import sa.com.renrelio.PrayersActivity;
import sa.com.renrelio.QiblaActivity;
import sa.com.renrelio.R;
import sa.com.renrelio.SpeachesActivity;
import sa.com.renrelio.SupplicationsActivity;
import sa.com.renrelio.TasbeehActivity;
import sa.com.renrelio.TawafActivity;
import sa.com.renrelio.Utils.PreferencesProvider;
import sa.com.renrelio.Virtuval360MainActivity;

@SuppressLint("ShowToast")
public class Home_GridAdapter extends BaseAdapter {
    /**
     * Icons for page 0, indexed by grid position: entry i sits beside dashboard_titles_page1[i]
     * and is opened by the branch testing gridposition i with pagerposition 0, so reordering here
     * needs the same reordering in the string array resource and in the dispatch chain.
     */
    public int[] dashboard_icons_page1 = {R.mipmap.dashboard_haram_live, R.mipmap.dashboard_audio_recordings, R.mipmap.dashboard_schedule_of_duroos, R.mipmap.dashboard_speaches, R.mipmap.dashboard_virtual_tour, R.mipmap.dashboard_tawaf_count,
            R.mipmap.dashboard_complaints,R.mipmap.renrelio_tube,R.mipmap.dashboard_navigation};
    /**
     * Nine icons for page 1, matched by index to dashboard_titles_page2 and to the click branches
     * that test pagerposition 1.
     */
    public int[] dashboard_icons_page2 = {R.mipmap.dashboard_qibla, R.mipmap.dashboard_prayer_time, R.mipmap.dashboard_location_based_ervices, R.mipmap.maqraa_app_icon, R.mipmap.dashboard_dos_donts, R.mipmap.dashboard_supplications,
            R.mipmap.dashboard_live_audio, R.mipmap.dashboard_e_cards,R.mipmap.dashboard_tasbeeh_counter};
    /**
     * Three icons for the last page; getCount returns the literal 3 for this page, which matches
     * this array's length.
     */
    public int[] dashboard_icons_page3 = {R.mipmap.dashboard_useful_contact, R.mipmap.apps_icon, R.mipmap.menu_share};

    /**
     * Titles are read from string array resources in the constructor after the locale switch; each
     * must have at least as many entries as the matching icon array, or getView will index past
     * its end.
     */
    public String[] dashboard_titles_page1;
    public String[] dashboard_titles_page2;
    public String[] dashboard_titles_page3;
    /**
     * Page index given at construction: 0 and 1 select the first two icon and title sets, and any
     * other value selects the third set.
     */
    int pagerposition;
    PreferencesProvider prefprovider;
    int lastPosition = -1;
    private Context mcontext;
    /**
     * One fade-in animation instance shared by every cell; each tap attaches a new listener to it,
     * replacing the listener set by the previous tap.
     */
    Animation animAlpha;
    public double screenInches;
    /**
     * Stored language preference: the value "1" selects Arabic and every other value selects
     * English.
     */
    String LanguageID;
    String languageToLoad;
    int width;
    int height;
    Typeface alert_typeface;

    private float currentDegree = 0f;
    private float currentTime = 0f;
    private float currentMinutes = 0f;

    /**
     * Builds the adapter for one dashboard page. The locale is changed first, both as the process
     * default and in the context's resources, because the title arrays loaded afterwards are
     * resolved against that configuration; loading them before the switch would give titles in the
     * previous language.
     */
    public Home_GridAdapter(Context home, int position) {
        mcontext = home;
        prefprovider = new PreferencesProvider(mcontext);

        LanguageID = prefprovider.getPrefString("LanguageID");
        if (LanguageID.equals("1")){
            languageToLoad = "ar";
        }else{
            languageToLoad = "en";
        }
        Locale locale = new Locale(languageToLoad);
        // Locale.setDefault changes the default for the whole process, so later default-locale
        // formatting, such as in getCurrentDate, also follows the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mcontext.getResources().updateConfiguration(config,mcontext.getResources().getDisplayMetrics());

        pagerposition = position;
        animAlpha = AnimationUtils.loadAnimation(mcontext, android.R.anim.fade_in);
        dashboard_titles_page1 = mcontext.getResources().getStringArray(R.array.home_dashboard_names_page1);
        dashboard_titles_page2 = mcontext.getResources().getStringArray(R.array.home_dashboard_names_page2);
        dashboard_titles_page3 = mcontext.getResources().getStringArray(R.array.home_dashboard_names_page3);

        // The font must exist in the app's assets under exactly this file name, since it is looked
        // up by that path.
        alert_typeface = Typeface.createFromAsset(mcontext.getAssets(), "GE SS Two Bold_0.otf");
    }

    /**
     * Returns the cell at gridposition on this page, reusing convertView when the grid supplies
     * one so that only new cells are inflated. Icon and title are rebound on every call because a
     * recycled view still shows the previous cell's content, and a fresh click listener is set so
     * that a tap dispatches for this position rather than for the recycled one.
     */
    @Override
    public View getView(final int gridposition, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = convertView;
        if (convertView == null) {


            // Inflated without a parent, so the grid supplies the layout params when it adds the
            // view.
            gridView = inflater.inflate(R.layout.home_dashboard_grid_item, null);
        }
        float currentDegree = prefprovider.getPrefFloat("direction");
        String prayertime = prefprovider.getPrefString("prayertime");

        DisplayMetrics displayMetrics = mcontext.getResources().getDisplayMetrics();
        int screen_width = displayMetrics.widthPixels;
        int screen_height = displayMetrics.heightPixels;

        int screen_siz = screen_width / 3;
        int cellsize = screen_height / 5;


        ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
        TextView grid_item_text = (TextView) gridView.findViewById(R.id.grid_item_text);

        // Example: on page 1 at gridposition 3 the cell shows dashboard_icons_page2[3] with
        // dashboard_titles_page2[3].
        if (pagerposition == 0) {
            imageView.setImageResource(dashboard_icons_page1[gridposition]);
            grid_item_text.setText(dashboard_titles_page1[gridposition]);
        } else if (pagerposition == 1) {
            imageView.setImageResource(dashboard_icons_page2[gridposition]);
            grid_item_text.setText(dashboard_titles_page2[gridposition]);
        } else {
            imageView.setImageResource(dashboard_icons_page3[gridposition]);
            grid_item_text.setText(dashboard_titles_page3[gridposition]);
        }

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The fade plays first, and the destination opens only in onAnimationEnd, so the
                // user sees the tap feedback before the screen changes.
                v.startAnimation(animAlpha);
                animAlpha.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Each branch tests both indexes, so only the branch for the tapped cell's
                        // page and position runs. Every intent adds FLAG_ACTIVITY_NEW_TASK, which
                        // Android requires when startActivity is called from a Context that is not
                        // an Activity.
                        if (gridposition == 0 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, LiveVideoActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        }
                        if (gridposition == 1 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, MediaActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        }
                        // A new else-if chain starts here; the two separate ifs above test pairs
                        // that no branch below repeats, so one tap still opens at most one
                        // destination.
                        if (gridposition == 2 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, DuroosActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);

                        } else if (gridposition == 3 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, SpeachesActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 4 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, Virtuval360MainActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 5 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, TawafActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 6 && pagerposition == 0) {
                            // Opens the external app if it is installed; getLaunchIntentForPackage
                            // returns null when it is not, and the store listing is opened
                            // instead.
                            PackageManager manager = mcontext.getPackageManager();
                            Intent launchIntent = manager.getLaunchIntentForPackage("com.gph.Qassed");
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(launchIntent);
                            } else {
                                try {
                                    // The market scheme is tried first. If no app on the device
                                    // handles it, startActivity throws ActivityNotFoundException,
                                    // and the catch opens the same listing through the web
                                    // address.
                                    Intent playstore_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.gph.Qassed"));
                                    playstore_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(playstore_intent);
                                }catch (ActivityNotFoundException e){
                                    Intent playstore_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.gph.Qassed"));
                                    playstore_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(playstore_intent);
                                }
                            }

                        } else if (gridposition == 7 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, RenrelioYoutube.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 8 && pagerposition == 0) {
                            Intent home_subitem_intent = new Intent(mcontext, LocationsActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        }else if (gridposition == 0 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, QiblaActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 1 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, PrayersActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 2 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, NavigationsActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        }  else if (gridposition == 3 && pagerposition == 1) {
                            // Same installed-app-or-store fallback as the page 0 external app
                            // branch, applied to a different package.
                            PackageManager manager = mcontext.getPackageManager();
                            Intent launchIntent =  manager.getLaunchIntentForPackage("com.maqraa.app");
                            if (launchIntent != null) {
                                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mcontext.startActivity(launchIntent);
                            } else {
                                try {
                                    Intent playstore_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.maqraa.app"));
                                    playstore_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(playstore_intent);
                                }catch (ActivityNotFoundException e){
                                    Intent playstore_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.maqraa.app"));
                                    playstore_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(playstore_intent);
                                }
                            }



                        } else if (gridposition == 4 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, DosandDonsDetailsActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 5 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, SupplicationsActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 6 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, AudioActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 7 && pagerposition == 1) {

                            // Instead of opening a screen directly, this cell shows a small dialog
                            // whose two entries each open their own activity.
                            final Dialog dialog = new Dialog(mcontext);
                            dialog.getWindow();
                            // Android requires requestWindowFeature to be called before
                            // setContentView, so this order must be kept.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setCanceledOnTouchOutside(true);
                            // A transparent window background leaves only the custom layout's own
                            // drawing visible instead of the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setContentView(R.layout.customalertdialog);
                            TextView ecards_tv = (TextView) dialog.findViewById(R.id.ecards_tv);
                            TextView messages_tv = (TextView) dialog.findViewById(R.id.messages_tv);
                            ecards_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before the activity starts, so it is
                                    // closed when the user comes back.
                                    dialog.dismiss();
                                    Intent home_subitem_intent = new Intent(mcontext, EcardsActivity.class);
                                    home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(home_subitem_intent);
                                }
                            });

                            messages_tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    Intent home_subitem_intent = new Intent(mcontext, MessagesActivity.class);
                                    home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mcontext.startActivity(home_subitem_intent);
                                }
                            });
                            dialog.show();

                        } else if (gridposition == 8 && pagerposition == 1) {
                            Intent home_subitem_intent = new Intent(mcontext, TasbeehActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        }else if (gridposition == 0 && pagerposition == 2) {
                            Intent home_subitem_intent = new Intent(mcontext, EmergencyContactsActivity.class);
                            home_subitem_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(home_subitem_intent);
                        } else if (gridposition == 1 && pagerposition == 2) {
                            Intent apps_intent = new Intent(mcontext,ApsListctivity.class);
                            apps_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mcontext.startActivity(apps_intent);
                        } else if (gridposition == 2 && pagerposition == 2) {
                            // Last page, third cell: sends a fixed plain-text message through the
                            // system share sheet; createChooser makes Android show the app picker
                            // each time instead of using a saved default.
                            Intent sendIntent = new Intent();
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Please download this Renrelio app");
                            sendIntent.setType("text/plain");
                            mcontext.startActivity(Intent.createChooser(sendIntent, "Share Via"));
                        }

                    }

                });

            }
        });
        return gridView;
    }

    @Override
    public int getCount() {
        // Pages 0 and 1 both return the length of dashboard_icons_page1, which is 9, the same as
        // the length of page 1's own icon array; any other page returns 3. Example: pagerposition
        // 2 gives three cells, indexes 0 to 2.
        return pagerposition == 0 ? dashboard_icons_page1.length : pagerposition == 1 ? dashboard_icons_page1.length : 3;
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
     * Returns today's day of month as two digits, for example "07" on the seventh, formatted with
     * the process default locale that the constructor may have changed.
     */
    public String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd");
        return mdformat.format(calendar.getTime());
    }

    /**
     * Converts a clock value to a rotation in degrees: hours use 12 steps of 30 degrees, and
     * minutes use 60 steps of 6. Example: isHour true with 3 gives 30 * 3 = 90, and isHour false
     * with 45 gives 6 * 45 = 270. Values beyond one turn are not wrapped, so 13 hours gives 390.
     */
    private int getDegrees(boolean isHour, int value) {
        int oneRotation = isHour ? 12 : 60;
        int factor = 360 / oneRotation;
        return factor * value;
    }



}
