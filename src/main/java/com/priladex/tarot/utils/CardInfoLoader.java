/*
 * Loads card images from app assets into ImageViews through Glide, and loads each suit's text
 * interpretations from asset text files into static maps that act as a lazy cache. setFront and
 * testAllAssets build the same image path: a suit folder, then the lower-cased symbolic code, then
 * ".jpg". Reversed cards are drawn rotated 180 degrees. Text is reached through
 * getTarotInterpretations, which fills a map from its file on first use and returns the filled map
 * afterwards. setCardInfo then turns the section labels in a description into coloured, bold HTML.
 */
package com.priladex.tarot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.priladex.tarot.GlideApp;
import com.priladex.tarot.R;
import com.priladex.tarot.TarotApp;
import com.priladex.tarot.domain.Suit;
import com.priladex.tarot.domain.TarotCard;
import com.priladex.tarot.domain.TarotCardInterpretation;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CardInfoLoader {

    /**
     * Interpretation caches keyed by lower-cased symbolic code, one per suit and orientation. Each
     * starts empty, is filled once by loadTarotInterpretations and is kept for the life of the
     * process.
     */
    private static final HashMap<String, TarotCardInterpretation> major = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> cups = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> wands = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> swords = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> pentacles = new HashMap<>();

    private static final HashMap<String, TarotCardInterpretation> major_reversed = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> cups_reversed = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> wands_reversed = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> swords_reversed = new HashMap<>();
    private static final HashMap<String, TarotCardInterpretation> pentacles_reversed = new HashMap<>();

    /**
     * Lenormand cards have only an upright map, because both lookup methods throw for a reversed
     * Lenormand card.
     */
    private static final HashMap<String, TarotCardInterpretation> lenormands = new HashMap<>();

    /**
     * Card titles that appear as "Title:" labels inside Lenormand descriptions; setCardInfo puts
     * each one after a line break in the accent colour.
     */
    private static final String[] LENORMAND_TITLES_TO_REPLACE = {"Rider", "Clover", "Ship", "House", "Tree", "Clouds",
            "Snake", "Coffin", "Bouquet", "Scythe", "Whip", "Birds", "Child", "Fox", "Bear", "Stars", "Stork", "Dog",
            "Tower", "Garden", "Mountain", "Crossroad", "Mice", "Heart", "Ring", "Book", "Letter", "Man", "Woman",
            "Lilies", "Sun", "Moon", "Key", "Fish", "Anchor", "Cross"};

    private static void setImageFromAsset(String path, Context context, ImageView img, boolean rotate) {
        if (rotate){
            GlideApp.with(context)
                    .load(Uri.parse("file:///android_asset/" + path))
                    .transform(new RotateTransformation(context, 180))
                    .into(img);
        } else {
            GlideApp.with(context)
                    .load(Uri.parse("file:///android_asset/" + path))
                    .into(img);
        }
    }

    /**
     * The back design is an asset path stored in preferences, and it is never rotated.
     */
    public static void setBack(Context context, ImageView img) {
        String back = PreferenceHelper.getBack(context);
        setImageFromAsset(back, context, img, false);
    }

    /**
     * The suit folders match those in testAllAssets. The code is lower-cased with Locale.US so the
     * file name does not depend on the device locale, e.g. code "ABC" in CUPS becomes
     * "cup/abc.jpg".
     */
    public static void setFront(Context context, ImageView img, TarotCard card, boolean reversed) {
        String prefix = null;
        switch (card.suit) {
            case MAJOR:
                prefix = "major/";
                break;
            case CUPS:
                prefix = "cup/";
                break;
            case WANDS:
                prefix = "wand/";
                break;
            case PENTACLES:
                prefix = "pentacle/";
                break;
            case SWORDS:
                prefix = "sword/";
                break;
            case LENORMAND:
                prefix = "lenormand/";
                break;
        }

        setImageFromAsset(prefix + card.getSymbolicCode().toLowerCase(Locale.US) + ".jpg", context, img, reversed);
    }


    /**
     * Fills the name view, and the optional associations and description views, from the cached
     * interpretation. If no entry matches the code, no view is changed.
     */
    public static void setCardInfo(TextView textName, @Nullable TextView textAssociations, @Nullable TextView textDescription,
                                   TarotCard card, boolean reversed) {
        TarotCardInterpretation interpretations = getTarotInterpretations(card.suit, textName.getContext(), reversed)
                .get(card.getSymbolicCode());

        if (interpretations != null) {
            textName.setText(interpretations.name + (reversed ? " [REVERSED]" : ""));
            if (textAssociations != null) {
                textAssociations.setText(interpretations.associations);
            }
            if (textDescription != null) {
                // Masking with 0xFFFFFF drops the alpha byte so the colour fits an HTML font tag,
                // e.g. 0xFFC62828 becomes "#C62828".
                String color = String.format("#%06X", 0xFFFFFF & textName.getContext().getResources().getColor(R.color.magician_red));
                String colorAccent = String.format("#%06X", 0xFFFFFF & textName.getContext().getResources().getColor(R.color.colorAccent));
                String description = interpretations.description;
                // The Lenormand label set is chosen by the first suit the app supports, not by
                // this card's suit.
                if (TarotApp.getInstance().getSupportedSuits()[0] == Suit.LENORMAND) {
                    // Each label is replaced wherever "Label:" occurs in the text. These five run
                    // before the title loop, so they keep the main colour.
                    description = description
                            .replace("Character:", "<br><font color=\"" + color + "\"><b>Character</b></font>:")
                            .replace("Meaning:", "<br><font color=\"" + color + "\"><b>Meaning</b></font>:")
                            .replace("Action:", "<br><font color=\"" + color + "\"><b>Action</b></font>:")
                            .replace("Relationships:", "<br><font color=\"" + color + "\"><b>Relationships</b></font>:")
                            .replace("Combinations:", "<br><font color=\"" + color + "\"><b>Combinations</b></font>:");
                    for (String title : LENORMAND_TITLES_TO_REPLACE) {
                        description = description.replace(title + ":", "<br><font color=\"" + colorAccent + "\"><b>" + title + "</b></font>:");
                    }
                } else {
                    // Other descriptions mark only the labels listed in TarotCard.CATEGORIES, all
                    // in the main colour.
                    for (String title : TarotCard.CATEGORIES) {
                        description = description.replace(title + ":", "<br><font color=\"" + color + "\"><b>" + title + "</b></font>:");
                    }
                }
                // Html.fromHtml renders the inserted tags, so a label at the very start still
                // yields a leading line break from its "<br>".
                textDescription.setText(Html.fromHtml(description));
            }
        }
    }

    /**
     * Picks the cache for the suit and orientation. An empty map triggers
     * loadTarotInterpretations, which fills and returns that same map, so later calls skip the
     * file. A reversed Lenormand request or an unlisted suit ends in AssertionError.
     */
    private static HashMap<String, TarotCardInterpretation> getTarotInterpretations(Suit suit, Context context, boolean reversed) {
        HashMap<String, TarotCardInterpretation> map;
        switch (suit) {
            case WANDS:
                map = reversed ? wands_reversed : wands;
                break;
            case CUPS:
                map = reversed ? cups_reversed : cups;
                break;
            case MAJOR:
                map = reversed ? major_reversed : major;
                break;
            case PENTACLES:
                map = reversed ? pentacles_reversed : pentacles;
                break;
            case SWORDS:
                map = reversed ? swords_reversed : swords;
                break;
            case LENORMAND:
                if (reversed) {
                    throw new AssertionError("Reversed lenormands are not allowed!");
                }
                map = lenormands;
                break;
            default:
                throw new AssertionError("Unexpected suit: " + suit);
        }
        if (map.isEmpty()) {
            // load cards
            return loadTarotInterpretations(suit, context, reversed);
        } else {
            return map;
        }
    }

    /**
     * Reads the whole asset file into one string, adding "\n" after each line, then parses it into
     * the map chosen by the same switch as getTarotInterpretations. Any read failure, including a
     * missing file, becomes an AssertionError naming the suit.
     */
    private static HashMap<String, TarotCardInterpretation> loadTarotInterpretations(Suit suit, Context context, boolean reversed) {
        HashMap<String, TarotCardInterpretation> map;
        String filename;
        switch (suit) {
            case WANDS:
                map = reversed ? wands_reversed : wands;
                filename = reversed ? "rwands.txt" : "wands.txt";
                break;
            case CUPS:
                map = reversed ? cups_reversed : cups;
                filename = reversed ? "rcups.txt" : "cups.txt";
                break;
            case MAJOR:
                map = reversed ? major_reversed : major;
                filename = reversed ? "rmajor.txt" : "major.txt";
                break;
            case PENTACLES:
                map = reversed ? pentacles_reversed : pentacles;
                filename = reversed ? "rpentacles.txt" : "pentacles.txt";
                break;
            case SWORDS:
                map = reversed ? swords_reversed : swords;
                filename = reversed ? "rswords.txt" : "swords.txt";
                break;
            case LENORMAND:
                if (reversed) {
                    throw new AssertionError("Reversed lenormands are not allowed!");
                }
                map = lenormands;
                filename = "lenormand.txt";
                break;
            default:
                throw new AssertionError("Unexpected suit: " + suit);
        }
        StringBuilder text = new StringBuilder();
        try {
            InputStream is = context.getAssets().open(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) {
                text.append(line).append("\n");
                line = reader.readLine();
            }
            reader.close();
            is.close();
        } catch (Exception e) {
            throw new AssertionError("Interpretations not found: " + suit);
        }

        // entries are separated by "###", fields inside an entry by "#": name#code#associations#description
        String[] entries = text.toString().split("###");
        for (String entry : entries) {
            // Each entry must give exactly four pieces, so a "#" inside a field aborts the load
            // with AssertionError. So does a final "###" followed only by a newline, because that
            // leaves a one-piece entry; split drops only trailing empty strings.
            String[] pieces = entry.split("#");
            if (pieces.length != 4) {
                throw new AssertionError("Parse error for " + entry);
            }
            // E.g. "  sun # S07 # warmth # long text " stores key "s07" with name "SUN",
            // associations "warmth" and description "long text". A repeated code replaces the
            // earlier entry.
            TarotCardInterpretation interpretation = new TarotCardInterpretation(
                    pieces[0].trim().toUpperCase(Locale.US), pieces[2].trim(), pieces[3].trim()
            );
            String code = pieces[1].trim().toLowerCase(Locale.US);
            map.put(code, interpretation);
        }

        return map;
    }

    /**
     * Checks every card in the chosen list and returns a message for the first problem, or null
     * when all pass. Images are checked first, then interpretations: upright for every card,
     * reversed for non-Lenormand cards. Each interpretation must exist with a non-empty name,
     * associations and description.
     */
    @Nullable
    public static String testAllAssets(boolean majorOnly, Context context) {
        List<TarotCard> toCheck = majorOnly ? TarotCard.MAJOR : TarotCard.ALL_CARDS;

        for (TarotCard card : toCheck) {
            {
                // check assets
                String prefix = null;
                switch (card.suit) {
                    case MAJOR:
                        prefix = "major/";
                        break;
                    case CUPS:
                        prefix = "cup/";
                        break;
                    case WANDS:
                        prefix = "wand/";
                        break;
                    case PENTACLES:
                        prefix = "pentacle/";
                        break;
                    case SWORDS:
                        prefix = "sword/";
                        break;
                    case LENORMAND:
                        prefix = "lenormand/";
                        break;
                }
                String path = prefix + card.getSymbolicCode().toLowerCase(Locale.US) + ".jpg";
                try {
                    InputStream inputstream = context.getAssets().open(path);
                    // createFromStream returns null when the bytes cannot be decoded, so an
                    // unreadable image is reported the same way as a missing one.
                    Drawable d = Drawable.createFromStream(inputstream, null);
                    inputstream.close();
                    if (d == null) {
                        return "Failed to load image for " + card.getSymbolicCode();
                    }
                } catch (Exception e) {
                    return "Failed to load image for " + card.getSymbolicCode();
                }
            }
        }

        for (TarotCard card : toCheck) {
            {
                // check info direct
                TarotCardInterpretation interpretation = getTarotInterpretations(card.suit, context, false)
                        .get(card.getSymbolicCode());
                if (interpretation == null) {
                    return "No interpretaton for " + card.getSymbolicCode() + " reversed=" + false;
                }
                if (TextUtils.isEmpty(interpretation.associations) || TextUtils.isEmpty(interpretation.description) ||
                        TextUtils.isEmpty(interpretation.name)) {
                    return "BROKEN interpretaton for " + card.getSymbolicCode() + " reversed=" + false;
                }
            }

            // Lenormand cards skip this block because asking for their reversed map would throw.
            if (!card.isLenormand())
            {
                // check info reversed
                TarotCardInterpretation interpretation = getTarotInterpretations(card.suit, context, true)
                        .get(card.getSymbolicCode());
                if (interpretation == null) {
                    return "No interpretaton for " + card.getSymbolicCode() + " reversed=" + true;
                }
                if (TextUtils.isEmpty(interpretation.associations) || TextUtils.isEmpty(interpretation.description) ||
                        TextUtils.isEmpty(interpretation.name)) {
                    return "BROKEN interpretaton for " + card.getSymbolicCode() + " reversed=" + true;
                }
            }
        }

        return null;
    }

    /**
     * Rotates the whole bitmap by a fixed angle and ignores outWidth and outHeight, so 180 degrees
     * keeps the source size.
     */
    public static class RotateTransformation extends BitmapTransformation {

        private float rotateRotationAngle = 0f;

        public RotateTransformation(Context context, float rotateRotationAngle) {
            this.rotateRotationAngle = rotateRotationAngle;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Matrix matrix = new Matrix();

            matrix.postRotate(rotateRotationAngle);

            // The true flag enables filtering, which changes pixels only for angles that are not
            // multiples of 90.
            return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
        }

        /**
         * Glide uses this in its cache key, so "rotate180.0" keeps rotated images apart from
         * unrotated ones.
         */
        @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("rotate" + rotateRotationAngle).getBytes());
        }
    }
}
