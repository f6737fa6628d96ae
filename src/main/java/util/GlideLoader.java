/*
 * Builds the avatar address from Const.URL and the uid, has Glide decode it as a centre-cropped
 * bitmap, and wraps that bitmap in a circular drawable before it reaches the ImageView.
 */
package util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import util.utls.Const;

/**
 * Loads pictures with Glide.
 */
public class GlideLoader {

    /**
     * Shows the avatar of the user with this uid, cropped to a circle.
     */
    public static void displayImageHeadCircular(String uid, final ImageView imageView) {
        Glide.with(imageView.getContext()).load(Const.URL + "picture/avatar?uid=" + uid).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Overriding setResource replaces the plain bitmap Glide would set with a
                        // RoundedBitmapDrawable built on the view's resources, drawn as a circle.
                        RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        round.setCircular(true);
                        imageView.setImageDrawable(round);
                    }
                });
    }
}
