/*
 * Builds a picker grid over every image path the MediaStore returns and lets the user tick paths
 * up to a shared limit. On confirm, each ticked path becomes a scaled-down bitmap item appended to
 * the shared post selection. loadImages fills paths once in onCreate, before the adapter is
 * attached. The click listener and the adapter share the paths and checked lists, and showCount
 * reflects the running total. Nothing reaches Bimp.tempSelectBitmap until done, so backing out
 * leaves the post untouched.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.PhotoUtil.Bimp;
import com.braratro.yunyacommunity.utils.PhotoUtil.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's images for a post. Started for result by PostNormalActivity;
 * "done" adds the checked pictures to Bimp.tempSelectBitmap and returns RESULT_OK.
 */
public class AlbumActivity extends CommBaseActivity implements View.OnClickListener {

    /**
     * The picture limit of one post, the same 9 PostNormalActivity applies. (Bimp.max is not a limit:
     * PostNormalActivity's grid steps it up to the picture count.)
     */
    private static final int MAX_PICTURES = 9;

    private TextView tv_back, tv_done;
    private GridView gv_album;
    /**
     * Image file paths in MediaStore order, filled only in onCreate and indexed by grid position.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Paths ticked in this visit, in tap order, which is also the order they are appended on done.
     */
    private List<String> checked = new ArrayList<>();
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        tv_back = findViewById(R.id.tv_back);
        tv_done = findViewById(R.id.tv_album_done);
        gv_album = findViewById(R.id.gv_album);

        loadImages();
        adapter = new AlbumAdapter(this);
        gv_album.setAdapter(adapter);
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String path = paths.get(position);
                // Unticking is tested first, so it works even when the total is already at the
                // limit.
                if (checked.contains(path)) {
                    checked.remove(path);
                } else if (Bimp.tempSelectBitmap.size() + checked.size() >= MAX_PICTURES) {
                    Toast.makeText(AlbumActivity.this, "最多选择" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    checked.add(path);
                }
                adapter.notifyDataSetChanged();
                showCount();
            }
        });
        tv_back.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        showCount();
    }

    /**
     * The device's images, newest first.
     */
    private void loadImages() {
        // Only the DATA column is requested, so column 0 below is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // With no cursor the path list stays empty and the grid shows nothing.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        cursor.close();
    }

    private void showCount() {
        tv_done.setText("完成(" + (Bimp.tempSelectBitmap.size() + checked.size()) + "/" + MAX_PICTURES + ")");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_album_done:
                // Bitmaps are decoded only here and only for ticked paths; the grid itself is
                // drawn by Glide straight from the files.
                for (String path : checked) {
                    ImageItem item = new ImageItem();
                    item.setImagePath(path);
                    item.setBitmap(decodeThumbnail(path));
                    Bimp.tempSelectBitmap.add(item);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Decodes the picture scaled down to about 400 px on its longer side, for the post's grid.
     */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // sample stays a power of two and doubles while one more halving would still leave the
        // longer side at 400 or above. For 4000x3000, 4000/2, /4 and /8 give 2000, 1000 and 500,
        // so sample becomes 8; 4000/16 is 250 and stops the loop, giving about 500x375. If the
        // bounds come back non-positive, the loop never runs and sample stays 1.
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 400) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class AlbumAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        AlbumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_album_picture, parent, false);
            }
            ImageView iv = convertView.findViewById(R.id.iv_album_picture);
            CheckBox cb = convertView.findViewById(R.id.cb_album_picture);
            Glide.with(AlbumActivity.this).load(new File(paths.get(position))).into(iv);
            // Views are recycled, so the box is set from the checked list on every bind rather
            // than kept in the view.
            cb.setChecked(checked.contains(paths.get(position)));
            return convertView;
        }
    }
}
