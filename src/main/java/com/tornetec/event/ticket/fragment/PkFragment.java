/*
 * Displays one remote image. initView binds the ImageView, and a caller passes a URL to
 * setImageUrl, which delegates to the static loadImage with a default placeholder.
 */
package com.tornetec.event.ticket.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.base.BaseFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tornetec.event.ticket.R;

public class PkFragment extends BaseFragment {

  private ImageView icon;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_pk;
  }

  @Override
  protected void initView() {
    bindViews(rootView);
  }

  // Loads the image into the view, forcing center crop once it is ready
  public static void loadImage(Context context, String url, int res, final ImageView view) {
    // RESOURCE caches the decoded result on disk. The same drawable resource serves as the
    // placeholder while loading and as the fallback on error.
    com.bumptech.glide.Glide.with(context).load(url)
      .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
      .placeholder(res)
      .error(res)
      .into(new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NonNull Drawable drawable, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
          // A SimpleTarget does not apply the drawable to any view itself, so the drawable and
          // scale type are set here by hand.
          view.setImageDrawable(drawable);
          if (view.getScaleType() != ImageView.ScaleType.CENTER_CROP) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
      });
  }

  private void bindViews(View view) {
    icon = (ImageView) view.findViewById(R.id.ivIcon);
  }

  public void setImageUrl(String url) {
    // Requires initView to have bound icon and the fragment to have a context.
    loadImage(getContext(), url, R.mipmap.ic_default, icon);
  }
}
