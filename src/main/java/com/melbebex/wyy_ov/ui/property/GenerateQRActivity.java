/*
 * Shows a visitor pass. The intent's texts fill the labels, and the pass code is drawn as a QR
 * image by createQRCode. The static createQRCode asks ZXing for a square bit matrix and copies it
 * cell by cell into a bitmap.
 */
package com.melbebex.wyy_ov.ui.property;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melbebex.wyy_ov.R;
import com.melbebex.wyy_ov.base.BaseActivity;
import com.melbebex.wyy_ov.utils.StringUtils;

/**
 * 访客二维码：显示访客登记返回的通行码及访客信息。VisitorManageActivity 把通行码和电话先后放在同一个
 * 空名字下，到这里的是后放的那个。
 */
public class GenerateQRActivity extends BaseActivity {

    /**
     * Requested edge length in pixels passed to the encoder for both width and height.
     */
    private static final int QR_SIZE = 600;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_qr);
        setBackEnabled(true);
        String code = getIntent().getStringExtra("");
        ((TextView) findViewById(R.id.code)).setText(StringUtils.nullToEmpty(code));
        ((TextView) findViewById(R.id.contacts)).setText("访客：" + StringUtils.nullToEmpty(getIntent().getStringExtra("contacts")));
        ((TextView) findViewById(R.id.tel)).setText("电话：" + StringUtils.nullToEmpty(getIntent().getStringExtra("")));
        ((TextView) findViewById(R.id.date)).setText("有效日期：" + StringUtils.nullToEmpty(getIntent().getStringExtra("date")));
        ((TextView) findViewById(R.id.timer)).setText("有效次数：" + StringUtils.nullToEmpty(getIntent().getStringExtra("timer")));
        // No image is generated for a null or empty code, so the image view keeps whatever the
        // layout gives it.
        if (!StringUtils.isEmpty(code)) {
            ((ImageView) findViewById(R.id.qr_img)).setImageBitmap(createQRCode(code, QR_SIZE));
        }
    }

    /**
     * 把文字编码为二维码图片
     */
    public static Bitmap createQRCode(String text, int size) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // One ARGB int per matrix cell, in row-major order. With a width of 600, cell x 3, y 2
            // sits at index 2 * 600 + 3 = 1203.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set bits become opaque black and clear bits opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure is logged and the caller gets null instead of an exception.
            return null;
        }
    }
}
