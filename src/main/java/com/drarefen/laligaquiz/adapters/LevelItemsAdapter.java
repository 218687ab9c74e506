/*
 * Fills a grid of quiz items for one level. getView inflates or reuses a group_item FrameLayout.
 * paintImage then draws the item's picture with rounded corners and sends its clicks to the
 * activity listener. When a state list is present, paintStars and paintState show the score and
 * answer mark for the same position. Items and states are read by the same index, so a non-empty
 * state list must be in item order and at least as long as the item list.
 */
package com.drarefen.laligaquiz.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;
import com.drarefen.laligaquiz.listeners.OnQuizItemListener;
import com.drarefen.laligaquiz.views.SquareImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for one level's items. Each cell shows the item's rounded image, its stars and its
 * answer state. The activity must implement OnQuizItemListener, or the cast in the
 * constructor throws ClassCastException.
 */
public class LevelItemsAdapter extends ArrayAdapter<Item> {
    /**
     * Same list handed to the superclass; getView reads items from here by position.
     */
    ArrayList<Item> items;
    Resources resources;
    OnQuizItemListener itemListener;
    /**
     * Per-position answer states, parallel to items; an empty list skips stars and state marks
     * entirely.
     */
    ArrayList<ItemState> states;

    public LevelItemsAdapter(Activity activity, int textViewResourceId, List<Item> objects, ArrayList<ItemState> states) {

        super(activity, textViewResourceId, objects);

        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        this.items = (ArrayList<Item>) objects;
        this.resources = activity.getResources();
        this.itemListener = (OnQuizItemListener) activity;
        this.states=states;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are cast straight to FrameLayout, so the root of group_item must be a
        // FrameLayout.
        FrameLayout linear = (FrameLayout) convertView;

        if (linear == null) {
            LayoutInflater li = LayoutInflater.from(parent.getContext());
            linear = (FrameLayout) li.inflate(R.layout.group_item, null);
        }


        Item item = items.get(position);


        paintImage(linear, position, item);

        // With no states loaded, stars and marks are not touched, so a recycled cell keeps those
        // of the item it showed before.
        if(states.size()>0) {
            ItemState state = states.get(position);
            paintStars(item.getPoints(), linear, state.getScore());
            paintState(linear, state.getStateId());
        }






        return linear;
    }

    /**
     * Only swaps the reference; the grid is not redrawn until the caller calls
     * notifyDataSetChanged.
     */
    public void setStatesItems(ArrayList<ItemState> states){
        this.states=states;
    }


    private void paintState(View linear, int stateId){
        ImageView stateView=(ImageView)linear.findViewById(R.id.itemState);
        String name="";

        // Any id other than BAD, MEDIUM or GOOD leaves name empty, and the length check below then
        // clears the image, so a reused cell drops its old mark.
        switch (stateId){
            case ItemState.BAD:
                name="cross2x";
                break;
            case ItemState.MEDIUM:
                name="similar2x";
                break;
            case ItemState.GOOD:
                name="tick2x";
                break;
        }
        if(name.length()>1) {
            int imagenId = resources.getIdentifier(name, "drawable", linear.getContext().getPackageName());

            Drawable d = resources.getDrawable(imagenId);

            Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

            stateView.setImageBitmap(bitmap);
        }else{
            stateView.setImageBitmap(null);
        }
    }

    private void paintStars(int dificultad, View linear, int puntuacion) {

        // Both star bitmaps are resolved by resource name on every call, then the overload below
        // picks one of them for each star.
        int imagenIdOn = resources.getIdentifier("star_on2x", "drawable", linear.getContext().getPackageName());

        Drawable dOn = resources.getDrawable(imagenIdOn);

        Bitmap bitmapOn = ((BitmapDrawable) dOn).getBitmap();

        int imagenId = resources.getIdentifier("star_off2x", "drawable", linear.getContext().getPackageName());

        Drawable dOf = resources.getDrawable(imagenId);

        Bitmap bitmapOf = ((BitmapDrawable) dOf).getBitmap();

        paintStars(linear, dificultad, puntuacion, bitmapOn, bitmapOf);
    }

    /**
     * dificultad is how many stars the cell shows (1 to 3) and puntuacion how many of them are
     * lit, counted from star1. For example, dificultad 2 and puntuacion 1 gives star1 on, star2
     * off and star3 gone. Any dificultad outside 1 to 3 changes nothing.
     */
    public void paintStars(View linear, int dificultad, int puntuacion, Bitmap bitmapOn, Bitmap bitmapOf) {

        ImageView star1 = (ImageView) linear.findViewById(R.id.star1);
        ImageView star2 = (ImageView) linear.findViewById(R.id.star2);
        ImageView star3 = (ImageView) linear.findViewById(R.id.star3);



        switch (dificultad) {
            case 1:

                // A one-star item lights its star only for a score of exactly 1; every other score
                // shows it off.
                if (puntuacion == 1) {
                    star1.setImageBitmap(bitmapOn);
                } else {
                    star1.setImageBitmap(bitmapOf);
                }

                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                break;

            case 2:

                // star2 is made visible again because a recycled cell may have hidden it for a
                // one-star item.
                star2.setVisibility(View.VISIBLE);
                if (puntuacion == 1) {
                    star1.setImageBitmap(bitmapOn);
                    star2.setImageBitmap(bitmapOf);
                } else if (puntuacion == 2) {
                    star1.setImageBitmap(bitmapOn);
                    star2.setImageBitmap(bitmapOn);
                } else {
                    star1.setImageBitmap(bitmapOf);
                    star2.setImageBitmap(bitmapOf);
                }

                star3.setVisibility(View.GONE);
                break;

            case 3:

                // A recycled cell may have hidden these for an item with fewer stars.
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                switch (puntuacion) {
                    case 1:
                        star1.setImageBitmap(bitmapOn);
                        star2.setImageBitmap(bitmapOf);
                        star3.setImageBitmap(bitmapOf);
                        break;

                    case 2:
                        star1.setImageBitmap(bitmapOn);
                        star2.setImageBitmap(bitmapOn);
                        star3.setImageBitmap(bitmapOf);
                        break;

                    case 3:
                        star1.setImageBitmap(bitmapOn);
                        star2.setImageBitmap(bitmapOn);
                        star3.setImageBitmap(bitmapOn);
                        break;

                    default:
                        star1.setImageBitmap(bitmapOf);
                        star2.setImageBitmap(bitmapOf);
                        star3.setImageBitmap(bitmapOf);
                        break;
                }
                break;
        }

    }

    private void paintImage(View linear, int position, Item item) {

        SquareImageView view = (SquareImageView) linear.findViewById(R.id.itemImage);

        // Padding is in pixels; with CENTER_CROP the image is scaled to fill the area inside the
        // padding and cropped.
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);

        view.setPadding(8, 8, 8, 8);

        // item.getImage() must name a drawable that is a BitmapDrawable, since the cast below
        // fails on any other Drawable type.
        int imagenId = resources.getIdentifier(item.getImage(), "drawable", linear.getContext().getPackageName());

        Drawable d = resources.getDrawable(imagenId);

        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();

        view.setImageBitmap(getRoundedCornerBitmap(bitmap));

        // The click callback receives only the view, so the Item is attached as its tag for the
        // listener to recover.
        view.setTag(item);

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                itemListener.onQuizItemClick(v);
            }
        });
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with 25-pixel rounded corners; the input
     * bitmap is not drawn on.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;

        final Paint paint = new Paint();

        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final RectF rectF = new RectF(rect);

        final float roundPx = 25;

        paint.setAntiAlias(true);

        // Clearing to fully transparent keeps the corners outside the rounded rectangle
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(color);

        // The rectangle serves only as an alpha mask; its colour never reaches the output, because
        // SRC_IN keeps the source's colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source only where the destination already has alpha, so the photo
        // appears inside the rounded shape and nowhere else.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}
