/*
 * Collects a feedback text, a contact value and a set of images, then sends them through
 * FeedBackPresenter. Images come from a multi-select gallery picker or the system camera, each
 * behind a runtime permission check, and are held in two lists. imagePaths holds the paths to
 * send, and gridItems mirrors it with a trailing "000000" marker that the grid draws as the add
 * tile. On submit, local entries (paths containing "storage" or "sdcard") are compressed and
 * uploaded one after another. Each success swaps the server path into imagePaths, and when no
 * local entry is left, submitFeedback hands the list to the presenter, which answers through
 * onSuccess or onFailure.
 */
package com.tornetec.event.ui.me;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.base.MainApplication;
import com.app.libs.utils.ImageCompressUtils;
import com.app.libs.utils.ImageFileUtils;
import com.app.libs.utils.ImagePickCache;
import com.app.libs.utils.ScaleTypeTransformation;
import com.app.libs.utils.image_trans.ImageTransAdapter;
import com.app.libs.utils.image_trans.ImageTransLoader;
import com.app.libs.utils.image_trans.ImageTransProgressBar;
import com.jcodecraeer.xrecyclerview.h.BaseRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.h.RecyclerHolder;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.FileBean;
import com.dalmenex.mvp.contract.FeedBackContract;
import com.dalmenex.mvp.presenter.FeedBackPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.ImagePickerPresenter;
import com.tornetec.event.utils.http.ApiClient;
import com.ypx.imagepicker.bean.MimeType;

import it.liuting.imagetrans.ITConfig;
import it.liuting.imagetrans.ImageTrans;
import it.liuting.imagetrans.ScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class FeedBackActivity extends BaseActivity2 implements View.OnClickListener, TextWatcher, FeedBackContract.View {

    /**
     * Request code matched in onActivityResult for a multi-select result read from the
     * "select_result" extra; matching paths already in imagePaths are dropped before the rest are
     * added.
     */
    private static final int REQUEST_PICK = 2;
    /**
     * The index points into imagePaths, and onImageUploaded writes the returned server path at
     * that position. The list must therefore keep its order while an upload chain is running.
     */
    private int uploadIndex = 0; //保存正在上传图片的index，上传成功一张就➕1
    /**
     * Entries are local file paths until uploaded and server paths afterwards. When setImagePaths
     * is given this same list, the marker is appended to it too, which is why onClick removes the
     * marker before uploading.
     */
    private ArrayList<String> imagePaths = new ArrayList<>(); //保存要上传图片路径
    /**
     * After setData, the adapter's data is this same list object, so removals in the adapter's
     * delete button and edits here affect each other.
     */
    private ArrayList<String> gridItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayout imageContainer;
    private ImageGridAdapter imageAdapter;
    //拖拽交换位置
    ItemTouchHelper dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int draggingDirectionFlage;
            draggingDirectionFlage = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT
                    | ItemTouchHelper.RIGHT;
            return makeMovementFlags(draggingDirectionFlage, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // After the swap, imagePaths is rebuilt from gridItems so both lists keep the same
            // order. The adapter's delete button relies on this, because it removes from both
            // lists at one index.
            Collections.swap(gridItems, source.getAdapterPosition(), target.getAdapterPosition());
            imagePaths.clear();
            imagePaths.addAll(gridItems);
            imageAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
            // As in onMove, imagePaths is rebuilt from gridItems so the two lists stay
            // index-aligned.
            gridItems.remove(viewHolder.getAdapterPosition());
            imagePaths.clear();
            imagePaths.addAll(gridItems);
            imageAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
        }
    });
    /**
     * Request code for the camera capture; its result is handled in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    private EditText feedBackInput, contactInput;
    private TextView numberText, hintText;
    private Button submitButton;
    private FeedBackPresenter presenter;
    /**
     * The file the camera app writes into. openCamera sets it, and onActivityResult either records
     * its path or deletes it.
     */
    private File cameraFile;
    /**
     * Counts, in onClick, the entries that need no upload; when it reaches the list size, the
     * feedback is sent at once.
     */
    private int uploadCount;

    /**
     * The positive button runs okListener, and the negative button only closes the dialog.
     */
    private static void showSettingsDialog(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * "设置" opens this app's details page in system settings, where permissions refused at runtime
     * can still be turned on.
     */
    private static void showPermissionDeniedDialog(final Activity activity, String message) {
        showSettingsDialog(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * The given list is changed in place: one marker is removed, a fresh one is appended so it
     * always comes last, and the result is copied into gridItems. For example, ["a","000000"] with
     * "b" added by the caller becomes ["a","000000","b"], then ["a","b"], then ["a","b","000000"].
     * remove(Object) drops only the first marker.
     */
    private void setImagePaths(ArrayList<String> stringArrayListExtra) {
        if (gridItems != null && gridItems.size() > 0)
            gridItems.clear();
        if (stringArrayListExtra.contains("000000"))//判断是否包含默认图片如果有就删除
            stringArrayListExtra.remove("000000");
        stringArrayListExtra.add("000000");//补全所有图片显示+号
        gridItems.addAll(stringArrayListExtra);
        imageAdapter.setData(gridItems);
    }

    /**
     * With three or more entries in imagePaths, only the gallery option is offered; otherwise the
     * camera comes first.
     */
    private void showImageSourceDialog() {
        String[] str = null;
        if (imagePaths.size() >= 3) str = new String[]{"从手机相册选择"};
        else str = new String[]{"拍照", "从手机相册选择"};
        final ActionSheetDialog ad = new ActionSheetDialog(this, str, null);
        ad.isTitleShow(false).show();
        final String[] finalStr = str;
        ad.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two options, position 0 is the camera and position 1 is the gallery. With
                // one option, every click goes to the gallery.
                if (finalStr.length > 1 && position != 1) {
                    checkCameraPermissionAndCapture();
                } else {
                    checkStoragePermissionAndPick();
                }
                ad.dismiss();
            }
        });
    }

    private void initViews() {
        feedBackInput = (EditText) findViewById(R.id.etFeedBack);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        hintText = (TextView) findViewById(R.id.tvHint);
        imageContainer = (LinearLayout) findViewById(R.id.llImg);
        submitButton = (Button) findViewById(R.id.viewSubmit);
        numberText = (TextView) findViewById(R.id.tvNumber);
        contactInput = (EditText) findViewById(R.id.etContact);
    }

    /**
     * The picker's limit is 3 minus the number of network paths (those containing "http"). Local
     * paths other than the marker are preselected. For example, one http path plus one local path
     * gives setMaxCount(2) with the local path already ticked.
     */
    private void openGalleryPicker() {
        ImagePickCache.selectedPaths.clear();
        int count = 0;
        // 网络图片只计数，本地图片加入已选列表
        for (String s : imagePaths) {
            if (s.contains("http")) {
                count++;
            } else if (!s.contains("000000")) {
                ImagePickCache.selectedPaths.add(s);
            }
        }
        com.ypx.imagepicker.ImagePicker.withMulti(new ImagePickerPresenter())
                .setMaxCount(3 - count)
                .setColumnCount(4)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .showCamera(false)
                .setPreview(true)
                .setPreviewVideo(true)
                .setVideoSinglePick(false)
                .setSinglePickImageOrVideoType(true)
                .setSinglePickWithAutoComplete(true)
                .setOriginal(false)
                .setDefaultOriginal(false)
                .setSelectMode(1)
                .setMaxVideoDuration(1200000L)
                .setMinVideoDuration(60000L)
                .setLastImageList(ImagePickCache.selectedPaths)
                .setShieldList((ArrayList) null)
                .pick(this, new com.ypx.imagepicker.data.OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<com.ypx.imagepicker.bean.ImageItem> items) {
                        // A non-empty result replaces imagePaths with the returned paths, and
                        // setImagePaths then rebuilds the grid with the marker last. An empty
                        // result only shows a toast.
                        if (items.size() > 0) {
                            imagePaths.clear();
                            for (com.ypx.imagepicker.bean.ImageItem it : items) {
                                imagePaths.add(it.path);
                            }
                            setImagePaths(imagePaths);
                        } else {
                            T.ToastShowContent("未找到图片");
                        }
                    }
                });
    }

    /**
     * If no app can handle the capture intent, a toast is shown. If creating the target file
     * throws IOException, nothing is launched and cameraFile keeps whatever createImageFile had
     * returned before.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            try {
                cameraFile = ImageFileUtils.createImageFile(this);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.chaoniu.event.fileProvider", cameraFile);
                } else {
                    uri = Uri.fromFile(cameraFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, REQUEST_CAMERA);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            T.ToastShowContent("没有系统相机");
        }
    }

    /**
     * The button is enabled when either field has text, but it only turns orange when both do. For
     * example, feedback filled and contact empty gives an enabled grey button. onClick still
     * rejects either field being empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String feed = feedBackInput.getText().toString();
        String phone = contactInput.getText().toString();
        boolean isEmpty = TextUtils.isEmpty(feed) && TextUtils.isEmpty(phone);
        submitButton.setEnabled(!isEmpty);
        boolean isEnable = TextUtils.isEmpty(feed) || TextUtils.isEmpty(phone);
        submitButton.setBackgroundResource(!isEnable ? R.drawable.sp_r_5_ff6600 : R.drawable.sp_r_5_cccccc);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feed_back;
    }

    /**
     * Compresses the image and posts a multipart form with "directory"="feedback" and a "file"
     * part named "android_" plus the file name, using the current user's token. A 200 response
     * whose body code is also 200 continues the chain through onImageUploaded. Any other outcome
     * dismisses the loading view, shows a toast and ends the chain. Entries already replaced keep
     * their server paths.
     */
    public void uploadImage(String path) {
        path = ImageCompressUtils.compress(path, this);
        final File file = new File(path);
        RequestBody req = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("directory", "feedback");
        builder.addFormDataPart("file", "android_" + file.getName(), req);
        ApiClient.getApiService(MainApplication.attachBaseUrl).uploadFile(UserManager.getInstance().getToken(), builder.build())
                .enqueue(new retrofit2.Callback<FileBean>() {
                    @Override
                    public void onFailure(retrofit2.Call<FileBean> call, Throwable t) {
                        dismissLoading();
                        T.ToastShowContent("上传图片失败");
                        LogUtils2.print("onFailure " + t.toString());
                    }

                    @Override
                    public void onResponse(retrofit2.Call<FileBean> call, retrofit2.Response<FileBean> response) {
                        if (response.code() == 200 && response.body() != null) {
                            if (200 == response.body().getCode()) {
                                onImageUploaded(response.body().getData().getPath());
                            } else {
                                dismissLoading();
                                T.ToastShowContent("上传图片失败");
                            }
                        } else {
                            dismissLoading();
                            T.ToastShowContent("上传图片失败");
                        }
                    }
                });
    }

    /**
     * Stores the server path at uploadIndex, then searches forward for the next local entry. For
     * example, with [local1, http, local2], uploading local1 moves the index to 1, skips the http
     * entry and starts local2 at index 2. After that the index is 3, which is not below the size,
     * so submitFeedback runs.
     */
    public void onImageUploaded(String imagePath) {
        imagePaths.set(uploadIndex, imagePath);
        uploadIndex++;
        if (uploadIndex < imagePaths.size()) {
            for (int i = uploadIndex; i < imagePaths.size(); i++) {
                if (imagePaths.get(i).contains("storage") || imagePaths.get(i).contains("sdcard")) {
                    uploadIndex = i;
                    uploadImage(imagePaths.get(i));
                    return;
                }
            }
        }
        // submitFeedback scans again from index 0 and only calls the presenter once no local entry
        // remains.
        submitFeedback();
    }

    /**
     * Seeds gridItems with the marker so an empty grid still shows the add tile. The adapter is
     * created before dragHelper is attached, because the drag callbacks call notify methods on
     * imageAdapter.
     */
    public void initImageGrid() {
        gridItems.add("000000");
        LinearLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        imageAdapter = new ImageGridAdapter(this, gridItems, R.layout.item_published_grida);
        recyclerView.setAdapter(imageAdapter);
        dragHelper.attachToRecyclerView(recyclerView);
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<String>() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, String item, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, String item, int position) {
                if ("000000".equals(item)) {
                    showImageSourceDialog();
                } else {
                    // The preview list is gridItems without the marker. Because the marker is
                    // always last, a tapped position indexes the same image in this list.
                    ArrayList<String> imageList = new ArrayList<>(gridItems);
                    imageList.remove("000000");
                    recyclerView.requestFocus();
                    ImageTrans.with(FeedBackActivity.this).setImageList(imageList)
                            .setSourceImageView(new it.liuting.imagetrans.listener.SourceImageViewGet() {
                                @Override
                                public ImageView getImageView(int index) {
                                    // The source view for the opening transition is looked up by
                                    // child index in the RecyclerView; null is returned when no
                                    // child exists at that index.
                                    View view = recyclerView.getChildAt(index);
                                    return view != null ? (ImageView) view.findViewById(R.id.item_grida_image) : null;
                                }
                            }).setImageLoad(new ImageTransLoader())
                            .setNowIndex(position)
                            .setProgressBar(new ImageTransProgressBar())
                            .setAdapter(new ImageTransAdapter())
                            .setConfig(new ITConfig().noThumbWhenCached())
                            .show();
                }
            }
        });
    }

    /**
     * An entry equal to "s" stops the send with a toast. The first local entry starts an upload
     * and returns, and its success path calls back here through onImageUploaded. Only when no
     * local entry remains does the presenter get the list, or null when the list is empty.
     */
    public void submitFeedback() {
        if (imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (imagePaths.get(i).equals("s")) {
                    T.ToastShowContent("图片上传失败，请更换或重新上传图片");
                    return;
                }
                if (imagePaths.get(i).contains("storage") || imagePaths.get(i).contains("sdcard")) {
                    uploadIndex = i;
                    uploadImage(imagePaths.get(i));
                    return;
                }
            }
        }

        if (imagePaths.size() > 0)
            presenter.feedBack(contactInput.getText().toString(), feedBackInput.getText().toString(), imagePaths);
        else
            presenter.feedBack(contactInput.getText().toString(), feedBackInput.getText().toString(), null);
    }

    /**
     * Below Android M, permissions are granted at install time, so the picker opens directly.
     * Otherwise both read and write storage must be held. A refusal leads to the settings dialog.
     */
    public void checkStoragePermissionAndPick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { // 6.0才用动态权限
            openGalleryPicker();
            return;
        }
        final String[] permission = new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
        // 判断用户是否 已经给过权限
        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, permission)) {
            openGalleryPicker();
        } else { // 没有给过权限 请求权限
            com.example.captain_miao.grantap.CheckPermission.from(this)
                    .setPermissions(permission)
                    .setPermissionListener(new com.example.captain_miao.grantap.listeners.PermissionListener() {
                        @Override
                        public void permissionDenied() { // 权限被拒绝的处理
                            showPermissionDeniedDialog(FeedBackActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                        }

                        @Override
                        public void permissionGranted() { // 权限被允许的处理
                            openGalleryPicker();
                        }
                    }).check();
        }
    }

    /**
     * Uses the same flow as the storage check, but requires CAMERA and WRITE_EXTERNAL_STORAGE
     * before openCamera.
     */
    public void checkCameraPermissionAndCapture() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCamera();
            return;
        }
        String[] permissions = new String[]{CAMERA, WRITE_EXTERNAL_STORAGE};
        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, permissions)) {
            openCamera();
        } else {
            com.example.captain_miao.grantap.CheckPermission.from(this)
                    .setPermissions(CAMERA, WRITE_EXTERNAL_STORAGE)
                    .setPermissionListener(new com.example.captain_miao.grantap.listeners.PermissionListener() {
                        @Override
                        public void permissionDenied() {
                            showPermissionDeniedDialog(FeedBackActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                        }

                        @Override
                        public void permissionGranted() {
                            openCamera();
                        }
                    }).check();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//多图选择完成，去掉已存在的图片
        super.onActivityResult(requestCode, resultCode, data);
        // Returned paths that are already in imagePaths are removed through the iterator, so each
        // image appears once after addAll.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            final List<String> pathList = data.getStringArrayListExtra("select_result");
            Iterator<String> iterator = pathList.iterator();
            while (iterator.hasNext()) {
                String path = iterator.next();
                for (String originPath : imagePaths) {//整理图片
                    if (originPath.equals(path))
                        iterator.remove();
                }
            }
            imagePaths.addAll(pathList);
            setImagePaths(imagePaths);
        }
        if (requestCode == REQUEST_CAMERA) {
            // On cancel or failure, the capture file is deleted. The delete is retried while the
            // file still exists, and cameraFile is cleared once a delete succeeds.
            if (resultCode != RESULT_OK) {
                while (cameraFile != null && cameraFile.exists()) {
                    boolean success = cameraFile.delete();
                    if (success) {
                        cameraFile = null;
                    }
                }
                return;
            }
            // On success, the photo's absolute path is appended, and setImagePaths moves the
            // marker back to the end.
            if (cameraFile != null) {
                String filePath = cameraFile.getAbsolutePath();
                imagePaths.add(filePath);
                setImagePaths(imagePaths);
            }
        }
    }

    /**
     * Both fields are required before anything is sent. showLoading is matched by dismissLoading
     * in an upload failure or in onFailure.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.viewSubmit) {
            String feedback = feedBackInput.getText().toString();
            String contact = contactInput.getText().toString();
            if (TextUtils.isEmpty(feedback)) {
                T.ToastShowContent("意见反馈不能为空");
                return;
            }
            if (TextUtils.isEmpty(contact)) {
                T.ToastShowContent("联系方式不能为空");
                return;
            }


            showLoading();
            // The marker must go first, otherwise it would count as an entry and be sent with the
            // images.
            imagePaths.remove("000000");
            uploadCount = 0;
            if (imagePaths.size() > 0) {
                LogUtils2.print(imagePaths.toString());
                // The first local entry starts the upload chain and ends the loop. Every other
                // entry is counted, so an all-network list such as [http1, http2] reaches a count
                // of 2, equal to the size, and sends directly.
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imagePaths.get(i).contains("storage") || imagePaths.get(i).contains("sdcard")) {
                        uploadIndex = i;
                        uploadImage(imagePaths.get(i));
                        return;
                    } else {
                        uploadCount++;
                        if (uploadCount == imagePaths.size())
                            submitFeedback();
                    }
                }
            } else {
                submitFeedback();
            }
        }
    }

    /**
     * Only hides the loading view; the entered text and images stay, so the user can submit again.
     */
    @Override
    public void onFailure(int code) {
        dismissLoading();
    }

    /**
     * The presenter is created first because submit callbacks use it. The title comes from the
     * "title" extra, and a logged-in user's mobile number is prefilled as the contact.
     * initImageGrid runs last because it needs recyclerView from initViews.
     */
    @Override
    protected void onInitView() {
        presenter = new FeedBackPresenter(this, this);
        initTitleBar();
        initViews();
        String title = getIntent().getStringExtra("title");
        setTitleText(title);
        submitButton.setOnClickListener(this);
        feedBackInput.addTextChangedListener(this);
        contactInput.addTextChangedListener(this);
        if (UserManager.getInstance().getLoginStatus()) {
            contactInput.setText(UserManager.getInstance().getLastUserInfo().getMobile());
        }
        initImageGrid();
    }

    /**
     * After a successful send, opens FragmentActivity on its fourthIndex tab and closes this page.
     */
    @Override
    public void onSuccess(int code) {
        openActivity(FragmentActivity.class, FragmentActivity.fourthIndex);
        closePage();
    }

    /**
     * Both fields share this watcher, but only the feedback length is shown, as 200 minus that
     * length. For example, 15 characters shows "185".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        numberText.setText((200 - feedBackInput.getText().toString().length()) + "");
    }

    /**
     * The marker entry draws the add icon and hides the delete button. Every other entry is loaded
     * through Glide, center-cropped, with default_icon as placeholder and error image, and gets a
     * delete button.
     */
    private class ImageGridAdapter extends BaseRecyclerAdapter<String> {
        public ImageGridAdapter(Context context, List<String> datas, int layoutId) {
            super(context, layoutId, datas);
        }

        @Override
        public void convert(RecyclerHolder holder, final String s, final int position) {
            ImageView addImg = holder.getView(R.id.item_grida_image2);
            YLCircleImageView contentImg = holder.getView(R.id.item_grida_image);
            if (s.equals("000000")) {
                holder.setVisible(R.id.item_grida_bt, false);
                Glide.with(FeedBackActivity.this).load(R.mipmap.ic_feed_add).into(addImg);
                contentImg.setVisibility(View.GONE);
                addImg.setVisibility(View.VISIBLE);
            } else {
                contentImg.setVisibility(View.VISIBLE);
                addImg.setVisibility(View.GONE);
                Glide.with(FeedBackActivity.this)
                        .load(s)
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.default_icon)
                        .transform(new ScaleTypeTransformation(context, ScaleType.CENTER_CROP))
                        .into(contentImg);
                holder.setVisible(R.id.item_grida_bt, true);
                holder.getView(R.id.item_grida_bt).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // data and imagePaths are removed at the same position, so both lists
                        // must stay in the same order. The marker is put back in case setData had
                        // dropped it for a full grid.
                        int current = data.indexOf(s);
                        // s may be gone from data after an earlier removal or rebind, so a stale
                        // click does nothing.
                        if (current < 0) return;
                        data.remove(current);
                        imagePaths.remove(current);
                        if (!data.contains("000000")) {
                            data.add("000000");
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * data becomes the same list as gridItems, not a copy. Six entries means five images
         * plus the trailing marker, so the marker is dropped and the add tile is hidden.
         */
        public void setData(ArrayList<String> paths) {
            data = paths;
            if (data.size() == (6)) {
                data.remove(data.size() - 1);
            }
            notifyDataSetChanged();
        }
    }
}
