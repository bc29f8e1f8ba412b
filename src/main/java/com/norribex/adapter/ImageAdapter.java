/*
 * Supplies a fixed gallery of 13 shape images from mImageIds.
 */
package com.norribex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.norribex.R;

public class ImageAdapter extends BaseAdapter {
    private final Context mContext;  
    
    private final Integer[] mImageIds = { 
    		R.drawable.big_shape,
    		R.drawable.angle_shape,
    		R.drawable.canopyyy,
    		R.drawable.crw_shape,
    		R.drawable.freely,
    		R.drawable.freely_head,
    		R.drawable.hopnope,
    		R.drawable.hybrid, 
            R.drawable.otherrr, 
            R.drawable.rw, 
            R.drawable.tandem, 
            R.drawable.trackin, 
            R.drawable.wingsuit,
    };
    
    private final ImageView[] mImages;
    

    public ImageAdapter(Context context) {
        mContext = context;
        // The array matches the image count but is never filled here.
        mImages = new ImageView[mImageIds.length];
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
        // Ignores convertView and builds a new ImageView for every call.
        ImageView imageView = new ImageView(mContext);

        imageView.setImageResource(mImageIds[position]);

        // Gallery cells are 500 by 950 pixels, and CENTER_INSIDE scales each image down to fit
        // without cropping.
        imageView.setLayoutParams(new Gallery.LayoutParams(500,950));
        // The cast that follows works only if each listed drawable is a BitmapDrawable; any other
        // drawable type throws ClassCastException.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        
        ((BitmapDrawable) imageView.getDrawable()).setAntiAlias(true);
        
        return imageView;
    }

}
