/*
 * Builds a save dialog that proposes a free file name, saves the current editor bitmap under the
 * name the user confirms and reports the outcome through a SaveCallback. A static isShowing flag
 * keeps at most one dialog built through show2 until a button, cancel or back key clears it. The
 * static callback is shared by every instance. The neutral button either finishes the activity for
 * camera images or shares the edited photo.
 */
package com.prilanor.pintu.dailog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.prilanor.exceptions.RequestException;
import com.prilanor.exceptions.SimpleException;
import com.prilanor.image.ImageUtils;
import com.prilanor.image.Toaster2;
import com.prilanor.pintu.editor.ScreenControl;
import com.prilanor.pintu.photogeeker.EditHistory;
import com.prilanor.pintu.photogeeker.PhotoImporter;
import com.prilanor.pintu.photogeeker.ResourceIds;
import com.prilanor.pintu.photogeeker.StorageUtil;

import java.io.IOException;

@SuppressWarnings("deprecation")
public class SaveDialog extends AlertDialog.Builder {
	//调用必须使用static show2
	private static boolean isShowing = false;
	/**
	 * Replaced on every show2 call, even when no new dialog is built, so the latest caller
	 * receives results from an open dialog.
	 */
	private static SaveCallback callback;
	public static int RESULT_OK = 0;
	public static int RESULT_FAILED = -1;

	public static SaveDialog show2(final Context context,boolean isFromCamera, SaveCallback saveCallback) {
		callback = saveCallback;
		return createIfNotShowing(context,isFromCamera);
	}

	/**
	 * Returns null when a dialog is already marked as showing, so callers must check before
	 * calling show().
	 */
	private static SaveDialog createIfNotShowing(final Context context,boolean isFromCamera) {
		SaveDialog dlg = null;
		if (!isShowing) {
			isShowing = true;
			dlg = new SaveDialog(context,isFromCamera);
		}
		return dlg;
	}

	private SaveDialog(final Context context,boolean isFromCamera) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View customDialogView = inflater.inflate(
				ResourceIds.LayoutRes.dlg_exit_confirm, null);
		final EditText etName = (EditText) customDialogView
		.findViewById(ResourceIds.IdRes.nameEditText);

		String ImageName = null;
		try {
			ImageName = PhotoImporter.getImageName();
		} catch (NullPointerException e) {
			e.printStackTrace();
			Process.killProcess(Process.myPid());
		}
		// A name equal to the extensionless fixed camera file name is swapped for a fresh name
		// from StorageUtil.
		if (ImageName.equals(ImageUtils.stripImageExtension("PadgramCamera.jpg"))) {
			ImageName = StorageUtil.newImageName();
		}
		// Picks the smallest suffix n from 1 whose name is free: if name_1 and name_2 are taken,
		// the field shows name_3.
		int n = 1;
		while (true) {
			if (PhotoImporter.fileNameTaken(ImageName+"_"+n)) {
				n++;
				continue;
			}else {
				break;
			}
		}
		etName.setText(ImageName+"_"+n);

		setTitle(context.getString(ResourceIds.StringIds.save_dialog_title));
		setView(customDialogView);

		setNegativeButton(ResourceIds.StringIds.cancel_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowing = false;
			}
		});
		setPositiveButton(ResourceIds.StringIds.ok_dialog, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowing = false;

				// Low storage shows a warning dialog but does not stop the save attempt below.
				if (ImageUtils.isStorageLow()) {
					new SdCardFullDialog(context).show();
				}

				String name = etName.getText().toString();
				// Names that are empty or 150 characters or longer only show a hint, and the
				// callback is not invoked in those cases.
				if (name.length() == 0) {
					Toaster2.showHint(ResourceIds.StringIds.filename_empty);
				} else if (name.length() >= 150) {
					Toaster2.showHint(ResourceIds.StringIds.filename_toolong);
				} else {
					Uri dstUri = null;
					ImageUtils mImageUtils = new ImageUtils();
					try {
						dstUri = mImageUtils.saveBitmap(context, ScreenControl.getInstance().getCurrentBitmap(),
								StorageUtil.getPadgramDir(), name,100);
						Toaster2.show(context.getString(ResourceIds.StringIds.save_to)+" \""+StorageUtil.getPadgramDir()+"\"");
					} catch (IOException e) {
						// Each failure type shows its own message, reports RESULT_FAILED with a
						// null Uri and returns before the success steps.
						e.printStackTrace();
						Toaster2.show(ResourceIds.StringIds.save_fail_io);
						if (callback!=null) {
							callback.onSaveResult(RESULT_FAILED, null);
						}
						return;
					}catch (RequestException e) {
						e.printStackTrace();
						Toaster2.show(ResourceIds.StringIds.save_fail_unkown);
						if (callback!=null) {
							callback.onSaveResult(RESULT_FAILED, null);
						}
						return;
					} catch (SimpleException e) {
						e.printStackTrace();
						Toaster2.show(ResourceIds.StringIds.save_fail_memory);
						if (callback!=null) {
							callback.onSaveResult(RESULT_FAILED, null);
						}
						return;
					}
					
					// Only a successful save re-enables edit history and reports RESULT_OK with
					// the saved Uri.
					EditHistory.getInstance().setEnabled(true);

					if (callback!=null) {
						callback.onSaveResult(RESULT_OK, dstUri);
					}
				}
			}
		});

		// The cast below requires the context to be an Activity when isFromCamera is true.
		if (isFromCamera) {
			setNeutralButton(ResourceIds.StringIds.delete_dialog,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowing = false;
					((Activity) context).finish();
				}
			});
		}else{
			setNeutralButton(ResourceIds.StringIds.share,
					new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowing = false;

					if (ImageUtils.isStorageLow()) {
						new SdCardFullDialog(context).show();
					}else{
						new PhotoImporter().publishEditedPhoto(context,false);
					}
				}
			});
		}

		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				isShowing = false;
			}
		});

		setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning false leaves the back key to default handling, which still cancels the
				// dialog; the flag is reset here for that path too.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					isShowing = false;
				}
				return false;
			}
		});

	}

	public interface SaveCallback{
		void onSaveResult(int resultCode,Uri savedUri);
	}

}
