/*
 * Turns a loaded image into a pin-style map marker by painting three layers in order onto a new
 * ARGB bitmap of the same size: a cyan frame, a cyan pointer triangle, and the source pixels
 * inside the frame. Later layers cover earlier ones, so only the part of the triangle below the
 * image stays visible.
 */
package com.soldedor.yinational.screens.map;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class NetworkMarker implements Transformation {

    private final int margin;
    /**
     * Inset in pixels between the bitmap edge and the cyan frame; it also sets the side corners of
     * the triangle.
     */
    private static final int outerMargin = 40;

    public NetworkMarker(int margin) {
        this.margin = margin;
    }

    @Override public Bitmap transform(Bitmap source) {
        final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setColor(Color.CYAN);

        paint.setStrokeWidth(margin);
        // Corner radii are 0, so this draws a plain square cyan block; the image drawn later
        // covers all but a border `margin` wide.
        canvas.drawRoundRect(new RectF(outerMargin, outerMargin, source.getWidth() - outerMargin,
                        source.getHeight() - outerMargin), 0, 0,
                paint);


        Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint1.setStrokeWidth(2);
        paint1.setColor(Color.CYAN);
        paint1.setStyle(Paint.Style.FILL_AND_STROKE);
        paint1.setAntiAlias(true);

        // Pointer triangle below the frame
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        // For a 200x200 source the triangle runs (40,100) to (100,200) to (160,100), so its tip
        // reaches 40 px below the frame's bottom at 160.
        path.moveTo(outerMargin, source.getHeight() / 2);
        path.lineTo(source.getWidth() / 2, source.getHeight());
        path.lineTo(source.getWidth() - outerMargin, source.getHeight() / 2);
        path.close();

        canvas.drawPath(path, paint1);

        // The shader samples the source at the same canvas coordinates, so the inner rectangle
        // shows that region of the source rather than a scaled copy.
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint_image = new Paint();
        paint_image.setAntiAlias(true);
        paint_image.setShader(shader);

        canvas.drawRoundRect(
                new RectF(margin + outerMargin, margin + outerMargin,
                        source.getWidth() - (margin + outerMargin), source.getHeight() - (margin + outerMargin)), 0, 0,
                paint_image);
        // A Transformation that returns a new bitmap must recycle its input, which Picasso checks.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override public String key() {
        return "rounded";
    }
}
