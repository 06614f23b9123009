/*
 * Static helpers for the dictionary's screens: cutting text at word boundaries, masking bitmap
 * corners, converting between dp and px, reading network state and music-stream volume, and
 * building the word notification that opens FlashCardActivity. The remaining methods turn
 * dictionary entry markup into display text. One group rewrites br and k tags with plain string
 * replacement. The other parses entry HTML with Jsoup, reads cells by row and cell id, and maps
 * four symbol characters to replacements. No method keeps state between calls, and each one that
 * takes a Context looks up its system service on every call.
 */
package com.landetia.recommended.italianenglishdictionary.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.NotificationCompat;

import com.landetia.recommended.italianenglishdictionary.FlashCardActivity;
import com.landetia.recommended.italianenglishdictionary.R;

import java.text.BreakIterator;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class UIUtil {

    /**
     * Cuts at the end of the word that contains position maxLength, so a word is never split and
     * the result may be longer than maxLength. For example, "hello world" with 3 gives "hello".
     * maxLength must not be negative.
     */
    public static String subString (String text, int maxLength){
        if (text.length() <= maxLength){
            return text;
        }
        else {
            BreakIterator bi = BreakIterator.getWordInstance();
            bi.setText(text);
            // Since text is longer than maxLength, the end of the text is always a later boundary,
            // so following() never returns DONE here.
            int result = bi.following(maxLength);
            return text.substring(0, result);
        }
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with transparent corners of radius
     * pixels on both axes; the input bitmap is not drawn on.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // The rounded rectangle drawn first acts as the mask: SRC_IN then keeps source pixels only
        // where this shape has alpha, so the output's corners stay transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }


    public static float convertPxToDp(Context context, float px) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Divides by the screen density, so at density 2.0, 48 px gives 24 dp; convertDpToPx
        // multiplies instead, turning 24 dp back into 48 px.
        return px / displayMetrics.density;
    }

    public static float convertDpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return dp * displayMetrics.density;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the next line
        // reports that as unavailable.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Builds the notification but does not post it. Its title is word, its text is meaning and its
     * subtext is defText, and tapping it opens FlashCardActivity with the history_type and word
     * extras.
     */
    public static Notification buildForegroundNotification(Context context,
                                                            int type, String word, String meaning, byte[] img, String defText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, FlashCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("history_type", type);
        intent.putExtra("word", word);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse the same PendingIntent
        // and overwrite its extras, so an older notification opens the word from the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap imgBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        // The app icon is the default large icon, and any supplied image bytes replace it.
        if (img != null){
            imgBitmap = BitmapFactory.decodeByteArray(img, 0, img.length);
        }

        // Channels exist only from API 26. Creating a channel whose ID already exists does not
        // reset its importance, lights or vibration, so these settings apply only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(Constants.CHANNEL_ID, "CBDictonary Channel", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setDescription("Dictionary channel");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            mChannel.setShowBadge(false);
            notificationManager.createNotificationChannel(mChannel);
        }

        // From API 26 the framework builder is bound to the channel; this branch sets neither
        // ongoing nor priority, unlike the compat branch below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, Constants.CHANNEL_ID)
                    .setContentTitle(word)
                    .setContentText(meaning)
                    .setSmallIcon(R.mipmap.notification)
                    .setLargeIcon(imgBitmap)
                    .setTicker(context.getString(R.string.foreground_ticker))
                    .setContentIntent(pendingIntent)
                    .setShowWhen(true)
                    .setSubText(defText)
                    .build();
        }


        // Below API 26 the channel ID is ignored and the priority set here takes the channel's
        // role; the notification is also marked ongoing, so the user cannot swipe it away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constants.CHANNEL_ID);
        builder
                .setOngoing(true)
                .setContentTitle(word)
                .setContentText(meaning)
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(imgBitmap)
                .setTicker(context.getString(R.string.foreground_ticker))
                .setContentIntent(pendingIntent)
                .setShowWhen(true)
                .setSubText(defText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        return builder.build();
    }

    public static int getMaxVolume(Context context){
        AudioManager audio_manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getCurrentVolume(Context context){
        AudioManager audio_manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);

    }

    /**
     * index is a step on the music stream between getMinVolume and getMaxVolume, and flags 0
     * changes it without showing the system volume panel.
     */
    public static void setVolume(Context context, int index) {
        AudioManager audio_manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
    }

    public static int getMinVolume(Context context){
        AudioManager audio_manager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // getStreamMinVolume exists only from API 28, and before that the lowest index is taken as
        // 0.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            return audio_manager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
        else
            return 0;
    }

    public static String removeHtml4Span(String html){
        // Only the exact lowercase "<br>" becomes a newline; "<br/>" and "<BR>" pass through
        // unchanged.
        return html.replace("<br>", "\n");
    }

    public static String removeXdxf4Span(String xdxf){
        // The greedy .+ runs to the last "</k><br>" on the line, so "<k>a</k><br>x" becomes "x".
        // Because . does not match newlines, a header that spans lines is left in place.
        return xdxf.replaceAll("<k>(.+)</k><br>", "");
    }

    public static String getNormalizeDisplayG(String html) {
        return html;
    }
    public static String getShortDisplayG(String html) {
        return html;
    }

    /**
     * Builds up to two lines. The first is the text of cell C_C in row pa_T_id, or in row
     * pa_ss_T_id when the first is absent. The second is the same cell in mn_T_id or mn_ss_T_id.
     * The newline is written whenever a meaning cell exists, so an entry with only a meaning
     * starts with "\n".
     */
    public static String getShortDisplayH(String html){

        Document doc = Jsoup.parse(html);

        StringBuilder builder = new StringBuilder();
        Element element = doc.select("table tr#pa_T_id td#C_C").first();
        if (element != null){
            builder.append(element.text());
        } else {
            element = doc.select("table tr#pa_ss_T_id td#C_C").first();
            if (element != null){
                builder.append(element.text());
            }
        }

        element = doc.selectFirst("table tr#mn_T_id td#C_C");
        if (element != null){
            builder.append("\n");
            builder.append(element.text());
        } else {
            element = doc.selectFirst("table tr#mn_ss_T_id td#C_C");
            if (element != null){
                builder.append("\n");
                builder.append(element.text());
            }
        }

        return builder.toString();
    }

    public static String getNormalizeDisplayH(String html){

        Document doc = Jsoup.parse(html);

        StringBuilder builder = new StringBuilder();
        // Reads only the rows of the first table in the document.
        Elements elements = doc.select("table").first().select("tr");
        for (Element element :
                elements) {
            // Blank rows are skipped, and a newline is written only once the builder holds text,
            // so rows join as "row1\nrow2" with no leading newline.
            if (!"".contentEquals(element.text())){
                if (!"".contentEquals(builder.toString())){
                    builder.append("\n");
                }
                builder.append(element.text());
            }
        }

        String text = builder.toString();

        // getNormalizeElementsH and Utils.preprocessHtml apply the same four substitutions, so
        // output matches across them only while all three lists agree.
        text = text.replaceAll("\u25a0", "\u2022");
        text = text.replaceAll("\u3006", "-");
        text = text.replaceAll("\u2713", "\u200e");
        text = text.replaceAll("\u2606", "\u25e6");

        return text;
    }

    /**
     * Returns the non-blank rows of the first table as Jsoup elements rather than text, so callers
     * keep each row's markup.
     */
    public static ArrayList<Element> getNormalizeElementsH(String html){
        String text = html;

        // Substituting before parsing puts the replaced characters into both the text and the HTML
        // of the returned elements.
        text = text.replaceAll("\u25a0", "\u2022");
        text = text.replaceAll("\u3006", "-");
        text = text.replaceAll("\u2713", "\u200e");
        text = text.replaceAll("\u2606", "\u25e6");

        Document doc = Jsoup.parse(text);

        ArrayList<Element> res = new ArrayList<>();

        Elements elements = doc.select("table").first().select("tr");
        for (Element element :
                elements) {
            if (!"".contentEquals(element.text())){
                res.add(element);
            }
        }

        return res;
    }
    public static void hideSoftKeyboard(Context context, View mView) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Takes the token from mView's window, and flag 0 hides the keyboard whether or not it was
        // opened implicitly.
        imm.hideSoftInputFromWindow(mView.getApplicationWindowToken(), 0);
    }
}
