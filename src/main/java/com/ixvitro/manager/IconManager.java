/*
 * Provides static helpers for an avatar image. Some methods launch the system image picker, camera
 * and crop screens, and each result returns to the calling Activity under one of the request codes
 * declared here. The others process bitmaps. An asset image is read in two decodes, with
 * computeSampleSize picking the sample rate between them. A cached private file is decoded,
 * covered by a resource layer in createBitmap and clipped to rounded corners in toRoundCorner.
 * cameraUp writes its photo to the external-storage file that the one-argument IconCrop later
 * opens, so a capture supplies that crop's input.
 */
package com.ixvitro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.torvira.comm.Base64;
import com.torvira.control.RemoteImageView;
import com.ixvitro.R;
import com.ixvitro.utils.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IconManager {
	/**
	 * These request codes let the caller's onActivityResult tell which launch a result belongs to:
	 * cameraUp, IconCrop or CellPhoneIcon.
	 */
	public static final int RESULT_CAPTURE = 101;
	public static final int RESULT_CROP = 102;
	public static final int CELLPHONE_K = 103;
	/**
	 * createBitmap multiplies by this factor when it scales the overlay resource. For a 96x96
	 * bitmap the overlay becomes 115x115, because 96 * 1.2 = 115.2 and the cast truncates it.
	 */
	private static float index = 1.2f;

	
	public static void CellPhoneIcon(Activity context) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		context.startActivityForResult(intent, CELLPHONE_K);
	}

	public static void IconCrop(Activity context) {
		// This is the same external-storage file that cameraUp asks the camera to write to.
		Uri mPhotoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/"
				+ Constant.CACHE_MY_AVATAR));

		IconCrop(context, mPhotoUri);
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 96x96. With return-data set, the
	 * extras ask for the cropped bitmap to come back inside the result intent under RESULT_CROP,
	 * not as a file.
	 */
	public static void IconCrop(Activity context, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 96);
		intent.putExtra("outputY", 96);

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		context.startActivityForResult(intent, RESULT_CROP);
	}
	
	/**
	 * Decodes the btn_back drawable and returns a copy rotated 45 degrees. The scale of 1.0 keeps
	 * the size. Because the rotation is passed to createBitmap, the result's bounds grow to hold
	 * the rotated image, so it is larger than the source.
	 */
	public static Bitmap MatixBitmap(Context context) {
		Bitmap mOriginalBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_back);

		Matrix matrix = new Matrix();
		matrix.postScale(1.0f, 1.0f);
		matrix.postRotate(45);
		Bitmap mResultBmp = Bitmap.createBitmap(mOriginalBmp, 0, 0, mOriginalBmp
				.getWidth(), mOriginalBmp.getHeight(), matrix, true);
		return mResultBmp;
	}
	/**
	 * 根据maxNumOfPixels的大小对图片进行压缩处理
	 * 
	 * @param options
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// Rounds the first estimate to a usable sample size. Values up to 8 go up to the next
		// power of two, so 3 becomes 4 and 5 becomes 8. Larger values go up to the next multiple
		// of 8, so 9 becomes 16 and 17 becomes 24.
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 计算出压缩的程度
	 * @param options 判断图片的尺寸
	 * @param minSideLength
	 * @param maxNumOfPixels
	 * @return
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		// The options must already hold outWidth and outHeight, for example from a decode made
		// with inJustDecodeBounds.
		double w = options.outWidth;
		double h = options.outHeight;
		// 按最大像素数计算的下限
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		// 按最小边长计算的上限
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h
				/ minSideLength));
		
		// When the pixel cap needs more reduction than the side-length limit allows, the pixel cap
		// wins. Example: a 1024x768 image, a cap of 16384 pixels and no side limit give lowerBound
		// ceil(sqrt(48)) = 7 and upperBound 128, so this returns 7 and computeSampleSize turns it
		// into 8.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		// A value of -1 turns that limit off. With both set to -1 the image is not sampled at all.
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 为图像控件生成按下状态的阴影背景
	 * @param orgBitmap 图像控件
	 * @param shadowBitmap 绘制阴影的画笔
	 */
	@SuppressWarnings("unused")
	private void setStateDrawable(ImageView orgBitmap, Paint shadowBitmap) {
		// 获取图像的原始位图
		BitmapDrawable drawable = (BitmapDrawable) orgBitmap.getDrawable();
		// 原始位图
		Bitmap orgbitmap = drawable.getBitmap();
		
		// 为背景位图申请空间
		Bitmap shadowbitmap = Bitmap.createBitmap(
			drawable.getIntrinsicWidth(),
			drawable.getIntrinsicHeight(),
			Bitmap.Config.ARGB_8888);

		// 创建画布
		Canvas canvas = new Canvas(shadowbitmap);
		// extractAlpha gives an alpha-only outline of the image. The given paint draws it, so its
		// colour and filters decide how the pressed background looks.
		canvas.drawBitmap(orgbitmap.extractAlpha(), 0, 0, shadowBitmap);
		// 为image控件的状态添加背景效果图
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Only the pressed state gets a drawable, so the view has no background in any other
		// state.
		stateListDrawable.addState(
			new int[] { android.R.attr.state_pressed },
			new BitmapDrawable(shadowbitmap));
		orgBitmap.setBackgroundDrawable(stateListDrawable);
	}

	/**
	 * The photo is written to the external-storage avatar file, not returned in the result, and
	 * the result arrives under RESULT_CAPTURE.
	 */
	public static void cameraUp (Activity context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), Constant.CACHE_MY_AVATAR)));
		context.startActivityForResult(intent, RESULT_CAPTURE);		
	}
	
	/**
	   * 生成圆角图片
	   */
	public static void toRoundCorner(RemoteImageView bm) {
		// Works from the view's drawing cache. If that is null, the view is left as it is. The
		// null context means the overlay step is skipped.
		if (bm != null) {
			Bitmap bitmap = bm.getDrawingCache();
			if (bitmap != null) {
				bm.setImageBitmap(toRoundCorner(bitmap, null));
			}
		}
	}
	 
	/**
	   * 生成圆角图片
	   */
	public static Bitmap toRoundCorner(Bitmap bitmap, Context maskRes) {
		if (bitmap == null) {
			return null;
		}
		// With a context, createBitmap first covers the image with the resource layer, and that
		// covered bitmap is what gets rounded.
		if (maskRes != null) {
			bitmap = createBitmap(bitmap, maskRes);
		}
		// ARGB_8888 lets the corners outside the rounded rectangle stay transparent.
		Bitmap roundCornerBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(roundCornerBitmap);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		
		// 圆角大小
		float roundPx = bitmap.getWidth() / 6.0f;
		// The horizontal radius is one sixth of the width and the vertical radius one sixth of the
		// height. A 96x96 bitmap gets 16 px corners, and a non-square bitmap gets elliptical
		// corners.
		float sheight = bitmap.getHeight() / 6.0f;
		paint.setAntiAlias(true);
		// 背景颜色
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, sheight, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle drawn before it has
		// alpha. The grey colour matters only for its full alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		return roundCornerBitmap;
  	}
	
	/**
	 * 创建阴影图
	 * @param bitmap 初始图
	 * @param context
	 * @return 带阴影的图片
	 */
	public static Bitmap createBitmap(Bitmap bitmap, Context context) {
		// A null bitmap gives a null result.
		Bitmap temp = null;
		if (bitmap != null) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Resources resources = context.getResources();

			Bitmap shadow = BitmapFactory.decodeResource(resources, R.drawable.default_icon);

			// The overlay is scaled to index times the target size, so it is larger than the w x h
			// canvas it is drawn on.
			Bitmap scaled = Bitmap.createScaledBitmap(shadow, (int) (w * index), (int) (h * index), true);
			temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(temp);

			// The source is drawn first, then the enlarged overlay at (-7, -3) on top of it. The
			// overlay covers the image wherever it is opaque, and the canvas cuts off whatever
			// runs past its edges.
			canvas.drawBitmap(bitmap, 0, 0, null);	// 绘制图片
			// 绘制阴影，第一个偏移量是左右，-表示往左偏移；第二个纵向，-表示想上偏移
			canvas.drawBitmap(scaled, -7, -3, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			// Only the two intermediate bitmaps are recycled. The source bitmap stays with the
			// caller.
			shadow.recycle();
			scaled.recycle();

		}
		return temp;
	}
	
	/**
	 * 将图标生成带阴影的
	 * @param icon 初始bitmap
	 * @return
	 */
	public static Bitmap drawImageDropShadow(Bitmap icon) {
		BlurMaskFilter blurFilter = new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL);
	    Paint shadowPaint = new Paint();
	    shadowPaint.setColor(Color.BLACK);
	    shadowPaint.setAntiAlias(true);
	    shadowPaint.setMaskFilter(blurFilter);

	    int[] offsetXy = new int[100];
	    // Drawing the alpha with a blurring paint gives an alpha-only mask grown by the blur
	    // radius of 3. The call writes the mask's x and y offset into the first two array entries.
	    Bitmap shadowImage = icon.extractAlpha(shadowPaint, offsetXy);

	    // An alpha-only bitmap cannot hold colour, so it is copied to a mutable ARGB_8888 bitmap
	    // before the icon is drawn onto it.
	    shadowImage = shadowImage.copy(Bitmap.Config.ARGB_8888, true);
	    Canvas c = new Canvas(shadowImage);
	    c.drawBitmap(icon, 0, 0, null);
	    return shadowImage;
	}
	
	
	/**
	 * 获取系统头像bitmap
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static Bitmap getSystemIcon(Context context, String fileName) {
		// 加载系统头像
		Bitmap bitmap = null;
		// The first decode reads only the bounds. That decode uses up the stream, so the stream is
		// closed and the asset opened again for the real decode.
		BitmapFactory.Options options1 = new BitmapFactory.Options();
		options1.inJustDecodeBounds = true;
		InputStream is = null;
		try {
			is = context.getAssets().open("icon/" + fileName);
			BitmapFactory.decodeStream(is, null, options1);
			is.close();
			// Limits the decoded image to about 128 * 128 pixels. A 512x512 asset gives
			// ceil(sqrt(16)) = 4 and is decoded at 128x128.
			options1.inSampleSize = computeSampleSize(options1, -1, 128 * 128);
			options1.inJustDecodeBounds = false;
			is = context.getAssets().open("icon/" + fileName);
			bitmap = BitmapFactory.decodeStream(is, null, options1);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 获取缓存头像bitmap
	 * @param context
	 * @return
	 */
	public static Bitmap getCacheIcon(Context context) {
		Bitmap bitmap = null;
		FileInputStream fileInputStream = null;
		try {
			// Reads from the app's private files directory. If the file is missing the method
			// returns null without throwing.
			File file = context.getFileStreamPath(Constant.CACHE_MY_AVATAR);
			if (file != null && file.exists()) {
				fileInputStream = context.openFileInput(Constant.CACHE_MY_AVATAR);
				if (fileInputStream != null) {
					// Passing the context makes toRoundCorner apply the createBitmap overlay
					// before rounding. If decodeStream yields null, toRoundCorner returns null.
					bitmap = toRoundCorner(BitmapFactory.decodeStream(fileInputStream), context);
				}
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Bitmap 转成Byte
	 * @param bitmap
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {

		ByteArrayOutputStream output = new ByteArrayOutputStream();

		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

		// Recycling happens only after compress has written the bytes, so the returned array is
		// still valid.
		if (needRecycle) {
			bitmap.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}	

	/**
	 * Bitmap 转成String,用Base64编码
	 * @param bmp
	 * @return
	 */
	public static String getBase64DecodStr(Bitmap bmp) {
		// A null bitmap gives an empty string, not null.
		String temp = "";
		if (bmp != null) {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bao); //压缩位图
			byte[] ba = bao.toByteArray(); //转换为字节数组
							
			String string = Base64.encodeToString(ba, 0);
			temp = string;
		}
		return temp;
	}
}
