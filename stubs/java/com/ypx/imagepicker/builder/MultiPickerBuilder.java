// Stand-in for YImagePicker (com.ypx.imagepicker.builder.MultiPickerBuilder): picks images through
// the system picker (ACTION_GET_CONTENT) from a headless fragment and hands back their file paths:
// the images of the last list first, then the new ones, up to the maximum count. Options that only
// shape the library's own grid screen have no effect on the system picker.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MultiPickerBuilder {
    /**
     * The presenter is kept but never called in this stub. YImagePicker calls it to load
     * thumbnails and draw its picker screens.
     */
    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private final Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);
    private ArrayList<String> lastImageList = new ArrayList<>();
    private ArrayList<String> shieldList = new ArrayList<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(MimeType... types) {
        return mimeTypes(EnumSet.copyOf(Arrays.asList(types)));
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) {
        mimeTypes.clear();
        mimeTypes.addAll(types);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(MimeType... types) {
        mimeTypes.removeAll(Arrays.asList(types));
        return this;
    }

    public MultiPickerBuilder setLastImageList(ArrayList<String> lastImageList) {
        this.lastImageList = lastImageList == null ? new ArrayList<String>() : lastImageList;
        return this;
    }

    public MultiPickerBuilder setShieldList(ArrayList<String> shieldList) {
        this.shieldList = shieldList == null ? new ArrayList<String>() : shieldList;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean singlePickWithAutoComplete) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        return this;
    }

    public MultiPickerBuilder setMaxVideoDuration(long duration) {
        return this;
    }

    public MultiPickerBuilder setMinVideoDuration(long duration) {
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        PickFragment fragment = new PickFragment();
        fragment.builder = this;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "imagepicker").commitAllowingStateLoss();
    }

    Intent pickIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) types[i++] = type.toString();
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount - lastImageList.size() > 1);
        return intent;
    }

    ArrayList<ImageItem> result(Context context, Intent data) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : lastImageList) {
            if (items.size() < maxCount) items.add(item(path));
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        for (Uri uri : uris) {
            String path = filePath(context, uri);
            if (path != null && items.size() < maxCount && !shieldList.contains(path) && !lastImageList.contains(path)) {
                items.add(item(path));
            }
        }
        return items;
    }

    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    /** The file behind the picked uri: its media store path, or else a copy in the cache. */
    private static String filePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "pick_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static class PickFragment extends Fragment {
        private static final int REQUEST_CODE = 43;
        MultiPickerBuilder builder;
        OnImagePickCompleteListener listener;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(builder.pickIntent(), REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE) return;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode == Activity.RESULT_OK) {
                listener.onImagePickComplete(builder.result(getActivity(), data));
            }
        }
    }
}
