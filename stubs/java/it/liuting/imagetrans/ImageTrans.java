// Stand-in for imagetrans (it.liuting.imagetrans.ImageTrans): a full-screen dialog paging through
// the images from the given index, each loaded by the app's ImageLoad; a tap closes it. It opens
// without the zoom from the source thumbnail.
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import it.liuting.imagetrans.listener.SourceImageViewGet;

import java.util.ArrayList;
import java.util.List;

public class ImageTrans {
    private final Context context;
    private List<String> imageList = new ArrayList<>();
    private SourceImageViewGet sourceImageViewGet;
    private ImageLoad imageLoad;
    private ProgressViewGet progressViewGet;
    private ImageTransAdapter adapter;
    private ITConfig config = new ITConfig();
    private int nowIndex;

    private ImageTrans(Context context) {
        this.context = context;
    }

    public static ImageTrans with(Context context) {
        return new ImageTrans(context);
    }

    public ImageTrans setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    /**
     * Only stored here: show never asks it for a view, while imagetrans asks it for the thumbnail
     * at each index to animate the dialog open and shut.
     */
    public ImageTrans setSourceImageView(SourceImageViewGet sourceImageViewGet) {
        this.sourceImageViewGet = sourceImageViewGet;
        return this;
    }

    public ImageTrans setImageLoad(ImageLoad imageLoad) {
        this.imageLoad = imageLoad;
        return this;
    }

    public ImageTrans setNowIndex(int nowIndex) {
        this.nowIndex = nowIndex;
        return this;
    }

    public ImageTrans setProgressBar(ProgressViewGet progressViewGet) {
        this.progressViewGet = progressViewGet;
        return this;
    }

    public ImageTrans setAdapter(ImageTransAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public ImageTrans setConfig(ITConfig config) {
        this.config = config;
        return this;
    }

    public Dialog show() {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                page.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                if (imageLoad != null) imageLoad.loadImage(imageList.get(position), imageView);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(pager, new FrameLayout.LayoutParams(-1, -1));
        View overlay = adapter == null ? null : adapter.onCreateView(context);
        if (overlay != null) root.addView(overlay);
        pager.setCurrentItem(nowIndex);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
