/*
 * Lets the user replace their profile photo. A tap on tvPz or llChosePz takes a camera shot into
 * temp1.jpg at the external storage root, and a tap on tvXz or llChoseXz picks a gallery image;
 * both go to the system crop screen for a 300x300 square. The cropped bitmap is written to the
 * file held in filetx, and UploadPhoto posts it with the login fields as multipart form data on a
 * background thread. That thread hands the server's JSON reply to the myler handler, which stores
 * and shows the new photo URL and sets IsUpdate.
 */
package com.Unicom.UnicomVipClub.CustomService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Unicom.UnicomVipClub.Bean.UserModel;
import com.Unicom.UnicomVipClub.UI.CircularImage;
import com.Unicom.UnicomVipClub.Util.CommUrl;
import com.Unicom.UnicomVipClub.Util.LoadingDialog;
import com.Unicom.UnicomVipClub.Util.ToastTools;
import com.Unicom.UnicomVipClub.Util.ToolUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import fendario.telecom.vipclub.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * listStrData, listFileData and filetx are filled on the UI thread before the upload thread
 * starts, and are only read by that thread.
 */
public class SetPhotoActivity extends Activity implements View.OnClickListener {

	private Context context;
	@ViewInject(R.id.ciSetPhoto)
	private CircularImage ciSetPhoto;
	@ViewInject(R.id.tvPz)
	private TextView tvPz;
	@ViewInject(R.id.tvXz)
	private TextView tvXz;
	@ViewInject(R.id.llChoseXz)
	private LinearLayout llChoseXz;
	@ViewInject(R.id.llChosePz)
	private LinearLayout llChosePz;
	@ViewInject(R.id.tvCancel)
	private TextView tvCancel;

	/**
	 * Set only after a successful upload; back then finishes with result 2, otherwise back
	 * finishes without setting a result.
	 */
	private boolean IsUpdate = false;

	private CommUrl cu;
	private List<SetPhotoActivity.StrData> listStrData;
	private List<SetPhotoActivity.FileData> listFileData;

	/**
	 * NONE is also the result-code check in onActivityResult: 0 equals Activity.RESULT_CANCELED,
	 * so cancelled camera, picker or crop screens are ignored.
	 */
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final int Choose = 5;// 选择本机
	public static final String IMAGE_UNSPECIFIED = "image/*";

	LoadingDialog dialog;
	/**
	 * Static, so it is shared by all instances; the camera and picker branches assign it,
	 * saveBitmapFile reassigns it, and UploadPhoto sends whatever it holds at that moment.
	 */
	public static File filetx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setphoto);
		ViewUtils.inject(this);
		context = this;
		cu = new CommUrl(this);
		initLinstener();
		initPhoto();
	}

	protected void initLinstener() {
		tvPz.setOnClickListener(this);
		tvXz.setOnClickListener(this);
		llChoseXz.setOnClickListener(this);
		llChosePz.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}

	/**
	 * Falls back to the default icon when the stored URL is null or empty; otherwise the
	 * placeholder shows until Picasso finishes the download.
	 */
	protected void initPhoto() {
		UserModel user = ToolUtil.webUrl(this);
		if (user.getUserPhoto() == null || user.getUserPhoto().equals("")) {
			ciSetPhoto.setImageResource(R.drawable.ico_default_photo);
		} else {
			Picasso.with(this).load(user.getUserPhoto())
					.placeholder(R.drawable.ico_default_photo)
					.into(ciSetPhoto);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Each picture option has two tappable views that start the same intent; cancel returns
		// result 2 whether or not an upload happened.
		switch (arg0.getId()) {
		case R.id.tvPz:
			pz();
			break;
		case R.id.tvXz:
			tvXz();
			break;
		case R.id.llChosePz:
			pz();
			break;
		case R.id.llChoseXz:
			tvXz();
			break;
		case R.id.tvCancel:
			setResult(2);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;

		// Back is consumed in both branches, but result 2 is reported only after a successful
		// upload.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (IsUpdate) {
				setResult(2);
				finish();
			} else {
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;

	}

	protected void pz() {
		// EXTRA_OUTPUT makes the camera write the full image to temp1.jpg instead of returning it
		// in the result intent, which is why the PHOTOHRAPH branch rebuilds the same path instead
		// of reading data.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), "temp1.jpg")));
		startActivityForResult(intent, PHOTOHRAPH);

	}

	protected void tvXz() {
		// The picked image comes back as a content URI in data.getData(), which the Choose branch
		// resolves to a file path.
		Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, Choose);

	}

	public void startPhotoZoom(Uri uri) {
		// Needs an app that answers this crop action; return-data=true asks it to put the cropped
		// bitmap in the result extras under "data", which the PHOTORESOULT branch reads.
		Intent intentCJ = new Intent("com.android.camera.action.CROP");
		intentCJ.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的View可以剪裁
		intentCJ.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intentCJ.putExtra("aspectX", 1);
		intentCJ.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intentCJ.putExtra("outputX", 300);
		intentCJ.putExtra("outputY", 300);
		intentCJ.putExtra("return-data", true);
		startActivityForResult(intentCJ, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != NONE) {
			// The camera branch does not use data, so it runs before the data null check below;
			// its path must match the one passed in pz.
			if (requestCode == PHOTOHRAPH) {
				// 拍照保存的文件在存储卡根目录下
				File picture = new File(
						Environment.getExternalStorageDirectory()
								+ "/temp1.jpg");
				// 读取完整的头像，用于上传.
				filetx = picture;

				startPhotoZoom(Uri.fromFile(picture));
			}
			if (requestCode == Choose) {
				ContentResolver resolver = getContentResolver();

				// filetx is changed only when the media store returns a non-null path for the
				// picked URI.
				File photoFile = new File("");
				try {
					Uri originalUri = data.getData(); // 获得图片的uri
					Bitmap bm = MediaStore.Images.Media.getBitmap(resolver,
							originalUri); // 显得到bitmap图片
					// The DATA column holds the file system path behind the content URI, and the
					// crop and upload steps both work from a File.
					String[] proj = { MediaStore.Images.Media.DATA };

					@SuppressWarnings("deprecation")
					Cursor cursor = this.managedQuery(originalUri, proj, null,
							null, null);

					System.out.println(originalUri + "==" + cursor + "==="
							+ proj + "==" + bm);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					System.out.println(originalUri + "==" + cursor + "=="
							+ column_index + "设置图片");
					cursor.moveToFirst();

					photoFile = null;

					String path = cursor.getString(column_index); // 获取到本地的地址

					if (path != null) {
						System.out.println("图片地址" + path);
						photoFile = new File(path);

						// 读取完整的头像，用于上传.
						filetx = photoFile;
						startPhotoZoom(Uri.fromFile(filetx));
					} else {
						System.out.println("path为null");
					}

				} catch (Exception e) {
					// Any failure above, such as a null data intent, a null cursor or a URI the
					// media store cannot resolve, ends in this toast, and no crop is started.
					ToastTools.ToastShow(context, "请在本地选项中选择图片上传");
				}

			}

			// PHOTOZOOM and PHOTORESOULT are handled only when a result intent came back;
			// super.onActivityResult is likewise called only here.
			if (data != null) {
				/**
				 * 读取相册缩放图片
				 */
				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(data.getData());
				}
				/**
				 * 处理结果
				 */
				if (requestCode == PHOTORESOULT) {

					Bundle extras = data.getExtras();

					// When the crop returns no extras nothing is written, and the upload below
					// still runs with the earlier filetx.
					if (extras != null) {
						// 取得裁剪后的图片并写入文件
						Bitmap photo = extras.getParcelable("data");
						// The crop bitmap is encoded twice. saveBitmapFile writes it at quality
						// 100 to temp1.jpg and points filetx there, then the stream opened on
						// filetx overwrites that file with these quality-75 bytes, so the uploaded
						// file holds the 75 version.
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
						byte[] byte_arr = stream.toByteArray();

						FileOutputStream fioutOutputStream = null;
						// A failed open or write is ignored, and the upload still runs with
						// whatever filetx then holds.
						try {

							saveBitmapFile(photo);
							fioutOutputStream = new FileOutputStream(filetx);
						} catch (FileNotFoundException e) {
						}
						if (fioutOutputStream != null) {
							try {
								fioutOutputStream.write(byte_arr);
								fioutOutputStream.close();
							} catch (IOException e) {
							}
						}
					}

					// 向服务器上传照片
					UploadPhoto();
				}

				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@SuppressLint("SdCardPath")
	public void saveBitmapFile(Bitmap bitmap) {

		// Always resets filetx to temp1.jpg, so after a gallery pick the cropped image goes there
		// rather than over the picked file.
		filetx = new File(Environment.getExternalStorageDirectory()
				+ "/temp1.jpg");// 将要保存图片的路径

		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(filetx));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run on the UI thread because it shows the dialog; each call rebuilds the field lists
	 * and starts a new upload thread.
	 */
	protected void UploadPhoto() {
		if (dialog == null) {
			dialog = new LoadingDialog(this);
		}
		dialog.setText("照片上传中");
		dialog.show();

		listStrData = new ArrayList<StrData>();
		StrData strData = new StrData();
		strData.key = "code";
		strData.Str = "GetUpdatePhoto";
		listStrData.add(strData);

		StrData strData1 = new StrData();
		strData1.key = "phoneNumber";
		strData1.Str = ToolUtil.GetLoginMSISDN(this);
		listStrData.add(strData1);

		StrData strData2 = new StrData();
		strData2.key = "phoneOpenTime";
		strData2.Str = ToolUtil.GetLoginOpenTime(this);
		listStrData.add(strData2);

		listFileData = new ArrayList<FileData>();
		// 上传的图片
		FileData fdate = new FileData();
		fdate.key = "UserPhoto";

		fdate.file = filetx;
		// The upload name is the current time in the setFileName pattern plus _img1.jpg, so two
		// uploads within the same second send the same name.
		fdate.fileName = setFileName() + "_img1.jpg";
		listFileData.add(fdate);
		new Thread(runnableUp).start();

	}

	public String setFileName() {

		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String bname = dateFormat.format(date);
		return bname;

	}

	/**
	 * android上传文件到服务器
	 *
	 * @param actionUrl
	 *            请求的url
	 * @param listStr
	 *            表单文本字段
	 * @param listFile
	 *            表单文件字段
	 * @return 返回响应的内容
	 */
	private String uploadFile(String actionUrl, List<StrData> listStr,
			List<FileData> listFile) {
		// The server splits parts on "--" plus this boundary, so the boundary text must not occur
		// inside any field value or image bytes.
		String BOUNDARY = "*****"; // 边界标识
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型

		// Any exception, from connecting through to reading the reply, returns the text
		// {"result":false}, which the handler treats as a failed upload.
		try {
			URL url = new URL(actionUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);

			/** 写入文本字段 */
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			StringBuilder content;

			// Each text part is a boundary line, a Content-Disposition header, a blank line, the
			// value and a CRLF, copied from a UTF-8 byte array in 1 KB chunks; one more CRLF
			// follows before the next boundary.
			for (int i = 0; i < listStr.size(); i++) {

				dos.writeBytes(PREFIX + BOUNDARY + LINE_END);
				content = new StringBuilder();
				content.append("Content-Disposition: form-data; name=\"")
						.append(listStr.get(i).key).append("\"")
						.append(LINE_END);
				content.append(LINE_END).append(listStr.get(i).Str)
						.append(LINE_END);
				System.out.println(listStr.get(i).key + "==" + listStr.get(i).Str);

				InputStream is = new ByteArrayInputStream(
						content.toString().getBytes("UTF-8"));
				int len = 0;
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				while ((len = is.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
				dos.writeBytes(LINE_END);
				is.close();

			}

			/** 文件数据直接添加在流里 */
			for (FileData fileData : listFile) {
				// File parts carry a filename attribute, and the file's raw bytes follow the blank
				// line unchanged, read from disk here, so filetx must exist by now.
				dos.writeBytes(PREFIX + BOUNDARY + LINE_END);

				dos.writeBytes("Content-Disposition: form-data; name=\""
						+ fileData.key + "\";filename=\"" + fileData.fileName
						+ "\"" + LINE_END);
				dos.writeBytes(LINE_END);

				// 把文件流写入里面
				InputStream fStream = new FileInputStream(fileData.file);
				System.out.println(fileData.file + "头像内容");
				int len = 0;
				int bufferSize = 1024;
				byte[] buffer = new byte[bufferSize];
				while ((len = fStream.read(buffer)) != -1) {
					dos.write(buffer, 0, len);
				}
				dos.writeBytes(LINE_END);
				fStream.close();
			}
			// 请求结束标志
			dos.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
			// The closing marker written just before this line is the boundary followed by "--",
			// which ends the body.
			dos.flush();

			/** 获取响应流 */
			InputStream is = conn.getInputStream();

			int ch;
			StringBuffer b = new StringBuffer();
			// Each response byte is cast to one char, so only single-byte characters come through
			// as sent; the handler parses the text as JSON.
			while ((ch = is.read()) != -1) {
				b.append((char) ch);
			}
			String result = b.toString();
			System.out.println("上传结果:" + result);
			dos.close();
			return result;
		} catch (Exception e) {
			System.out.println("上传报异常" + e.getMessage());
			return "{\"result\":false}";

		}

	}

	/**
	 * Runs off the UI thread because Android rejects network calls on the main thread; the reply
	 * reaches the UI only through myler.
	 */
	Runnable runnableUp = new Runnable() {

		@Override
		public void run() {

			String result = uploadFile(cu.SetUserPhotoUrl(), listStrData,
					listFileData);
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("value", result);
			msg.setData(data);
			myler.sendMessage(msg);

		}
	};

	/**
	 * Text form field: key is the part name and Str is its value.
	 */
	public class StrData {
		public String key;
		public String Str;
	}

	/**
	 * File form field: key is the part name, fileName is the name sent to the server, and file is
	 * the data read from disk.
	 */
	public class FileData {
		public String key;
		public File file;
		public String filePath;
		public String fileName;
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and handleMessage can touch views and the dialog.
	 */
	Handler myler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// 更改页面内容
			String val = data.getString("value");
			System.out.println(val);

			try {
				JSONObject obj = new JSONObject(val);
				// The reply must be JSON with a boolean result and, on success, a userPhotUrl
				// string; a missing key or non-JSON text lands in the catch and shows failure.
				if (obj.getBoolean("result") == true) {
					String photoUrl = obj.getString("userPhotUrl");
					System.out.println(photoUrl);

					ToolUtil.UpdateUserPhoto(SetPhotoActivity.this, photoUrl);
					Picasso.with(SetPhotoActivity.this).load(photoUrl)
							.placeholder(R.drawable.ico_default_photo)
							.into(ciSetPhoto);

					dialog.setText("上传成功!");
					IsUpdate = true;

				} else {
					dialog.setText("上传失败!");
				}

			} catch (JSONException e) {
				e.printStackTrace();
				dialog.setText("上传失败!");
			}

			if (dialog != null) {
				dialog.Pause();
			}

		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// The page start and session resume here are paired with the end and pause calls in
		// onPause.
		ToolUtil.UmStatisticActivity(this, "SetPhotoActivity");
		MobclickAgent.onPageStart("SetPhotoActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("SetPhotoActivity");
		MobclickAgent.onPause(this); // 统计时长
	}
}
