/*
 * Backs a ListView of leaderboard users. getView fills a row's name and score, then takes the
 * picture from an in-memory cache keyed by URL, or shows the launcher icon while a PictureLoader
 * downloads it on the thread pool. The loader caches a decoded bitmap on the main thread and shows
 * it only if the image's tag still holds the same URL, so a recycled row never shows another
 * user's picture.
 */
package com.drarefen.laligaquiz.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.beans.UserFacebook;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Leaderboard rows (picture, name, score). Pictures load in the background; the launcher icon
 * stays in place until one arrives, or for good when it cannot be loaded.
 */
public class LazyAdapter extends BaseAdapter {
    /**
     * Applies to both connecting and reading, so a stalled download gives up after about five
     * seconds in either phase.
     */
    private static final int TIMEOUT_MS = 5000;

    private final ArrayList<UserFacebook> users;
    private final LayoutInflater inflater;
    /**
     * Touched only in getView and onPostExecute, both on the main thread; entries are added and
     * never removed.
     */
    private final HashMap<String, Bitmap> pictures = new HashMap<String, Bitmap>();

    public LazyAdapter(Activity activity, ArrayList<UserFacebook> users) {
        this.users = users;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public UserFacebook getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one, so every field below must be set again.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.lazy_item, parent, false);
        UserFacebook user = users.get(position);
        ((TextView) row.findViewById(R.id.userName)).setText(user.getName());
        ((TextView) row.findViewById(R.id.userScore)).setText(user.getScore());

        ImageView image = (ImageView) row.findViewById(R.id.userImage);
        String url = user.getUrl();
        // The tag tells a loader whether the (possibly recycled) row still wants its picture.
        image.setTag(url);
        // A null URL skips both the cache and the download; the icon stays.
        Bitmap cached = url == null ? null : pictures.get(url);
        if (cached != null) {
            image.setImageBitmap(cached);
        } else {
            image.setImageResource(R.drawable.ic_launcher);
            if (url != null) {
                // The thread pool lets several pictures load at once. Rows showing the same URL
                // before its first load ends each start their own download.
                new PictureLoader(image, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
        return row;
    }

    private class PictureLoader extends AsyncTask<Void, Void, Bitmap> {
        private final ImageView image;
        private final String url;

        PictureLoader(ImageView image, String url) {
            this.image = image;
            this.url = url;
        }

        @Override
        protected Bitmap doInBackground(Void... none) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setInstanceFollowRedirects(true);
                InputStream in = conn.getInputStream();
                try {
                    // Data that does not decode gives null, which leaves the placeholder.
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                // No picture: the placeholder stays.
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap == null) {
                return;
            }
            // Cached even when the row has moved on, so the next getView for this URL finds it.
            pictures.put(url, bitmap);
            // Compares against the tag set by the latest getView for this view; a stale load only
            // fills the cache.
            if (url.equals(image.getTag())) {
                image.setImageBitmap(bitmap);
            }
        }
    }
}
