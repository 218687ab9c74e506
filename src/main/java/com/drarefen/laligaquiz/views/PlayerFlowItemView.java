/*
 * A player card in a scrolling flow. It inflates item_view vertically and keeps the image view so
 * the flow can reach it. fillView loads the item's image by its drawable name, rounds the corners
 * of the bitmap, and shows up to three difficulty stars, lighting as many as the state's score.
 * The drawable must be a BitmapDrawable, since both the image and the star are cast to one.
 */
package com.drarefen.laligaquiz.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarefen.laligaquiz.R;
import com.drarefen.laligaquiz.beans.Item;
import com.drarefen.laligaquiz.beans.ItemState;

public class PlayerFlowItemView extends LinearLayout {

    private ImageView imageView;

    public PlayerFlowItemView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        inflate(context, R.layout.item_view, this);

        imageView = (ImageView) findViewById(R.id.imageItem);
        // Scales the image down to fit inside the view without cropping, and lets the view's
        // bounds follow the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
    }

    public ImageView getImageView() {
        return imageView;
    }


    public void fillView(Item item,
            ItemState state) {

        // Maps the image name stored on the item to a drawable id at run time.
        int imagenId = getResources().getIdentifier(item.getImage(),
                "drawable", getContext().getPackageName());
        Drawable d = getResources().getDrawable(imagenId);
        Bitmap icon = ((BitmapDrawable) d).getBitmap();
        imageView.setImageBitmap(getRoundedCornerBitmap(icon));
        // The item's points decide how many stars are shown; the score decides how many of those
        // are lit.
        setDificultyViews(item.getPoints(), state.getScore());
    }

    /**
     * Set views let us know item difficulty
     * @param dificulty
     */
    private void setDificultyViews(int dificulty, int score) {

        ImageView star1 = (ImageView) findViewById(R.id.difulty1);
        ImageView star2 = (ImageView) findViewById(R.id.difulty2);
        ImageView star3 = (ImageView) findViewById(R.id.difulty3);

        int imagenId = getResources().getIdentifier("star_on2x", "drawable",
                getContext().getPackageName());
        Drawable d = getResources().getDrawable(imagenId);
        Bitmap icon = ((BitmapDrawable) d).getBitmap();

        // Points pick how many stars remain visible and the score lights them from the left. For
        // example, points 2 with score 1 lights star1, leaves star2 with its layout image and
        // hides star3. A score of 0, or any points value outside 1 to 3, leaves all stars
        // unchanged.
        switch (dificulty) {
            case 1:
                if (score == 1) {
                    star1.setImageBitmap(icon);
                }
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                break;

            case 2:
                if (score == 1) {
                    star1.setImageBitmap(icon);
                }
                if (score == 2) {
                    star1.setImageBitmap(icon);
                    star2.setImageBitmap(icon);
                }
                star3.setVisibility(View.GONE);
                break;

            case 3:
                switch (score) {
                    case 1:
                        star1.setImageBitmap(icon);
                        break;
                    case 2:
                        star1.setImageBitmap(icon);
                        star2.setImageBitmap(icon);
                        break;
                    case 3:
                        star1.setImageBitmap(icon);
                        star2.setImageBitmap(icon);
                        star3.setImageBitmap(icon);
                        break;
                }
        }

    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size with rounded corners. It first draws a
     * filled rounded rectangle as a mask, then draws the source with SRC_IN, which keeps source
     * pixels only where the mask is opaque. The corners therefore stay transparent.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        // A freshly created ARGB_8888 bitmap starts fully transparent, so everything outside the
        // rounded rectangle stays clear.
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // The radius is in raw pixels and is not scaled by screen density.
        final float roundPx = 25;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // Under SRC_IN the mask's color is replaced by the bitmap's pixels, so only the mask's
        // shape affects the output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rectangle is used as source and destination, so the bitmap is copied without
        // scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

}
