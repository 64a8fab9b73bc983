/*
 * Static lookup data for the editor: sticker drawable arrays and the names that select them, two
 * gradient color lists, font file names, an output folder and fixed GIF dimensions. getstickers
 * maps a sticker name to its array, isConnectedtNet reports network state without throwing, and
 * go_up and go_down load two view animations. The class keeps no state beyond these static fields.
 * Its public arrays are handed out directly, so a caller that writes into one changes it for every
 * other caller.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;

public class Resource_Class {
    /**
     * Only a File that describes Pictures/Photo Lab-Sampleapps on public external storage; this
     * class never creates the directory.
     */
    public static File AppFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Photo Lab-Sampleapps");
    /**
     * Package-private fixed values; 540 by 960 gives a 9:16 portrait frame.
     */
    static int gif_width = 540;
    static int gif_height = 960;
    static int gif_delay = 150;
    /**
     * Each sticker array holds drawable ids in display order. The sizes are butterfly 10, bird 15,
     * typotext 20, and 15 each for feather, love and line.
     */
    public static int butterfly[] = {
            R.drawable.butterflysticker1,
            R.drawable.butterflysticker2,
            R.drawable.butterflysticker3,
            R.drawable.butterflysticker4,
            R.drawable.butterflysticker5,
            R.drawable.butterflysticker6,
            R.drawable.butterflysticker7,
            R.drawable.butterflysticker8,
            R.drawable.butterflysticker9,
            R.drawable.butterflysticker10,
    };
    public static int bird[] = {
            R.drawable.birdsticker1,
            R.drawable.birdsticker2,
            R.drawable.birdsticker3,
            R.drawable.birdsticker4,
            R.drawable.birdsticker5,
            R.drawable.birdsticker6,
            R.drawable.birdsticker7,
            R.drawable.birdsticker8,
            R.drawable.birdsticker9,
            R.drawable.birdsticker10,
            R.drawable.birdsticker11,
            R.drawable.birdsticker12,
            R.drawable.birdsticker13,
            R.drawable.birdsticker14,
            R.drawable.birdsticker15,
    };
    public static int typotext[] = {
            R.drawable.typo_sticker1,
            R.drawable.typo_sticker2,
            R.drawable.typo_sticker3,
            R.drawable.typo_sticker4,
            R.drawable.typo_sticker5,
            R.drawable.typo_sticker6,
            R.drawable.typo_sticker7,
            R.drawable.typo_sticker8,
            R.drawable.typo_sticker9,
            R.drawable.typo_sticker10,
            R.drawable.typo_sticker11,
            R.drawable.typo_sticker12,
            R.drawable.typo_sticker13,
            R.drawable.typo_sticker14,
            R.drawable.typo_sticker15,
            R.drawable.typo_sticker16,
            R.drawable.typo_sticker17,
            R.drawable.typo_sticker18,
            R.drawable.typo_sticker19,
            R.drawable.typo_sticker20,
    };
    public static int feather[] = {
            R.drawable.feathersticker1,
            R.drawable.feathersticker2,
            R.drawable.feathersticker3,
            R.drawable.feathersticker4,
            R.drawable.feathersticker5,
            R.drawable.feathersticker6,
            R.drawable.feathersticker7,
            R.drawable.feathersticker8,
            R.drawable.feathersticker9,
            R.drawable.feathersticker10,
            R.drawable.feathersticker11,
            R.drawable.feathersticker12,
            R.drawable.feathersticker13,
            R.drawable.feathersticker14,
            R.drawable.feathersticker15,
    };
    public static int love[] = {
            R.drawable.lovesticker1,
            R.drawable.lovesticker2,
            R.drawable.lovesticker3,
            R.drawable.lovesticker4,
            R.drawable.lovesticker5,
            R.drawable.lovesticker6,
            R.drawable.lovesticker7,
            R.drawable.lovesticker8,
            R.drawable.lovesticker9,
            R.drawable.lovesticker10,
            R.drawable.lovesticker11,
            R.drawable.lovesticker12,
            R.drawable.lovesticker13,
            R.drawable.lovesticker14,
            R.drawable.lovesticker15,
    };
    public static int line[] = {
            R.drawable.linesticker1,
            R.drawable.linesticker2,
            R.drawable.linesticker3,
            R.drawable.linesticker4,
            R.drawable.linesticker5,
            R.drawable.linesticker6,
            R.drawable.linesticker7,
            R.drawable.linesticker8,
            R.drawable.linesticker9,
            R.drawable.linesticker10,
            R.drawable.linesticker11,
            R.drawable.linesticker12,
            R.drawable.linesticker13,
            R.drawable.linesticker14,
            R.drawable.linesticker15,
    };
    /**
     * Six names, each matching one case in getstickers; "Text" selects typotext.
     */
    public static String[] stickerNames = {"Love", "Butterfly", "Text", "Bird", "Line", "Feather"};


   /**
    * Hex color strings. This list and gradinet_colors2 both hold 28 entries, so an index valid in
    * one is valid in the other.
    */
   public static String[] gradinet_colors1 =  {
           "#1D2B64",
           "#4CB8C4",
           "#FF512F",
           "#1A2980",
           "#AA076B",
           "#FF512F",
           "#F09819",
           "#403B4A",
           "#E55D87",
           "#003973",
           "#3CA55C",
           "#348F50",
           "#DA22FF",
           "#02AAB0",
           "#EDE574",
           "#16A085",
           "#603813",
           "#e52d27",
           "#314755",
           "#2b5876",
           "#e65c00",
           "#cc2b5e",
           "#ec008c",
           "#1488CC",
           "#00467F",
           "#1E9600",
           "#8A2387",
           "#0f0c29",
   };
    /**
     * Some entries repeat, such as #FF0000 twice near the end, so different indices can give the
     * same color.
     */
    public static String[] gradinet_colors2 =   
            {
                    "#F8CDDA",
                    "#3CD3AD",
                    "#F09819",
                    "#26D0CE",
                    "#61045F",
                    "#DD2476",
                    "#EDDE5D",
                    "#E7E9BB",
                    "#5FC3E4",
                    "#E5E5BE",
                    "#B5AC49",
                    "#56B4D3",
                    "#9733EE",
                    "#00CDAC",
                    "#E1F5C4",
                    "#F4D03F",
                    "#b29f94",
                    "#b31217",
                    "#26a0da",
                    "#4e4376",
                    "#F9D423",
                    "#753a88",
                    "#fc6767",
                    "#2B32B2",
                    "#A5CC82",
                    "#FF0000",
                    "#FF0000",
                    "#302b63",
                    };

    /**
     * Returns false when there is no active network. It also returns false when any exception is
     * raised, such as a failed system service lookup; the trace is printed, not rethrown.
     */
    public static boolean isConnectedtNet(Context context) {
        boolean connected = false;
        try{
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        // null when there is no active network
        connected = (nInfo != null && nInfo.isConnected());

    } catch (Exception e) {
        e.printStackTrace();
    }
    return connected;
}
    /**
     * Returns the shared static array itself, not a copy. A name that matches no case returns the
     * empty array from the initializer. A null name throws NullPointerException from the String
     * switch, since there is no try here.
     */
    public static int[] getstickers(String spinnerStatus) {
        int stick[] = {};
        switch (spinnerStatus) {
            case "Love":
                stick = love;
                break;
            case "Line":
                stick = line;
                break;
            case "Butterfly":
                stick = butterfly;
                break;
            case "Text":
                stick = typotext;
                break;
            case "Bird":
                stick = bird;
                break;
            case "Feather":
                stick = feather;
                break;

        }

        return stick;
    }

    /**
     * 26 file names. The numbering skips font17, so from index 16 on, index i holds font(i+2).ttf;
     * for example, index 16 is font18.ttf.
     */
    public static String[] cursive_fonts = {
            "font1.ttf",
            "font2.ttf",
            "font3.ttf",
            "font4.ttf",
            "font5.ttf",
            "font6.ttf",
            "font7.ttf",
            "font8.ttf",
            "font9.ttf",
            "font10.ttf",
            "font11.ttf",
            "font12.ttf",
            "font13.ttf",
            "font14.ttf",
            "font15.ttf",
            "font16.ttf",
            "font18.ttf",
            "font19.ttf",
            "font20.ttf",
            "font21.ttf",
            "font22.ttf",
            "font23.ttf",
            "font24.ttf",
            "font25.ttf",
            "font26.ttf",
            "font27.ttf",
    };
    /**
     * Each call loads a new Animation from R.anim.go_up, so callers do not share animation state.
     */
    public static Animation go_up(Activity mcontext) {
        return AnimationUtils.loadAnimation(mcontext, R.anim.go_up);
    }

    /**
     * Works like go_up, but with R.anim.go_down.
     */
    public static Animation go_down(Activity mcontext) {
        return AnimationUtils.loadAnimation(mcontext, R.anim.go_down);
    }
}
