/*
 * Collects the text and up to three images for a forum post and, on publish, leaves a
 * PublishBbsModel in MBAApplication.pm before closing. Images come either from the camera, written
 * to the file named by mUri, or from the album, whose returned Uri is resolved to a file path. In
 * both cases the path is appended to imgs, and setImages redraws the three slots from that list.
 * mUri and imgs are carried through the saved instance state.
 */
package com.miteto.mba.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miteto.mba.BaseActivity;
import com.miteto.mba.MBAApplication;
import com.miteto.mba.R;
import com.miteto.mba.common.GlabolConst;
import com.miteto.mba.dialog.PhotoPickerDialog;
import com.miteto.mba.imageloader.core.ImageLoader;
import com.miteto.mba.model.PublishBbsModel;
import com.miteto.mba.util.SystemUtils;

import java.io.File;
import java.util.ArrayList;

public class BbsPublishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell camera and album results apart in onActivityResult.
     */
    private static final int FROM_CAMERA = 12345;
    private static final int FROM_ALBUM = 54321;

    private EditText etContent = null;

    private RelativeLayout rll1 = null;
    private ImageView img1 = null;
    private ImageView img1del = null;

    private RelativeLayout rll2 = null;
    private ImageView img2 = null;
    private ImageView img2del = null;

    private RelativeLayout rll3 = null;
    private ImageView img3 = null;
    private ImageView img3del = null;

    private ImageView imgAdd = null;

    /**
     * File the camera writes into; its path is what gets added to imgs when the shot returns.
     */
    private Uri mUri = null;

    /**
     * Image file paths in slot order, with index 0 shown in the first slot.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    public static void lauchSelft(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BbsPublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publishbbs);
        setBackBtn(R.id.iv_vd_back);
        etContent = (EditText) findViewById(R.id.et_pcontent);
        rll1 = (RelativeLayout) findViewById(R.id.rll_pimg1);
        img1 = (ImageView) findViewById(R.id.iv_pimg1);
        img1del = (ImageView) findViewById(R.id.iv_pimg1del);
        img1del.setOnClickListener(this);
        rll2 = (RelativeLayout) findViewById(R.id.rll_pimg2);
        img2 = (ImageView) findViewById(R.id.iv_pimg2);
        img2del = (ImageView) findViewById(R.id.iv_pimg1de2);
        img2del.setOnClickListener(this);
        rll3 = (RelativeLayout) findViewById(R.id.rll_pimg3);
        img3 = (ImageView) findViewById(R.id.iv_pimg3);
        img3del = (ImageView) findViewById(R.id.iv_pimg1de3);
        img3del.setOnClickListener(this);
        imgAdd = (ImageView) findViewById(R.id.iv_pimgadd);
        imgAdd.setOnClickListener(this);
        findViewById(R.id.ll_publish_bbs).setOnClickListener(this);
        // A screen rebuilt while the camera was open gets back the photo's file and the images.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("mUri");
            imgs = savedInstanceState.getStringArrayList("imgs");
            setImages();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mUri", mUri);
        outState.putStringArrayList("imgs", imgs);
    }

    private void addImg() {
        PhotoPickerDialog pddl = new PhotoPickerDialog(this, true, new PhotoPickerDialog.PickListener() {

            @Override
            public void onPickWhat(int what) {
                switch (what) {
                case 0:
                    // Option 0 is the camera: a new file under GlabolConst.CACHE_PATH_IMAGE named
                    // with the current milliseconds, so each shot gets its own file.
                    mUri = Uri.fromFile(new File(GlabolConst.CACHE_PATH_IMAGE + System.currentTimeMillis() + "camera.jpg" + ".temp"));
                    SystemUtils.doTakePhotoAction(BbsPublishActivity.this, mUri, FROM_CAMERA);
                    break;
                case 1:
                    // Option 1 opens the album; any other choice does nothing.
                    SystemUtils.lauchAlbum(BbsPublishActivity.this, FROM_ALBUM);
                    break;
                default:
                    break;
                }
            }
        });
        pddl.show();
        setDialogSize(pddl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_pimg1del:
            // Removing by index shifts later images down: deleting the first of three leaves the
            // other two in slots one and two and hides slot three.
            imgs.remove(0);
            setImages();
            // setImages never shows the add button itself, so each delete shows it again once a
            // slot is free.
            imgAdd.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_pimg1de2:
            imgs.remove(1);
            setImages();
            imgAdd.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_pimg1de3:
            imgs.remove(2);
            setImages();
            imgAdd.setVisibility(View.VISIBLE);
            break;
        case R.id.iv_pimgadd:
            addImg();
            break;
        case R.id.ll_publish_bbs:
            String content = etContent.getText().toString();
            // Blank or whitespace-only text is refused first, then a post with no image; the text
            // is stored untrimmed.
            if (TextUtils.isEmpty(content.trim())) {
                showToast(R.string.emptycontent);
            } else if (0 == imgs.size()) {
                showToast(R.string.emptypic);
            } else {
                PublishBbsModel pm = new PublishBbsModel();
                pm.paths = imgs;
                // Reads the signed-in user's id, so this screen expects MBAApplication.user to be
                // set.
                pm.userid = MBAApplication.user.id;
                pm.twitterContent = content;
                // Nothing here sends the post; the model is handed over through MBAApplication.pm
                // and the screen closes.
                MBAApplication.pm = pm;
                finish();
            }
            break;
        default:
            break;
        }
    }

    private void setImages() {
        // Every slot is hidden first and then one is shown per image, so removed images disappear
        // without any per-slot bookkeeping.
        rll1.setVisibility(View.GONE);
        rll2.setVisibility(View.GONE);
        rll3.setVisibility(View.GONE);
        for (int i = 0; i < imgs.size(); i++) {
            String path = imgs.get(i);
            if (!path.startsWith("file:///")) {
                path = "file:///" + path;
            }
            switch (i) {
            case 0:
                ImageLoader.getInstance().displayImage(path, img1, MBAApplication.options);
                rll1.setVisibility(View.VISIBLE);
                break;
            case 1:
                ImageLoader.getInstance().displayImage(path, img2, MBAApplication.options);
                rll2.setVisibility(View.VISIBLE);
                break;
            case 2:
                ImageLoader.getInstance().displayImage(path, img3, MBAApplication.options);
                rll3.setVisibility(View.VISIBLE);
                // The add button is hidden only once a third image fills the last slot; images
                // past the third are not shown.
                imgAdd.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and cancelled shots add nothing.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
            case FROM_CAMERA:
                // The camera returns no data here; the photo is in the file mUri names, and the
                // saved state keeps mUri across recreation.
                imgs.add(mUri.getPath());
                setImages();
                break;
            case FROM_ALBUM:
                // 将相册返回的Uri转换成图片的真实路径
                ContentResolver resolver = getContentResolver();
                Uri uriginalUri = data.getData();
                // SystemUtils turns the album Uri into a file path, so both sources store the same
                // kind of entry.
                String path = SystemUtils.getImageRealPathFromURI(uriginalUri, resolver);
                imgs.add(path);
                setImages();
                break;
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
