package com.fenvinia.polymall.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * An ImageView that loads its image from an http URL or a local file path.
 */
public class UrlImageView extends ImageView {

    /**
     * Null until setRounderRadius is called; until then the loader's default options apply.
     */
    private DisplayImageOptions mOptions;

    public UrlImageView(Context context) {
        super(context);
    }

    public UrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rounds the corners of the images shown after this; a large radius makes them round.
     */
    public void setRounderRadius(int radius) {
        // These options also cache in memory and on disk and turn images by their EXIF
        // orientation.
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
    }

    public void setImageUrl(String url) {
        // The loader takes a file path only as a file:// URI.
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        // Rounding applies only to calls made after setRounderRadius.
        if (mOptions != null) {
            ImageLoader.getInstance().displayImage(url, this, mOptions);
        } else {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }
}
