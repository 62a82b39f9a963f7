/*
 * Edits one host row in the store behind Q3DataHeper, or adds one. onCreate reads the extras
 * before FindView, because FindView uses Account to choose the title and to prefill the name,
 * number and photo. A photo from the camera or album arrives in onActivityResult and is kept as
 * PNG bytes in Photo until Save. SaveAccount validates the fields, writes the row and then leaves
 * through BackToList, which starts a fresh ShowAccount so the list reloads.
 */
package com.meltazo.q3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltazo.storedata.DataBase;
import com.meltazo.storedata.Q3DataHeper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Adds a host, or with the extras "account" (its name) and "editaccount" "1" edits one. Save
 * refuses an empty field or a name or number that another host uses, then returns to ShowAccount.
 */
public class EditAccount extends Activity {
	ImageView Back;
	ImageView PhotoIcon;
	TextView TextTitle;
	TextView Save;
	EditText HostName;
	EditText HostNumber;
	LinearLayout TakePhotoLayout;

	Q3DataHeper dataHeper;
	/** The host's name before editing, or null when adding. */
	String Account;
	/** The picked photo as PNG bytes, or null while none is picked. */
	byte[] Photo;

	static final int FROM_CAMERA = 1;
	static final int FROM_ALBUM = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editaccount);
		dataHeper = new Q3DataHeper(this);
		// The constant is the receiver of equals, so a missing extra counts as adding. With any
		// value other than "1", "account" is ignored.
		if ("1".equals(getIntent().getStringExtra("editaccount"))) {
			Account = getIntent().getStringExtra("account");
		}
		// This must follow the Account and dataHeper assignments, since FindView reads both.
		FindView();
		SetOnListener();
	}

	public void FindView() {
		Back = (ImageView) findViewById(R.id.titleImageBack);
		Save = (TextView) findViewById(R.id.titleTextSave);
		TextTitle = (TextView) findViewById(R.id.titleTextTitle);
		PhotoIcon = (ImageView) findViewById(R.id.PhotoIcon);
		HostName = (EditText) findViewById(R.id.HostName);
		HostNumber = (EditText) findViewById(R.id.HostNumber);
		TakePhotoLayout = (LinearLayout) findViewById(R.id.TakePhotoLayout);
		if (Account == null) {
			TextTitle.setText(getResources().getString(R.string.AddAccount));
		} else {
			TextTitle.setText(getResources().getString(R.string.EditAccount));
			HostName.setText(Account);
			// Fetches the HostNumber column of the row whose HostName is Account.
			HostNumber.setText(dataHeper.Message(DataBase.HostNumber, DataBase.HostName, Account));
			byte[] image = dataHeper.Image(DataBase.HostImage, Account);
			// A missing or empty image keeps the layout's default icon.
			if (image != null && image.length > 0) {
				PhotoIcon.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
			}
		}
	}

	public void SetOnListener() {
		Back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BackToList();
			}
		});
		Save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SaveAccount();
			}
		});
		TakePhotoLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoDialog();
			}
		});
	}

	public void PhotoDialog() {
		final Dialog dialog = new Dialog(this, R.style.PicDialog);
		dialog.setContentView(R.layout.photoview);
		dialog.findViewById(R.id.FromPic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// A camera intent without an output target returns a small bitmap in the "data"
				// extra, which onActivityResult reads.
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), FROM_CAMERA);
			}
		});
		dialog.findViewById(R.id.FromAblum).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FROM_ALBUM);
			}
		});
		dialog.findViewById(R.id.Cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or an empty result leaves both Photo and the icon as they were.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = null;
		if (requestCode == FROM_CAMERA) {
			bitmap = data.getParcelableExtra("data");
		} else if (requestCode == FROM_ALBUM && data.getData() != null) {
			try {
				// If opening or decoding fails, the error is printed and bitmap stays null, so the
				// photo does not change.
				InputStream stream = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(stream);
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (bitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument has no effect. These bytes are what Save
			// stores.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			Photo = out.toByteArray();
			PhotoIcon.setImageBitmap(bitmap);
		}
	}

	public void SaveAccount() {
		String name = HostName.getText().toString().trim();
		String number = HostNumber.getText().toString().trim();
		// Enquery returns the value itself when some row holds it, and "" when none does.
		if (name.length() == 0 || number.length() == 0) {
			Toast.makeText(this, R.string.CannotBenull, Toast.LENGTH_SHORT).show();
		} else if (!name.equals(Account) && dataHeper.Enquery(DataBase.HostName, name).length() > 0) {
			Toast.makeText(this, R.string.HostNameOccupied, Toast.LENGTH_SHORT).show();
		} else if (dataHeper.Enquery(DataBase.HostNumber, number).length() > 0 && (Account == null
				|| !number.equals(dataHeper.Message(DataBase.HostNumber, DataBase.HostName, Account)))) {
			Toast.makeText(this, R.string.HostNumnerOccupied, Toast.LENGTH_SHORT).show();
		} else {
			if (Account == null) {
				dataHeper.Insert(name, number);
			} else {
				// The number is updated first, while the row can still be found by its old name.
				// Renaming first would leave no row named Account for the second update to match.
				dataHeper.UpDateData(DataBase.HostNumber, number, DataBase.HostName, Account);
				dataHeper.UpDateData(DataBase.HostName, name, DataBase.HostName, Account);
			}
			if (Photo != null) {
				// The image is keyed by the new name, because the rename has already been done.
				// With Photo null, the stored image stays.
				dataHeper.UpDateImage(DataBase.HostImage, Photo, name);
			}
			BackToList();
		}
	}

	public void BackToList() {
		// A new ShowAccount is started instead of returning to the old one, so the list is read
		// again.
		Intent intent = new Intent(EditAccount.this, ShowAccount.class);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back also leaves through the list, as the title's back arrow does, without saving.
			BackToList();
			break;
		default:
			break;
		}
		return false;
	}
}
