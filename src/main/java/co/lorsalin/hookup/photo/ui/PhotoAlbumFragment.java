/*
 * Lets the user choose a photo from a device album or the system image picker and hands it to a
 * 3:4 crop screen. initData measures the screen, builds a collapsible album list and a four-column
 * photo grid, then creates the image loader and the crop output URI. At startup the first album
 * that AlbumRepository returns is shown in the grid. Tapping the album-name row toggles the album
 * list with expand and collapse animations, guarded by a shared animating flag, and hides or shows
 * the host activity's bottom bar. Picking an album reloads the grid, and tapping a photo or
 * getting a picker result calls startCrop.
 */
package co.lorsalin.hookup.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.base.BaseFragment;
import co.lorsalin.hookup.common.decoration.GridMarginDecoration;
import co.lorsalin.hookup.entity.common.AlbumBean;
import co.lorsalin.hookup.entity.common.PhotoBean;
import co.lorsalin.hookup.photo.adapter.AlbumListAdapter;
import co.lorsalin.hookup.photo.adapter.PhotoGridAdapter;
import co.lorsalin.hookup.photo.loader.ImageLoader;
import co.lorsalin.hookup.utils.image.glide.GlideImageLoader;
import co.lorsalin.hookup.widgets.custom.font.FontMuse700TextView;

import crop.CropBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import animator.AnimationInfo;
import animator.AnimationListener;
import animator.CollapseAnimator;
import animator.ExpandAnimator;

import repository.AlbumRepository;

import app.util.MediaFileUtils;
import app.util.ScreenUtils;

public class PhotoAlbumFragment extends BaseFragment {

    @BindView(R.id.tv_album_name)
    FontMuse700TextView mTvAlbumName;
    @BindView(R.id.photos_recycler_view)
    RecyclerView mPhotosRecyclerView;
    @BindView(R.id.gallery_recycler_view)
    RecyclerView mGalleryRecyclerView;
    @BindView(R.id.layout_album_overview)
    FrameLayout mLayoutAlbumOverview;
    @BindView(R.id.iv_arrow)
    ImageView mIvArrow;

    /**
     * Id of the album shown in the grid; selectAlbum compares against it to skip reloading the
     * same album.
     */
    private String currentAlbumId;
    /**
     * True while an expand or collapse runs; show and hide return early while it is set, so two
     * animations never overlap.
     */
    private boolean animating;

    /**
     * Used by startCrop as the crop's maximum width; screenHeight is derived from the width, not
     * measured.
     */
    private float screenWidth;
    private float screenHeight;

    private boolean fromEditProfile;

    private AlbumListAdapter albumAdapter;
    private PhotoGridAdapter photoAdapter;
    private GlideImageLoader imageLoader;
    private Uri cropOutputUri;

    /**
     * Below Android N this returns a plain file URI; from N on it returns a FileProvider content
     * URI whose authority is the package name plus ".file.provider".
     */
    private Uri buildFileUri(File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Uri.fromFile(file);
        } else {
            return FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".file.provider", file);
        }
    }

    private void setupViews() {
        // Reads the imageLoader field on every call instead of capturing it, so the adapters use
        // whatever GlideImageLoader is assigned at that moment, even though initData assigns it
        // after this method runs.
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void clearMemoryCache() {
                PhotoAlbumFragment.this.imageLoader.clearMemoryCache();
            }

            @Override
            public void displayImage(Context context, String path, ImageView source, boolean animated) {
                PhotoAlbumFragment.this.imageLoader.displayImage(context, path, source, animated);
            }
        };

        // One dp rounded to whole pixels, shared by both adapters and the grid decoration so
        // spacing matches.
        int horizontalSpacing = ScreenUtils.dpToPixelsRounded(getContext(), 1.0F);

        albumAdapter = new AlbumListAdapter(getContext(), imageLoader, horizontalSpacing);
        photoAdapter = new PhotoGridAdapter(getContext(), imageLoader, horizontalSpacing);

        photoAdapter.setOnPhotoPickListener(new PhotoGridAdapter.PhotoGridListener() {
            @Override
            public void onPhotoClick(PhotoBean photoBean) {
                // A tap on a photo starts cropping that photo directly; the other grid callbacks
                // are left empty.
                if (photoBean != null) {
                    startCrop(photoBean.getPath());
                }
            }

            @Override
            public void onSelectionChanged(ArrayList<String> selectedPhotos) {

            }

            @Override
            public void onGalleryClick() {

            }
        });

        albumAdapter.setOnAlbumSelectListener(new AlbumListAdapter.AlbumSelectListener() {
            // Restores the bottom bar and collapses the list before switching albums, the reverse
            // of what toggleAlbumOverview does when opening it.
            @Override
            public void onAlbumSelected(AlbumBean album) {
                ((AddPhotoActivity) getActivity()).showBottomBar();
                hideAlbumOverview();

                selectAlbum(album);
            }

            @Override
            public void onGalleryClick() {
                pickImageFromGallery();
            }
        });

        mGalleryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mGalleryRecyclerView.setAdapter(albumAdapter);
        // Makes the album list include a gallery entry, whose tap reaches onGalleryClick and opens
        // the system picker.
        albumAdapter.setShowGallery(true);

        mPhotosRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mPhotosRecyclerView.setAdapter(photoAdapter);
        mPhotosRecyclerView.addItemDecoration(new GridMarginDecoration(getContext(), horizontalSpacing));

        // Get albums
        List<AlbumBean> albums = AlbumRepository.getAlbums(getContext());

        // The first album becomes the default selection; if there are no albums, the grid stays
        // empty and currentAlbumId stays null.
        if (albums != null && albums.size() > 0) {
            AlbumBean album = albums.get(0);
            if (album != null) {
                currentAlbumId = album.getId();
                loadPhotos(currentAlbumId);
            }
            albumAdapter.setAlbums(albums);
        }

        // 夜间切换图标
        if (AppCache.isDarkTheme()) {
            mIvArrow.setImageResource(R.drawable.arrow_black_down_dark);
        }
    }


    /**
     * The from_edit_profile flag is read back by parseArguments and passed on to the crop builder.
     */
    public static PhotoAlbumFragment newInstance(String info, boolean fromEditProfile) {
        Bundle args = new Bundle();
        args.putString("info", info);

        args.putBoolean("from_edit_profile", fromEditProfile);

        PhotoAlbumFragment albumFragment = new PhotoAlbumFragment();
        albumFragment.setArguments(args);
        return albumFragment;
    }


    @Override
    public void onHttpFailure(int errorCode, String errorMessage) {
        super.onHttpFailure(errorCode, errorMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_photo_album;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData()
    {
        // Order matters: the screen size must be set before startCrop runs, and the adapters exist
        // before the loader they delegate to.
        initScreenSize();
        setupViews();
        imageLoader = new GlideImageLoader();
        // The crop result always goes to a file in the external cache directory, named by a string
        // resource, given as a file URI.
        cropOutputUri = Uri.fromFile(new File(getContext().getExternalCacheDir(), getString(R.string.ysq_album_zoom)));
    }

    @Override
    protected void parseArguments()
    {
        Bundle bundle = getArguments();
        if (bundle != null) {
            fromEditProfile = bundle.getBoolean("from_edit_profile", false);
        }
    }

    @Override
    public void onFirstInvisible() {
    }

    @Override
    public void onInvisible() {
    }

    @Override
    public void onVisible() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseView() {
    }

    public boolean isAlbumOverviewVisible() {
        return mLayoutAlbumOverview != null && mLayoutAlbumOverview.getVisibility() == View.VISIBLE;
    }

    /**
     * The host must be an AddPhotoActivity, since the cast has no check; the bottom bar is hidden
     * while the album list is open.
     */
    private void toggleAlbumOverview() {
        if (isAlbumOverviewVisible()) {
            hideAlbumOverview();
            ((AddPhotoActivity)getActivity()).showBottomBar();
        } else {
            ((AddPhotoActivity)getActivity()).hideBottomBar();
            showAlbumOverview();
        }
    }

    public void initScreenSize() {
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        screenWidth = widthPixels;
        // Integer math keeps a 3:4 ratio with the width, e.g. 1080 gives 1440, and 1081 gives 4324
        // / 3 = 1441 after truncation.
        screenHeight = widthPixels * 4 / 3;
    }

    @OnClick({R.id.layout_album_name})
    public void onViewClicked(View view) {
        switch (view.getId())
        {
            case R.id.layout_album_name:
                toggleAlbumOverview();
                break;
        }
    }

    private void selectAlbum(AlbumBean album) {
        if (album != null) {
            String id = album.getId();
            // Picking the album that is already shown does nothing, so the grid and title are not
            // reset.
            if (!currentAlbumId.equals(id)) {
                currentAlbumId = id;
                loadPhotos(currentAlbumId);
                /* Update display album name */
                String albumName = album.getName();
                if (mTvAlbumName != null) {
                    mTvAlbumName.setText(albumName);
                }
            }
        }
    }

    /**
     * An empty or null id loads photos from every album; photos are read through the application
     * context, and nothing happens before setupViews has built the adapter.
     */
    public void loadPhotos(String albumId) {
        if (photoAdapter != null) {
            List<PhotoBean> photos;
            if (TextUtils.isEmpty(albumId)) {
                photos = AlbumRepository.getAllPhotos(AppApplication.getInstance());
            } else {
                photos = AlbumRepository.getPhotos(AppApplication.getInstance(), albumId);
            }
            photoAdapter.setPhotos(photos);
        }
    }

    public void pickImageFromGallery()
    {
        // setAction replaces GET_CONTENT, so the intent that is sent uses ACTION_PICK; request
        // code 2 is the one onActivityResult checks.
        Intent photoPicker = new Intent("android.intent.action.GET_CONTENT");
        photoPicker.setAction(Intent.ACTION_PICK);
        photoPicker.setType("image/*");
        startActivityForResult(photoPicker, 2);
    }

    /* 设置宽高比例 3:4 */
    public void startCrop(String imagePath)
    {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }

        Uri sourcePath;
        // From Android Q on, imagePath is parsed as a URI string; on older versions it is treated
        // as a file path and wrapped by buildFileUri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            sourcePath = Uri.parse(imagePath);
        } else {
            sourcePath = buildFileUri(new File(imagePath));
        }

        int maxWidth = (int) screenWidth;
        int maxHeight = (int) screenHeight;

        // The 3:4 aspect ratio and the max size from initScreenSize agree, e.g. 1080 by 1440, so
        // the output is capped at screen width.
        CropBuilder.of(sourcePath, cropOutputUri)
                .setAspectRatio(3f, 4f)
                .setMaxSize(maxWidth, maxHeight)
                .setFromEdit(fromEditProfile)
                .setImagePath(imagePath)
                .setActivityClass(CropNewActivity.class)
                .start(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 2 is handled; the picked URI becomes a file
        // path, and an empty path skips the crop.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            String imagePath = MediaFileUtils.getFilePath(getContext(), data.getData());
            if (!TextUtils.isEmpty(imagePath)) {
                startCrop(imagePath);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showAlbumOverview() {
        if (isAlbumOverviewVisible() || animating)
            return;

        // The view fields are null after unbind, so a late call does nothing.
        if (mGalleryRecyclerView == null || mLayoutAlbumOverview == null) {
            return;
        }

        // 需等动画结束才能取消图库列表禁用点击
        mGalleryRecyclerView.setEnabled(false);

        // The container is made visible before expanding so the list has room to animate into.
        mLayoutAlbumOverview.setVisibility(View.VISIBLE);
        new ExpandAnimator(mGalleryRecyclerView)
                .setDirection(3)
                .setDuration(300L)
                .setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(AnimationInfo info) {
                        if (mGalleryRecyclerView != null && mIvArrow != null) {
                            mGalleryRecyclerView.setEnabled(true);

                            if (AppCache.isDarkTheme()) {
                                mIvArrow.setImageResource(R.drawable.arrow_black_up_dark);
                            } else
                                mIvArrow.setImageResource(R.drawable.arrow_black_up);
                        }

                        animating = false;
                    }
                })
                .start();
        // The flag is set once start has been called; the end callback clears it.
        animating = true;


        // 延时恢复标识
        Handler handler = new Handler();
        // Clears the flag after 3000 ms even if the end callback never runs, so later show or hide
        // calls are not blocked for good.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (animating)
                    animating = false;
            }
        }, 3000);
    }


    public void hideAlbumOverview() {
        if (!isAlbumOverviewVisible() || animating)
            return;

        if (mGalleryRecyclerView == null || mLayoutAlbumOverview == null) {
            return;
        }

        // 需等隐藏动画结束才能取消图库列表禁用点击
        mGalleryRecyclerView.setEnabled(false);

        // The container stays visible during the collapse and is set to GONE only when the
        // animation ends, so the list animates out instead of vanishing.
        new CollapseAnimator(mGalleryRecyclerView)
                .setDirection(3)
                .setDuration(300L)
                .setListener(new AnimationListener() {
                    @Override
                    public void onAnimationEnd(AnimationInfo info) {
                        // The end callback may run after the views are unbound, so each field is
                        // null-checked before use.
                        if (mGalleryRecyclerView != null && mIvArrow != null && mLayoutAlbumOverview != null) {
                            mGalleryRecyclerView.setEnabled(true);
                            mLayoutAlbumOverview.setVisibility(View.GONE);

                            if (AppCache.isDarkTheme()) {
                                mIvArrow.setImageResource(R.drawable.arrow_black_down_dark);
                            } else
                                mIvArrow.setImageResource(R.drawable.arrow_black_down);
                        }

                        animating = false;
                    }
                })
                .start();
        // The flag blocks a show from starting while the collapse runs.
        animating = true;


        // 延时恢复标识
        Handler handler = new Handler();
        // Same 3000 ms fallback as in showAlbumOverview, so a missed end callback does not lock
        // the toggle.
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                if (animating)
                    animating = false;
            }
        }, 3000);
    }
}
