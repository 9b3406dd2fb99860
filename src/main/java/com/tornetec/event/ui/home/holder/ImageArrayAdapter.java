/*
 * Feeds an array of image URLs to a grid, one cell per entry, and loads each into its cell's
 * ImageView with Glide, showing a default mipmap while loading or on error. A null array makes an
 * empty grid.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dfsspe.event.R;

public class ImageArrayAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    private Context context;
    private String[] images;

    public ImageArrayAdapter(Context context, String[] images){
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.images=images;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so getView is never asked for a position in it.
        return images==null?0:images.length;
    }

    @Override
    public Object getItem(int position) {
        return images==null?null:images[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, since the entries have no identity of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder imageHolder;
        // A recycled cell keeps its ImageView in the tag, so findViewById runs only when a cell is
        // first inflated.
        if (convertView==null){
            convertView=inflater.inflate(R.layout.img,parent,false);
            imageHolder=new ImageHolder();
            imageHolder.image=convertView.findViewById(R.id.img_top);
            convertView.setTag(imageHolder);
        }else{
            imageHolder= (ImageHolder) convertView.getTag();
        }

        // Glide clears any earlier request on the same ImageView, so a recycled cell does not end
        // up showing its previous URL.
        com.bumptech.glide.Glide.with(context).load(images[position])
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                .placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                .into(imageHolder.image);

        return convertView;
    }

    private final class ImageHolder{
        ImageView image;
    }
}
